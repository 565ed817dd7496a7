/*
 * Registers a new account from a user name, password, phone number and a role chosen in a radio
 * group. Sign-up starts when the register button's touch is released, handled in onTouch rather
 * than a click listener. The fields are checked in order: name, password, phone, then role, and
 * the first missing one is reported. On success the name is cached under "userName", the name and
 * password go back to the caller with result 66, and the screen finishes.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener{
    private Toolbar toolbarRegisterActivity;
    private ImageView mImageView;
    private TextView currentPage;
    private TextView complete;
    private EditText register_UserName;
    private EditText register_UserPs;
    private EditText register_phone;
    private RadioGroup mRadioGroup;
    /**
     * The role stays null until a radio button is checked. onCheckedChanged sets it, sign-up
     * refuses to run while it is null, and it is sent as the teacher_or_student value.
     */
    private String userType=null;
    private Button register_button;
    /**
     * Sign-up progress dialog. It is dismissed in both the success and the failure branch of the
     * sign-up callback.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initRegisterActivityUI();
    }

    private void initRegisterActivityUI(){
        toolbarRegisterActivity= (Toolbar) findViewById(R.id.frameToolBar);
        toolbarRegisterActivity.setBackgroundResource(R.color.background);
        mImageView= (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage= (TextView) findViewById(R.id.currentPage);
        currentPage.setText("注册");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        complete= (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.background),10);
        register_UserName= (EditText) findViewById(R.id.register_UserName);
        register_UserPs= (EditText) findViewById(R.id.register_UserPs);
        register_phone= (EditText) findViewById(R.id.register_phone);
        register_button= (Button) findViewById(R.id.register_button);
        // The button gets a touch listener, not a click listener. Because onTouch returns true,
        // the button's own click handling never runs, and all registration happens on ACTION_UP.
        register_button.setOnTouchListener(this);
        mRadioGroup= (RadioGroup) findViewById(R.id.register_type);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view==mImageView){
            //返回键
            finish();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Pressing down sets the button to the background color. Moving or lifting the finger
        // restores statusColor, giving press feedback by hand.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(view==register_button){
                    register_button.setBackgroundResource(R.color.background);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(view==register_button){
                    register_button.setBackgroundResource(R.color.statusColor);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(view==register_button){
                    register_button.setBackgroundResource(R.color.statusColor);
                    final String userName=register_UserName.getText().toString();
                    final String passWord=register_UserPs.getText().toString();
                    final String phone=register_phone.getText().toString();
                    // Only the empty-string checks can reject input here, since toString on the
                    // field text gives a string.
                    if(userName!=null&&!userName.equals("")){
                        if(passWord!=null&&!passWord.equals("")){
                            if(phone!=null&&!phone.equals("")){
                                if(userType!=null){
                                    // The dialog is shown only after all four checks pass, so a
                                    // rejected form never leaves one open.
                                    pd = ProgressDialog.show(this,"","正在为你注册，请稍后...");
                                    _User bu = new _User();
                                    bu.setUsername(userName);
                                    bu.setPassword(passWord);
                                    bu.setMobilePhoneNumber(phone);
                                    bu.setTeacher_or_student(userType);
                                    bu.signUp(new SaveListener<_User>() {
                                        @Override
                                        public void done(_User bmobUser, BmobException e) {
                                            if(e==null){
                                                ShowBaseMessage.showMessage(RegisterActivity.this,"注册成功");
                                                pd.dismiss();
                                                //注册成功后将用户名缓存
                                                SharedPreferenceTool.writeData(RegisterActivity.this,"userName",userName);
                                                // The caller gets the entered password back with the
                                                // name, so it can fill in its own login fields.
                                                Intent intent=new Intent();
                                                //将userName，passWord返回给调用界面
                                                intent.putExtra("userName",userName);
                                                intent.putExtra("passWord",passWord);
                                                // The caller recognises a finished registration by
                                                // result 66.
                                                setResult(66,intent);
                                                finish();
                                            }else{
                                                pd.dismiss();
                                                // The server message is matched against the entered
                                                // values, with the name checked first. An error that
                                                // mentions neither is shown as it is.
                                                if(String.valueOf(e.getMessage()).contains(userName)){
                                                    ShowBaseMessage.showMessage(RegisterActivity.this,"注册失败,用户名已经被注册了");
                                                }else if(String.valueOf(e.getMessage()).contains(phone)){
                                                    ShowBaseMessage.showMessage(RegisterActivity.this,"注册失败,电话已经被注册了");
                                                }else{
                                                    ShowBaseMessage.showMessage(RegisterActivity.this,"注册失败,"+e.getMessage());
                                                }
                                            }
                                        }
                                    });
                                }else{
                                    ShowBaseMessage.showMessage(this,"您还没有选择您的角色，老师还是学生/家长");
                                }
                            }else{
                                ShowBaseMessage.showMessage(this,"注册的电话不能为空!");
                            }
                        }else{
                            ShowBaseMessage.showMessage(this,"注册的密码不能为空!");
                        }
                    }else{
                        ShowBaseMessage.showMessage(this,"注册的用户名不能为空!");
                    }
                }
                break;
            default:
                break;
        }
        // Every touch event is consumed, down, move, up or other, so nothing else handles touches
        // on this button.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
        // Any other checked id leaves the previous role unchanged.
        if(chickId==R.id.register_type_teacher){
            userType="老师";
        }else if(chickId==R.id.register_type_student){
            userType="学生";
        }
    }
}

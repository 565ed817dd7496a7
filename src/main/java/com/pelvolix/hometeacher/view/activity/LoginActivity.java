/*
 * Signs a user in against the Bmob user service and restores the avatar and username from the last
 * successful login. onCreate inflates the layout, initUI binds the views and routes the back icon,
 * register link, login button and forgot-password link through one onTouch handler, and initData
 * fills the avatar and username from preferences. A successful login in userLogin writes the
 * avatar URL, username and password to preferences, which initData reads on the next visit, then
 * opens FrameActivity and closes this screen. Registration comes back through onActivityResult,
 * which logs in with the credentials the register screen returns.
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
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

/**
 * Touch handling is used instead of click handling so that each control can show a pressed
 * background on touch down and restore it on release.
 */
public class LoginActivity extends BaseActivity implements View.OnTouchListener {
    private Toolbar toolbarLoginActivity;
    private ImageView mImageView;
    private TextView percentage, currentPage, register, forget_passWord;
    private ImageView mImageHead;
    private EditText userText, passWordText;
    private Button login;
    /**
     * A new dialog is created for each login attempt in userLogin and dismissed in the callback,
     * whether the login succeeds or fails.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginactivity);
        initUI();
        initData();
    }

    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);
        toolbarLoginActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarLoginActivity.setBackgroundResource(R.color.background);
        //返回按钮
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        percentage = (TextView) findViewById(R.id.forget_passWord);
        // The back icon acts on touch down, not on release; see onTouch.
        mImageView.setOnTouchListener(this);
        //当前页标签
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText(getResources().getString(R.string.account_login));
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        // 注册按钮
        register = (TextView) findViewById(R.id.yueke);
        register.setText(getResources().getString(R.string.register));
        register.setOnTouchListener(this);
        register.setTextColor(getResources().getColor(R.color.statusColor));
        //头像
        mImageHead = (ImageView) findViewById(R.id.loginHeadImage);
        //控件
        userText = (EditText) findViewById(R.id.login_account);
        passWordText = (EditText) findViewById(R.id.login_PassWord);
        //登陆按钮
        login = (Button) findViewById(R.id.login);
        login.setOnTouchListener(this);
        //忘记密码
        forget_passWord = (TextView) findViewById(R.id.forget_passWord);
        forget_passWord.setOnTouchListener(this);
    }

    /**
     * Picks the avatar in this order: a stored "headUrl" other than "0", then the current Bmob
     * user's head URL, then the bundled start icon. Each is drawn through CustomglideBitmapShape.
     * "0" is the marker userLogin writes when the account has no avatar.
     */
    private void initData() {
        String headUrl = SharedPreferenceTool.readData(this, "headUrl");
        if (headUrl.equals("0")) {
            // The cached user is checked for null before its head URL is read, because no user may
            // be signed in yet.
            if ((BmobUser.getCurrentUser(_User.class) != null) && (BmobUser.getCurrentUser(_User.class).getUserHeadUrl() != null)) {
                Glide.with(this).load(BmobUser.getCurrentUser(_User.class).getUserHeadUrl()).transform(new CustomglideBitmapShape(this)).into(mImageHead);
            } else {
                Glide.with(this).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(this)).into(mImageHead);
            }
        } else {
            Glide.with(this).load(headUrl).transform(new CustomglideBitmapShape(this)).into(mImageHead);
        }
        // A stored "0" leaves the account field empty, and any other value fills it with the last
        // name that logged in.
        String username = SharedPreferenceTool.readData(this, "userName");
        if (!username.equals("0")) {
            userText.setText(username);
        }
    }

    /**
     * Returns true for every event, so these views take the whole gesture. ACTION_DOWN shows the
     * pressed state, or closes the screen for the back icon. ACTION_UP restores the normal
     * background and carries out the action.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (view == login) {
                    login.setBackgroundResource(R.drawable.loginbutton);
                    String user = userText.getText().toString();
                    String passWord = passWordText.getText().toString();

                    // An empty username or password stops here with a message, and no network call
                    // is made.
                    if (user == null || user.equals("")) {
                        ShowBaseMessage.showMessage(this, "用户名不能为空!");
                        return true;
                    }
                    if (passWord == null || passWord.equals("")) {
                        ShowBaseMessage.showMessage(this, "密码不能为空!");
                        return true;
                    }
                    userLogin(user, passWord);
                } else if (view == register) {
                    register.setBackgroundResource(R.drawable.bai_circle_textview);
                    Intent mIntent = new Intent(this, RegisterActivity.class);
                    // Request code 67 is sent, but onActivityResult checks only the result code.
                    startActivityForResult(mIntent, 67);
                } else if (view == forget_passWord) {
                    forget_passWord.setBackgroundResource(R.color.bg_grey);
                    Intent mIntent = new Intent(this, ResetPassWord.class);
                    startActivity(mIntent);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                if (view == mImageView) {
                    finish();
                } else if (view == login) {
                    login.setBackgroundResource(R.drawable.loginbuttonpress);
                } else if (view == register) {
                    register.setBackgroundResource(R.drawable.circletextviewpress);
                } else if (view == forget_passWord) {
                    forget_passWord.setBackgroundResource(R.color.statusColor);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 66 starts a login, so any other result, such as a cancelled
        // registration, leaves the screen as it is. The register screen must attach "userName" and
        // "passWord" extras to the data it returns with 66.
        if (resultCode == 66) {
            userLogin(data.getStringExtra("userName"), data.getStringExtra("passWord"));
        }
    }


    /**
     * Builds a BmobUser from the given credentials and logs in asynchronously. The progress dialog
     * stays up until done runs on either outcome.
     */
    private void userLogin(final String userName, final String passWord) {
        BmobUser bu2 = new BmobUser();
        bu2.setUsername(userName);
        bu2.setPassword(passWord);
        pd = ProgressDialog.show(this, "", "正在登陆，请稍后...");
        bu2.login(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser bmobUser, BmobException e) {
                if (e == null) {
                    pd.dismiss();
                    // A null or empty avatar URL is stored as "0", which initData reads as no
                    // stored avatar.
                    if ((BmobUser.getCurrentUser(_User.class).getUserHeadUrl() == null) || (BmobUser.getCurrentUser(_User.class).getUserHeadUrl().equals(""))) {
                        SharedPreferenceTool.writeData(LoginActivity.this, "headUrl", "0");
                    } else {
                        SharedPreferenceTool.writeData(LoginActivity.this, "headUrl", BmobUser.getCurrentUser(_User.class).getUserHeadUrl());
                    }
                    // The name and password are saved only after the service accepts them, so
                    // initData prefills a username that worked.
                    SharedPreferenceTool.writeData(LoginActivity.this, "userName", userName);
                    SharedPreferenceTool.writeData(LoginActivity.this, "userPassWord", passWord);
                    ShowBaseMessage.showMessage(LoginActivity.this, "登陆成功");
                    Intent intent = new Intent(LoginActivity.this, FrameActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so pressing back in
                    // FrameActivity does not return here.
                    finish();
                } else {
                    pd.dismiss();
                    // On failure the screen stays open and shows the service's error text after
                    // the failure message.
                    ShowBaseMessage.showMessage(LoginActivity.this, "登陆失败" + e.getMessage());
                }
            }
        });
    }

}

/*
 * Lets the signed-in user edit one profile field, chosen by the "mark" string extra of the
 * starting Intent, and saves it to the Bmob backend. initUI inflates one of five input layouts
 * into the frame container according to mark. Text layouts are read when Save is tapped, while the
 * two radio-group layouts write the chosen label into userWriteContent as soon as a button is
 * checked. onClick collects the value and passes it to saveUpDateMeeage, which sets the matching
 * _User field, updates the server record and returns the value to the caller with result code 33.
 * For name, phone and email it then logs out and logs in again with the locally stored
 * credentials.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;

public class UpdatePersonalMessage extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbarUpdatePersonalMessage;

    private ImageView mImageView;//切换返回图标

    private TextView currentPage;//当前界面文字

    private TextView complete;//完成

    /**
     * Read once in initUI and compared again in onClick and in the save callbacks; it is never
     * null-checked, so the starting Intent must supply it.
     */
    private String mark;//根据获得的标记确定显示那些函数

    /**
     * Bound only for the "name" layout and the fallback layout; it stays null for problem, level
     * and sex, and onClick never reads it in those branches.
     */
    private EditText Content;//输入内容的编辑框

    /**
     * For level and sex this holds the label set by the radio listeners and stays null until a
     * button is checked; for text layouts onClick overwrites it with the typed text just before
     * saving.
     */
    private String userWriteContent;//输入内容

    private FrameLayout frameLayout;//布局容器

    /**
     * The single form view inflated for the current mark; only one is added to frameLayout per
     * activity instance.
     */
    private View shotmessage = null;

    private EditText problemContent;//填写的问题内容

    /**
     * Covers the profile update request and is dismissed in both branches of its callback.
     */
    private ProgressDialog pd;

    /**
     * Kept in a field so that onDestroy can reach it if the re-login after a name, phone or email
     * change is still running when the screen closes.
     */
    private ProgressDialog pd1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_personal);
        initUI();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pd1 is created only by the re-login paths, so it can be null here; dismissing it while
        // showing keeps its window from outliving the activity.
        if (pd1 != null && pd1.isShowing()) {
            pd1.dismiss();
        }
    }

    private void initUI() {
        toolbarUpdatePersonalMessage = (Toolbar) findViewById(R.id.frameToolBar);
        // The toolbar layout is shared, so its image and text views are given this screen's back
        // icon, title and Save label here.
        toolbarUpdatePersonalMessage.setBackgroundResource(R.color.background);
        //返回图标
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        //界面标题
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText("修改个人信息");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        //确定按钮
        complete = (TextView) findViewById(R.id.yueke);
        complete.setText("保存");
        complete.setOnClickListener(this);
        complete.setTextColor(getResources().getColor(R.color.statusColor));

        // Tints the status bar with the same background color as the toolbar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout_upDate);

        // Only problem, name, level and sex get their own layouts; any other mark, such as "city"
        // or "email", falls to the generic text layout at the end.
        mark = getIntent().getStringExtra("mark");

        if (mark.equals("problem")) {
            // Inflated without a parent, so addView gives the view the FrameLayout's default
            // layout parameters.
            shotmessage = getLayoutInflater().inflate(R.layout.update_problem_ds, null);
            frameLayout.addView(shotmessage);
            problemContent = (EditText) shotmessage.findViewById(R.id.upDateContent_problem);
        } else if (mark.equals("name")) {
            shotmessage = getLayoutInflater().inflate(R.layout.update_personal_name, null);
            frameLayout.addView(shotmessage);
            Content = (EditText) shotmessage.findViewById(R.id.upDateContent_name);
        } else if (mark.equals("level")) {
            shotmessage = getLayoutInflater().inflate(R.layout.update_personal_level, null);
            frameLayout.addView(shotmessage);
            RadioGroup radioGroup = (RadioGroup) shotmessage.findViewById(R.id.radioGroup_level);
            // Each checked radio id is turned into a fixed label, and that label is the text saved
            // to the server; an id not listed leaves userWriteContent unchanged.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
                    // For example, checking chu_zhong_two stores "初中二年级", which saveUpDateMeeage
                    // later writes with setTeachLevel.
                    if (chickId == R.id.you_er_xiao) {
                        userWriteContent = "幼儿小班";
                    } else if (chickId == R.id.you_er_zhong) {
                        userWriteContent = "幼儿中班";
                    } else if (chickId == R.id.you_er_da) {
                        userWriteContent = "幼儿大班";
                    } else if (chickId == R.id.xiao_xue_one) {
                        userWriteContent = "小学一年级";
                    } else if (chickId == R.id.xiao_xue_two) {
                        userWriteContent = "小学二年级";
                    } else if (chickId == R.id.xiao_xue_three) {
                        userWriteContent = "小学三年级";
                    } else if (chickId == R.id.xiao_xue_four) {
                        userWriteContent = "小学四年级";
                    } else if (chickId == R.id.xiao_xue_five) {
                        userWriteContent = "小学五年级";
                    } else if (chickId == R.id.xiao_xue_six) {
                        userWriteContent = "小学六年级";
                    } else if (chickId == R.id.chu_zhong_one) {
                        userWriteContent = "初中一年级";
                    } else if (chickId == R.id.chu_zhong_two) {
                        userWriteContent = "初中二年级";
                    } else if (chickId == R.id.chu_zhong_three) {
                        userWriteContent = "初中三年级";
                    } else if (chickId == R.id.gao_zhong_one) {
                        userWriteContent = "高中一年级";
                    } else if (chickId == R.id.gao_zhong_two) {
                        userWriteContent = "高中二年级";
                    } else if (chickId == R.id.gao_zhong_three) {
                        userWriteContent = "高中三年级";
                    } else if (chickId == R.id.da_xue_one) {
                        userWriteContent = "大学一年级";
                    } else if (chickId == R.id.da_xue_two) {
                        userWriteContent = "大学二年级";
                    } else if (chickId == R.id.da_xue_three) {
                        userWriteContent = "大学三年级";
                    } else if (chickId == R.id.da_xue_four) {
                        userWriteContent = "大学四年级";
                    } else if (chickId == R.id.suo_shi) {
                        userWriteContent = "硕士研究生";
                    } else if (chickId == R.id.bo_shi) {
                        userWriteContent = "博士";
                    }
                }
            });
        } else if (mark.equals("sex")) {
            shotmessage = getLayoutInflater().inflate(R.layout.update_personal_sex, null);
            frameLayout.addView(shotmessage);
            RadioGroup radioGroup_sex = (RadioGroup) shotmessage.findViewById(R.id.radioGroup_sex);
            // Same pattern as the level group: the label for the checked button is kept until Save
            // is tapped and is later written with setSex.
            radioGroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
                    if (chickId == R.id.sex_update_man) {
                        userWriteContent = "男";
                    } else if (chickId == R.id.sex_update_woman) {
                        userWriteContent = "女";
                    }
                }
            });
        } else {
            // The generic single-line form used for every mark without its own layout; onClick
            // reads it through Content.
            shotmessage = getLayoutInflater().inflate(R.layout.update_personal_other, null);
            frameLayout.addView(shotmessage);
            Content = (EditText) shotmessage.findViewById(R.id.upDateContent_other);
        }

    }

    @Override
    public void onClick(View view) {
        // The back icon closes the screen without calling setResult, so the caller receives no
        // result data.
        if (view == mImageView) {
            this.finish();
        } else if (view == complete) {
            // These branches mirror the ones in initUI, so each reads only the input that was
            // bound for the current mark.
            if (mark.equals("problem")) {
                userWriteContent = problemContent.getText().toString();
                saveUpDateMeeage(userWriteContent);
            } else if (mark.equals("name")) {
                userWriteContent = Content.getText().toString();
                saveUpDateMeeage(userWriteContent);
            } else if (mark.equals("level")) {
                // Radio-based fields are checked here because nothing is stored until a button is
                // checked; typed text is checked for emptiness inside saveUpDateMeeage instead.
                if (userWriteContent == null || userWriteContent.equals("")) {
                    ShowBaseMessage.showMessage(this, "您还没有选择受教育的程度");
                } else {
                    saveUpDateMeeage(userWriteContent);
                }
            } else if (mark.equals("sex")) {
                if (userWriteContent == null || userWriteContent.equals("")) {
                    ShowBaseMessage.showMessage(this, "您还没有选择性别");
                } else {
                    saveUpDateMeeage(userWriteContent);
                }
            } else {
                userWriteContent = Content.getText().toString();
                saveUpDateMeeage(userWriteContent);
            }
        }
    }

    /**
     * 保存修改后的个人信息
     * 根据传过来的mark 标记保存不同的信息
     */
    private void saveUpDateMeeage(final String upDateMessage) {

        // Guards every path: for example, a name cleared to "" shows the empty-content message and
        // sends no request and shows no dialog.
        if (upDateMessage != null && !upDateMessage.equals("")) {
            pd = ProgressDialog.show(UpdatePersonalMessage.this, "", "正在为您保存修改后的数据,请稍后...");
            // The current user object is changed in place and then sent, so the new value is set
            // on it before the update call.
            _User user = BmobUser.getCurrentUser(_User.class);

            // mark chooses the setter; "problem" and "ability" both write the ability field, and a
            // mark not listed sets no field, though the update call below still runs.
            if (mark.equals("name")) {
                user.setUsername(upDateMessage);
            } else if (mark.equals("level")) {
                user.setTeachLevel(upDateMessage);
            } else if (mark.equals("sex")) {
                user.setSex(upDateMessage);
            } else if (mark.equals("address")) {
                user.setCurrent_address(upDateMessage);
            } else if (mark.equals("city")) {
                user.setCity(upDateMessage);
            } else if (mark.equals("school")) {
                user.setUserSchool(upDateMessage);
            } else if (mark.equals("phone")) {
                user.setMobilePhoneNumber(upDateMessage);
            } else if (mark.equals("problem")) {
                user.setAbility(upDateMessage);
            } else if (mark.equals("ability")) {
                user.setAbility(upDateMessage);
            } else if (mark.equals("email")) {
                user.setEmail(upDateMessage);
            }

            // The update is keyed by the current user's objectId; the listener receives a null
            // exception on success.
            user.update(user.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        // The progress dialog is closed before the result is set and any re-login
                        // starts, so only pd1 is on screen during the re-login.
                        pd.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("resultData", upDateMessage);
                        // The caller gets the saved text in the "resultData" extra with result
                        // code 33, and receives it for every mark, not only those that log in
                        // again.
                        setResult(33, intent);
                        if (mark.equals("name")) {
                            // The new username is stored locally before logging out, because later
                            // logins read the name from this store.
                            SharedPreferenceTool.writeData(UpdatePersonalMessage.this, "userName", upDateMessage);
                            // Logging out clears the cached session; the login below rebuilds it
                            // from the new username and the stored password.
                            BmobUser.logOut();
                            _User bu2 = new _User();
                            bu2.setUsername(upDateMessage);
                            bu2.setPassword(SharedPreferenceTool.readData(UpdatePersonalMessage.this, "userPassWord"));
                            pd1 = ProgressDialog.show(UpdatePersonalMessage.this, "", "正在为你初始化数据...");
                            bu2.login(new SaveListener<_User>() {

                                @Override
                                public void done(_User user, BmobException e) {
                                    if (e == null) {
                                        ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "初始化数据成功");
                                        pd1.dismiss();
                                    } else {
                                        ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "初始化数据失败");
                                        pd1.dismiss();
                                    }
                                }
                            });
                        } else if (mark.equals("phone")) {
                            // Phone and email changes keep the stored username, so the re-login
                            // uses the unchanged local credentials.
                            BmobUser.logOut();
                            _User bu2 = new _User();
                            bu2.setUsername(SharedPreferenceTool.readData(UpdatePersonalMessage.this, "userName"));
                            bu2.setPassword(SharedPreferenceTool.readData(UpdatePersonalMessage.this, "userPassWord"));
                            pd1 = ProgressDialog.show(UpdatePersonalMessage.this, "", "正在为你初始化数据...");
                            bu2.login(new SaveListener<_User>() {

                                @Override
                                public void done(_User user, BmobException e) {
                                    if (e == null) {
                                        ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "初始化数据成功");
                                        pd1.dismiss();
                                    } else {
                                        ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "初始化数据失败");
                                        pd1.dismiss();
                                    }
                                }
                            });
                        } else if (mark.equals("email")) {
                            // Same re-login sequence as for phone; both toasts dismiss pd1, so the
                            // dialog closes whether the login succeeds or fails.
                            BmobUser.logOut();
                            _User bu2 = new _User();
                            bu2.setUsername(SharedPreferenceTool.readData(UpdatePersonalMessage.this, "userName"));
                            bu2.setPassword(SharedPreferenceTool.readData(UpdatePersonalMessage.this, "userPassWord"));
                            pd1 = ProgressDialog.show(UpdatePersonalMessage.this, "", "正在为你初始化数据...");
                            bu2.login(new SaveListener<_User>() {

                                @Override
                                public void done(_User user, BmobException e) {
                                    if (e == null) {
                                        ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "初始化数据成功");
                                        pd1.dismiss();
                                    } else {
                                        ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "初始化数据失败");
                                        pd1.dismiss();
                                    }
                                }
                            });
                        }

                        // The activity finishes at once and does not wait for the re-login
                        // callback. Any message from that login arrives after finish has been
                        // called; onDestroy closes the re-login dialog with the screen.
                        ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "数据保存成功");
                        finish();
                    } else {
                        pd.dismiss();
                        // The failure reason is found by substring in the server message: a
                        // message containing "number" asks for a valid phone number, one
                        // containing "address" asks for a valid email, and anything else shows the
                        // raw message after the generic failure text.
                        if (e.getMessage().contains("number")) {
                            ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "请填写正确的电话号码");
                        } else if (e.getMessage().contains("address")) {
                            ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "请填写正确的邮箱地址");
                        } else {
                            ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "保存失败。" + e.getMessage());
                        }
                    }
                }
            });
        } else {
            // Reached only when the value is null or empty; no dialog is shown and the user stays
            // on the form to correct it.
            ShowBaseMessage.showMessage(UpdatePersonalMessage.this, "填写的内容不能为空哦...");
        }

    }
}

/*
 * Lets a user request a password-reset email. onCreate inflates the layout, and initUI wires the
 * toolbar's back icon to onClick, which closes the screen, and the reset button to onTouch.
 * Releasing the button checks the typed address and queries Bmob for users whose email field
 * equals it. Only when at least one user matches does it ask Bmob to send the reset mail. Both
 * Bmob calls answer through listeners after onTouch has returned, and every outcome is reported
 * through ShowBaseMessage.
 */
package com.pelvolix.hometeacher.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;

import java.util.List;

public class ResetPassWord extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private Toolbar toolbarResetPassWord;
    private ImageView mImageView;
    private TextView currentPage, complete;
    private Button reset_PS_button;
    private EditText edit_email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);
        initUI();
    }

    private void initUI() {
        // The toolbar views get this screen's colors and title, and the right-hand text view is
        // hidden because nothing here uses it.
        toolbarResetPassWord = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarResetPassWord.setBackgroundResource(R.color.background);
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText(getResources().getString(R.string.reset_password));
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        complete = (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);
        StatusBarUtil.setColor(ResetPassWord.this, getResources().getColor(R.color.background), 10);
        reset_PS_button = (Button) findViewById(R.id.reset_PS_button);
        // The button gets a touch listener, not a click listener. onTouch returns true for every
        // event, so the submit logic has to run on ACTION_UP.
        reset_PS_button.setOnTouchListener(this);
        edit_email = (EditText) findViewById(R.id.edit_email);
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN turns the button grey as pressed feedback, and ACTION_UP restores
        // statusColor and then submits. Every other action is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v == reset_PS_button) {
                    reset_PS_button.setBackgroundResource(R.color.grey);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v == reset_PS_button) {
                    reset_PS_button.setBackgroundResource(R.color.statusColor);
                    final String email = edit_email.getText().toString();
                    // These are the only local checks. An empty field gives the "email cannot be
                    // empty" message, and text without '@' gives the bad-format message. For
                    // example, "a@b" passes and goes on to the server query.
                    if (email != null && !email.equals("")) {
                        if (!email.contains("@")) {
                            ShowBaseMessage.showMessage(this, "邮箱格式不正确");
                        } else {
                            BmobQuery<BmobUser> bmobQuery = new BmobQuery<>();
                            // The query matches the email column against the typed text exactly,
                            // so a reset is requested only for an address that belongs to an
                            // existing account.
                            bmobQuery.addWhereEqualTo("email", email);
                            bmobQuery.findObjects(new FindListener<BmobUser>() {
                                @Override
                                public void done(List<BmobUser> list, BmobException e) {
                                    // Any query error is reported as a possible network problem,
                                    // and the error itself is not shown. A null or empty result
                                    // means no account uses this address.
                                    if (e == null) {
                                        if (list!=null && list.size() > 0) {
                                            // Bmob sends the reset link to the address. Success
                                            // only means the request was accepted, so the message
                                            // tells the user to finish the reset from that
                                            // mailbox. On failure the server's error text is
                                            // appended.
                                            BmobUser.resetPasswordByEmail(email, new UpdateListener() {
                                                @Override
                                                public void done(BmobException e) {
                                                    if (e == null) {
                                                        ShowBaseMessage.showMessage(ResetPassWord.this, "重置密码请求成功，请到" + email + "邮箱进行密码重置操作");
                                                    } else {
                                                        ShowBaseMessage.showMessage(ResetPassWord.this, "操作失败" + e.getMessage());
                                                    }
                                                }
                                            });
                                        }else{
                                            ShowBaseMessage.showMessage(ResetPassWord.this, "操作失败,填写的邮箱与注册邮箱不匹配");
                                        }
                                    } else {
                                        ShowBaseMessage.showMessage(ResetPassWord.this, "操作失败，请检查网络是否正常");
                                    }
                                }
                            });
                        }

                    } else {
                        ShowBaseMessage.showMessage(this, "邮箱不能为空");
                    }
                }
                break;
        }
        // Returning true consumes every touch on the button, so a click or long-click listener on
        // it would never run.
        return true;
    }
}

/*
 * Lets the signed-in user write a comment about a teacher and save it to Bmob as a UserComment.
 * onCreate builds the toolbar and reads the teacher's objectId from the launching intent. The
 * submit button rejects empty text and links the current user as the student. It also links, as
 * the teacher, a _User that carries only that objectId, then saves the comment. On success it sets
 * result code 55 and closes; on failure it stays open and shows the error.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.UserComment;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;

/**
 * Handles clicks on the back icon and the submit button.
 */
public class UserCommentActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar toolbarUserCommentActivity;

    //上一页
    private ImageView mImageView;
    //标题
    private TextView currentPage;
    //完成按钮
    private TextView complete;

    //评论用户老师的数据
    private String objectId;

    //评论输入框
    private EditText comment_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_comment_activity);
        initUserCommentActivityUI();
        initUserCommentActivityData();
    }

    private void initUserCommentActivityUI() {


        toolbarUserCommentActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarUserCommentActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText("评论老师");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));

        complete = (TextView) findViewById(R.id.yueke);
        complete.setText("提交");
        complete.setTextColor(getResources().getColor(R.color.statusColor));
        complete.setOnClickListener(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);
        comment_text = (EditText) findViewById(R.id.comment_text);

    }

    private void initUserCommentActivityData() {

        // getStringExtra gives null when the launching intent has no "objectId" extra, and the
        // comment is then saved with a teacher whose id is null.
        objectId = getIntent().getStringExtra("objectId");
    }

    @Override
    public void onClick(View v) {

        if (v == mImageView) {

            this.finish();

        } else if (v == complete) {

            String commentText = comment_text.getText().toString();

            // Only exactly empty text is refused; text made only of spaces passes this check and
            // is saved.
            if (commentText != null && !commentText.equals("")) {


                UserComment userComment = new UserComment();

                userComment.setUserStudent(BmobUser.getCurrentUser(_User.class));
                // A bare _User with just its objectId is enough to point the comment at an
                // existing user record without loading it.
                _User teacher = new _User();
                teacher.setObjectId(objectId);
                userComment.setUserTeacher(teacher);
                userComment.setCommentContent(commentText);

                // Declared final so the save callback can dismiss it in both branches.
                final ProgressDialog pd = ProgressDialog.show(this, "", "正在为你提交评论数据，请稍后...");
                userComment.save(new SaveListener<String>() {
                    @Override
                    public void done(String s, BmobException e) {
                        if (e == null) {

                            pd.dismiss();
                            ShowBaseMessage.showMessage(UserCommentActivity.this, "评论提成功");
                            // Result code 55 is set before finish() so the launching screen
                            // receives it and can tell a comment was saved.
                            UserCommentActivity.this.setResult(55);
                            UserCommentActivity.this.finish();

                        } else {
                            pd.dismiss();
                            ShowBaseMessage.showMessage(UserCommentActivity.this, "评论提交失败" + e.getMessage());
                        }
                    }
                });

            } else {

                ShowBaseMessage.showMessage(this, "评论内容不能为空哦...");
            }

        }

    }
}

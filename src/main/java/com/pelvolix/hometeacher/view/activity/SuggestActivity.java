/*
 * Feedback screen: the back icon closes it, and the submit button uploads the typed text as a
 * UserSuggest linked to the current user through Bmob's asynchronous save. A progress dialog held
 * in pd covers the upload and is dismissed from the save callback on both success and failure.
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
import com.pelvolix.hometeacher.javabean.UserSuggest;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbarSuggestActivity;
    private TextView currentPage, complete;
    private ImageView mImageView;
    private EditText suggest_message;
    /**
     * Kept as a field so the asynchronous save callback can dismiss the dialog opened in onClick.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggest_activity);
        initSuggestActivityUI();
    }

    private void initSuggestActivityUI() {
        /**
         * 初始化控件
         */
        toolbarSuggestActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarSuggestActivity.setBackgroundResource(R.color.background);
        // 返回键设置
        mImageView = (ImageView) findViewById(R.id.station_image);
        // Both toolbar views share this activity as click listener, and onClick tells them apart
        // by comparing the view reference.
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        // 当前页面设置
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText("意见反馈");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        // 完成按钮设置
        complete = (TextView) findViewById(R.id.yueke);
        complete.setText("提交");
        complete.setOnClickListener(this);
        complete.setTextColor(getResources().getColor(R.color.statusColor));

        /**
         * 设置状态栏颜色
         */
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);
        /**
         * 获取意见输入框
         */
        suggest_message = (EditText) findViewById(R.id.suggest_message);

    }

    @Override
    public void onClick(View view) {
        if (view == mImageView) {
            finish();
        } else if (view == complete) {
            //当点击完成按钮时，将数据上传到服务器
            final String suggest = suggest_message.getText().toString();
            // Only an exactly empty text is rejected; text made only of spaces is still submitted.
            if (suggest == null || suggest.equals("")) {
                ShowBaseMessage.showMessage(this, "提交的内容不能为空哦！");
            } else {
                pd = ProgressDialog.show(this, "", "正在提交数据，请稍后...");
                UserSuggest userSuggest = new UserSuggest();
                // The suggestion is stored with the logged-in user taken from Bmob's current
                // session as its owner.
                userSuggest.setUser(BmobUser.getCurrentUser(_User.class));
                userSuggest.setSuggest(suggest);
                // save returns at once and calls done later with e null on success. Both branches
                // dismiss the dialog first, and after success the screen stays open with the text
                // unchanged.
                userSuggest.save(new SaveListener<String>() {
                    @Override
                    public void done(String s, BmobException e) {
                        if (e == null) {
                            pd.dismiss();
                            ShowBaseMessage.showMessage(SuggestActivity.this, "提交成功，感谢您的意见和建议。");
                        } else {
                            pd.dismiss();
                            ShowBaseMessage.showMessage(SuggestActivity.this, "提交失败了。"+e.getMessage());
                        }
                    }
                });
            }


        }
    }


}

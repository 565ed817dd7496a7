/*
 * Settings screen that shows the app version and cache size and offers update checking, cache
 * clearing and logging out. onCreate builds the UI first and then fills the version label from the
 * package manager and the cache label from the size of the cache directory. Taps on the back icon
 * and on the version row go to onClick. The clear-cache and log-out controls go through onTouch,
 * so they can show a pressed color and act only on release. Logging out ends the Bmob session,
 * resets stored preference values and closes this screen and the activity held by MyApplication.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.tools.CacheDataManager;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.application.MyApplication;

public class SettingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private Toolbar toolbarSettingActivity;
    private ImageView mImageView;
    private TextView currentPage, complete, vision, clearCache, cache;
    private LinearLayout visionMessageLayout;
    private Button outLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initSettingActivityUI();
        initSettingActivityData();


    }

    private void initSettingActivityUI() {
        toolbarSettingActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarSettingActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText("设置");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        complete = (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);
        outLogin = (Button) findViewById(R.id.outLogin);
        // outLogin and clearCache get touch listeners, and the version row gets a click listener.
        // onTouch and onClick tell the views apart by comparing view references.
        outLogin.setOnTouchListener(this);
        visionMessageLayout = (LinearLayout) findViewById(R.id.visionMessageLayout);
        visionMessageLayout.setOnClickListener(this);
        vision = (TextView) findViewById(R.id.vision);
        cache = (TextView) findViewById(R.id.cache);
        clearCache = (TextView) findViewById(R.id.clearCache);
        clearCache.setOnTouchListener(this);
    }

    private void initSettingActivityData() {
        vision.setText(getVersion());
        try {
            // Any exception while measuring or formatting the cache size is ignored, and the cache
            // label then keeps the text from its layout.
            Long cacheSize = CacheDataManager.getFolderSize(getApplication().getCacheDir());
            cache.setText(CacheDataManager.getFormatSize(cacheSize));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            finish();
        } else if (v == visionMessageLayout) {
            // The listener is registered on BmobUpdateAgent before update is called, so this
            // check's result reaches it. Only status 1 produces a message here, and other statuses
            // show nothing from this listener.
            BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse response) {
                    // 1: no newer version available
                    if (updateStatus == 1) {
                        ShowBaseMessage.showMessage(SettingActivity.this, "已经是最新版本了");
                    }
                }
            });
            BmobUpdateAgent.update(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN paints the touched control in the background color as pressed feedback.
        // ACTION_UP restores its normal look (the rounded drawable for clearCache, statusColor for
        // outLogin) and only then performs the action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v == clearCache) {
                    clearCache.setBackgroundResource(R.color.background);
                } else if (v == outLogin) {
                    outLogin.setBackgroundResource(R.color.background);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A finger lifted outside the view cancels the press: only the colour comes back.
                if (event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth() || event.getY() > v.getHeight()) {
                    v.setBackgroundResource(v == clearCache ? R.drawable.circletextviewpress : R.color.statusColor);
                    break;
                }
                if (v == clearCache) {
                    clearCache.setBackgroundResource(R.drawable.circletextviewpress);
                    // The label is set straight to "0 Byte" instead of measuring the cache
                    // directory again after cleaning.
                    CacheDataManager.cleanInternalCache(getApplicationContext());
                    cache.setText("0 Byte");
                } else if (v == outLogin) {
                    outLogin.setBackgroundResource(R.color.statusColor);
                    // Logging out ends the Bmob user session and writes "0" to the isAuth flag and
                    // to the stored currentLat and currentLon values.
                    BmobUser.logOut();
                    SharedPreferenceTool.writeData(this, "isAuth", "0");
                    SharedPreferenceTool.writeData(this, "currentLat", "0");
                    SharedPreferenceTool.writeData(this, "currentLon", "0");
                    // After this screen finishes, the activity referenced by MyApplication is
                    // finished too if one is set, so logging out also closes that screen.
                    finish();
                    if(MyApplication.getMyApplicationInstance().activity!=null){
                        MyApplication.getMyApplicationInstance().activity.finish();
                    }
                }
                break;

        }
        // Every touch on both controls is consumed, so neither of them receives click events.
        return true;
    }

    //获取本地版本号名称
    public String getVersion() {
        // versionName comes from this package's own PackageInfo. If the lookup throws, the stack
        // trace is printed and the fixed text "1.0.1" is shown instead.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0.1";
        }

    }

}

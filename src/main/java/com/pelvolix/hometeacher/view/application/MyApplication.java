/*
 * Process-wide state that other classes, the push receiver among them, read and write directly
 * through the instance, plus Bmob setup at startup.
 */
package com.pelvolix.hometeacher.view.application;

import android.app.Application;

import cn.bmob.v3.Bmob;

import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.fragment.FragmentHelp;

import java.util.List;

/**
 * 全局的Application，保存各个页面共用的状态
 */
public class MyApplication extends Application {
    private static MyApplication myApplication;
    public FrameActivity activity;            //当前打开的FrameActivity，没有时为null
    public String contentUrl, contentType;    //通知打开的网页及其格式
    public int distance = 5000;               //搜索半径，单位米
    public FragmentHelp helpFragment;
    public String isAuth = "0";
    public boolean isHaveData;
    public boolean isPopDialog = true;
    public boolean isPopGPSDialog = true;
    public List<covenantClass> mainDataBean;
    /**
     * Six slots from the start, each null until assigned.
     */
    public String[] sendDataArray = new String[6];

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static MyApplication getMyApplicationInstance() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        Bmob.initialize(this, "hometeacher");
    }
}

/*
 * Runs the main screen: a FragmentTabHost holds four tab fragments, and one shared toolbar shows
 * the title and right-hand text that each fragment sets through the callback interfaces this
 * activity implements. onCreate publishes the activity on the application singleton, which
 * onDestroy clears, then builds the views before the tab data. The right-hand toolbar text also
 * acts as state, because onClick compares it with string resources to choose an action.
 * showMessageTip and hideMessageTip swap the Message tab icon, and the tip is shown at startup
 * when either cached message flag is set.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.update.BmobUpdateAgent;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.pelvolix.hometeacher.view.fragment.FragmentHelp;
import com.pelvolix.hometeacher.view.fragment.FragmentMain;
import com.pelvolix.hometeacher.view.fragment.FragmentMe;
import com.pelvolix.hometeacher.view.fragment.FragmentMessage;

/**
 * 过度activity，他包含于4个Fragment，用来跳转到不同的fragment页面，跟着底部的导航条一起跳转
 */
public class FrameActivity extends BaseActivity implements FragmentMain.FragmentMainIntf
        ,FragmentMe.FragmentMeInterf, FragmentHelp.FragmentHelpInter, FragmentMessage.FragmentMessageInter
        , View.OnClickListener
{
    //一些控件本地对象
    public Toolbar toolbarFrameActivity;
    private TextView currentFragmentPage;   //frame页面的toolbar的显示的页面标题
    private FragmentTabHost mTabHost;
    private ImageView locationIcon;         //frame页面工具栏的显示当前位置的左图标
    private TextView locationText;          //frame页面工具栏显示当前位置的文本框
    private RelativeLayout relativeLayout;  //包含了上面的图标和文本框的布局
    public LinearLayout linearLayout;     //toolbar的右边的栏目
    /**
     * Parallel to tabTitles and read by getImageView with the same index: 0 map, 1 help, 2
     * message, 3 me; these indexes are not the tabs' positions in the widget.
     */
    private int[] imageArr;
    private String[] tabTitles;
    /**
     * Right-hand toolbar text; its current text decides what onClick does, and the Me and Message
     * pages hide it.
     */
    private TextView yuekeToolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window content when the soft keyboard opens, instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.frameactivity);
        // Publishes this instance on the application singleton so code holding the application can
        // reach it, for example to toggle the message tip; onDestroy resets it to null.
        MyApplication.getMyApplicationInstance().activity = this;
        // The UI must be bound first, because initFrameActivityData dereferences locationIcon and
        // mTabHost.
        initFrameActivityUI();
        initFrameActivityData();
    }

    private void initFrameActivityUI() {
        toolbarFrameActivity = (Toolbar) findViewById(R.id.frameToolBar);
        relativeLayout = (RelativeLayout) findViewById(R.id.toolBarFloat);
        linearLayout = (LinearLayout) findViewById(R.id.main_layout_message_inner_tab);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.statusColor));
        //获取控件实例
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        locationIcon = (ImageView) findViewById(R.id.station_image);
        locationText = (TextView) findViewById(R.id.location);
        currentFragmentPage = (TextView) findViewById(R.id.currentPage);
        yuekeToolBar = (TextView) findViewById(R.id.yueke);
        yuekeToolBar.setOnClickListener(this);

        //设置状态栏的颜色
        StatusBarUtil.setColor(this,getResources().getColor(R.color.statusColor),0);
        toolbarFrameActivity.setBackgroundResource(R.color.statusColor);
    }

    private void initFrameActivityData() {
        //打开Bmob的自动检测更新功能
        BmobUpdateAgent.update(this);
        //数据的初始化
        imageArr = new int[]{R.drawable.tab_map,R.drawable.tab_help,R.drawable.tab_message,R.drawable.tab_me};
        tabTitles = new String[]{"地图", "助教", "消息", "我的"};
        locationIcon.setBackgroundResource(R.mipmap.station_icon);

        //下面是为了实现fragment的切换
        mTabHost.setup(this,getSupportFragmentManager(),android.R.id.tabcontent);
        // setup has to run before any addTab, and a null divider drawable removes the separators
        // between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);
        // The add order fixes each tab's child position in the tab widget: Help 0, Main 1, Message
        // 2, Me 3. showMessageTip() and hideMessageTip() depend on Message staying at position 2.
        mTabHost.addTab(mTabHost.newTabSpec("simple1").setIndicator(getImageView(1)),
                FragmentHelp.class,null);
        // The map tab is built from index 0 of the arrays but sits at the second position, after
        // Help.
        mTabHost.addTab(mTabHost.newTabSpec("simple").setIndicator(getImageView(0)),
                FragmentMain.class,null);
        mTabHost.addTab(mTabHost.newTabSpec("simple2").setIndicator(getImageView(2)),
                FragmentMessage.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("simple3").setIndicator(getImageView(3)),
                FragmentMe.class, null);
        //初始化当前是否有消息：从缓存中读取isHaveServiceMessage：0没有，1有，isHaveSystemMessage：0没有，1有
        if(SharedPreferenceTool.readData(this,"isHaveSystemMessage").endsWith("1") || SharedPreferenceTool.readData
                (this,"isHaveServiceMessage").endsWith("1")){
            // Either cached flag ending in "1" is enough to show the tip; both must be unset for
            // the plain icon to stay.
            showMessageTip();
        }
    }

    /**
     * Inflates a new indicator view for every tab, so the tabs never share a view; index must be 0
     * to 3 or the array reads fail.
     */
    private View getImageView(int index) {
        View view = getLayoutInflater().inflate(R.layout.tab_image_view,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_iv_image);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        imageView.setImageResource(imageArr[index]);
        textView.setText(tabTitles[index]);
        return view ;
    }

    /**
     * Restores the right-hand text, because the Me and Message callbacks set it to GONE; the yueke
     * text set here is what onClick matches to open aboutClassActivity.
     */
    @Override
    public void setToolBarContent() {
        if(yuekeToolBar.getVisibility() != View.VISIBLE)
            yuekeToolBar.setVisibility(View.VISIBLE);
        //工作页面的标题
        currentFragmentPage.setText(getResources().getString(R.string.mapPage));
        yuekeToolBar.setText(getResources().getString(R.string.yueke));
    }

    /**
     * A null location shows the defaultLocatio string instead of clearing the label.
     */
    @Override
    public void setToolBarLocation(String location) {
        if(location == null){
            String temp = getResources().getString(R.string.defaultLocatio);
            locationText.setText(temp);
        }else {
            //设置工作页面当前的定位
            locationText.setText(location);
        }
    }

    /**
     * Hiding the right-hand text also means onClick can't receive clicks from it on this page.
     */
    @Override
    public void setFragmentMeToolBar() {
        currentFragmentPage.setText(getResources().getString(R.string.mePage));
        yuekeToolBar.setVisibility(View.GONE);
    }

    /**
     * onClick's help branch compares against R.string.help_look, so sendHelpData runs only when
     * that text equals the help_layout_toolBar_right_text set here.
     */
    @Override
    public void setFragmentHelpToolBar() {
        if(yuekeToolBar.getVisibility() != View.VISIBLE)
            yuekeToolBar.setVisibility(View.VISIBLE);
        //设置辅导fragment的toolbar当前显示当位置
        currentFragmentPage.setText(getResources().getString(R.string.teach_healp_page));
        yuekeToolBar.setText(getResources().getString(R.string.help_layout_toolBar_right_text));
    }

    @Override
    public void setFragmentMessageToolBar() {
        currentFragmentPage.setText(getResources().getString(R.string.messagePage));
        yuekeToolBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton's reference so it no longer points at a destroyed activity.
        MyApplication.getMyApplicationInstance().activity = null;
    }

    /**
     * 工具栏右边的栏目的点击事件
     */
    @Override
    public void onClick(View view) {
        // Only clicks on the right-hand toolbar text are handled; any other view falls through
        // with no effect.
        if(view == yuekeToolBar){
            // The action is chosen from the displayed text, not from the selected tab index.
            if(yuekeToolBar.getText().toString().equals(getResources().getString(R.string.yueke))){
                //如果当前是工具栏在主页面，即当时地图页面时
                Intent intent = new Intent(this,aboutClassActivity.class);
                // The help branch does nothing when helpFragment is null, that is, before a help
                // fragment has registered itself.
                startActivity(intent);
            }else if(yuekeToolBar.getText().toString().equals(getResources().getString(R.string.help_look))){
                //如果当前是工具栏在辅导页面，即当时辅导页面时
                if(MyApplication.getMyApplicationInstance().helpFragment != null){
                    //通知辅导页面Fragment可以开始查询数据了
                    MyApplication.getMyApplicationInstance().helpFragment.sendHelpData();
                }
            }
        }
    }

    //消息急促提醒
    public void showMessageTip() {
        // Must run after initFrameActivityData has added the tabs, because getChildAt(2) is read
        // without a check; only the icon changes and the title stays.
        ImageView imageView = (ImageView) (mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tab_iv_image));
        imageView.setImageResource(R.drawable.tab_message_tip);
    }

    //消息已查看
    public void hideMessageTip() {
        // Puts back the plain icon; calling it when no tip is shown just sets the same image
        // again.
        ImageView imageView = (ImageView) (mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tab_iv_image));
        imageView.setImageResource(R.drawable.tab_message);
    }

}

/*
 * Shows the tutoring entries from the application's shared mainDataBean that lie within a radius
 * of the current user's saved location, and lets the user narrow them down. The radius starts from
 * the "distance" intent extra. The filter button opens FilterActivity, and its result (code 12)
 * replaces the radius and matches grade, subject, sex, price and time. Tapping a row opens a
 * detail screen that depends on the current user's role, and teachers must also be authenticated.
 * listData and distance are shared state read by the item listener and by every later rebuild.
 * Pull-to-refresh only stops its spinner after five seconds and does not reload any data.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.adapter.SimpleMessageAdapter;
import com.pelvolix.hometeacher.view.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SimpleMessageListActivity extends BaseActivity implements View.OnTouchListener {
    private Toolbar mToolbarFilterActivity;
    private TextView mCurrentPage, mFilter;
    private ImageView mImageView;
    private List<covenantClass> listData;
    private ListView simpleListView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Search radius in meters passed to SpatialRelationUtil.isCircleContainsPoint. It starts from
     * the "distance" intent extra (0 when absent) and is replaced by a filter result, so later
     * list rebuilds use the last chosen value.
     */
    private int distance; // 你所需要的最大距离

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplemessagelist);
        // UI setup must run first: it assigns distance and simpleListView, which the data step
        // reads to filter the entries and to attach the adapter.
        inintSimpleMessageListActivityUI();
        inintSimpleMessageListActivityData();
    }

    private void inintSimpleMessageListActivityUI() {
        /**
         * 使用容器SwipeRefreshLayout实现刷新功能
         */

        // 找到刷新的布局
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mySwipeRefreshLayout);
        // 设置刷新下拉时旋转的动画的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置旋转动画的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 设置一开始对到下拉动画的距离
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        // 设置设置刷新事件的监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 等待5秒做一个取消刷新的动作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        ShowBaseMessage.showMessage(SimpleMessageListActivity.this, "数据刷新完成,暂时没有新数据...");
                    }
                }, 5000);
            }
        });
        /**
         * 初始化UI
         */
        distance = getIntent().getIntExtra("distance",0);// 获取地图上圆圈的半径。（筛选出圆圈内家教，最大范围为50km）
        mToolbarFilterActivity = (Toolbar) findViewById(R.id.frameToolBar);
        mToolbarFilterActivity.setBackgroundResource(R.color.background);
        /**
         * 返回键设置
         */
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        // The back and filter views are wired through onTouch rather than click listeners, so they
        // react to the press itself.
        mImageView.setOnTouchListener(this);
        /**
         * 当前页面设置
         */
        mCurrentPage = (TextView) findViewById(R.id.currentPage);
        mCurrentPage.setText("简略约课信息");
        mCurrentPage.setTextColor(getResources().getColor(R.color.statusColor));
        /**
         * 筛选按钮设置
         */
        mFilter = (TextView) findViewById(R.id.yueke);
        mFilter.setText(getResources().getString(R.string.filter));
        mFilter.setTextColor(getResources().getColor(R.color.statusColor));
        mFilter.setOnTouchListener(this);
        /**
         * 设置状态栏颜色
         */
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);
        /**
         * 在下面设置用来展示约课信息
         */
        simpleListView = (ListView) findViewById(R.id.simpleListView);
    }

    /**
     * 此方法用于显示出默认家教
     */
    private void inintSimpleMessageListActivityData() {
        // getListData returns null rather than an empty list when nothing is in range, so the null
        // check below is the only empty case handled here.
        listData=getListData(MyApplication.getMyApplicationInstance().mainDataBean);
        if (listData != null){
            simpleListView.setAdapter(new SimpleMessageAdapter(listData,this));
        }else{
            ShowBaseMessage.showMessage(this,"在您所选的距离内没有家教...");
        }
        // The listener reads listData at click time, so after a filter result it indexes into the
        // newly filtered list that the new adapter shows.
        simpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                /**
                 * 确认当前用户是否被认证
                 */
                if (BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                    if (MyApplication.getMyApplicationInstance().isAuth.equals("1")){
                        Intent mIntent=new Intent(SimpleMessageListActivity.this,MessageShowStudentActivity.class);
                        mIntent.putExtra("userId",listData.get(postion).getUser().getObjectId());
                        mIntent.putExtra("lat",listData.get(postion).getLocation_lat());
                        mIntent.putExtra("lon",listData.get(postion).getLocation_lon());
                        startActivity(mIntent);
                    }else {
                        ShowBaseMessage.showMessage(SimpleMessageListActivity.this,"老师，您还没有认证呢！请您先去认证吧。");
                    }

                }else {
                    Intent mIntent=new Intent(SimpleMessageListActivity.this,MessageShowTeacherActivity.class);
                    mIntent.putExtra("userId",listData.get(postion).getUser().getObjectId());
                    mIntent.putExtra("lat",listData.get(postion).getLocation_lat());
                    mIntent.putExtra("lon",listData.get(postion).getLocation_lon());
                    startActivity(mIntent);
                }

            }
        });
    }



    @Override
    /**
     *此方法用于接受 FilterActivity 传回来的信息
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 12 is handled; FilterActivity is started with request code 11, which is
        // not checked here.
        if (resultCode == 12){
            /**
             * 在resultCode等于12时对listData进行处理
             */
            if (data.getStringExtra("juli").equals("2km")){
                distance=2000;
            }
            else if(data.getStringExtra("juli").equals("1km")){
                distance=1000;
            }
            else if(data.getStringExtra("juli").equals("3km")){
                distance=3000;
            }
            else if(data.getStringExtra("juli").equals("4km")){
                distance=4000;
            }
            else if(data.getStringExtra("juli").equals("5km")){
                distance=5000;
            }
            else if(data.getStringExtra("juli").equals("50km")){
                distance=50000;
            }
            // Both branches compute the same list; the first also clears the old list, which the
            // current adapter still holds until it is replaced below.
            if (listData != null && listData.size() > 0){
                listData.clear();
                // The new radius is applied to the full shared data first, and then the five
                // filter values narrow that set in getMyListData.
                listData=getMyListData(filterDataInDistance(MyApplication.getMyApplicationInstance().mainDataBean),data.getStringExtra("nianji"),data.getStringExtra("kemu"),data.getStringExtra("xingbie"),data.getStringExtra("jiage"),data.getStringExtra("shijian"));
            }else{
                listData=getMyListData(filterDataInDistance(MyApplication.getMyApplicationInstance().mainDataBean),data.getStringExtra("nianji"),data.getStringExtra("kemu"),data.getStringExtra("xingbie"),data.getStringExtra("jiage"),data.getStringExtra("shijian"));
            }

            if (listData != null && listData.size() > 0){
                simpleListView.setAdapter(new SimpleMessageAdapter(listData,this));
            }else{
                // When filtering yields nothing, the screen falls back to the plain radius list,
                // now built with the new distance, and the item listener is set again.
                inintSimpleMessageListActivityData();
            }

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On ACTION_DOWN, back finishes the activity and filter opens FilterActivity; the check
        // after the switch also finishes on any other action that reaches the back icon.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (view == mImageView) {
                    finish();
                }else if (view == mFilter){
                    Intent mIntent=new Intent(this,FilterActivity.class);
                    startActivityForResult(mIntent,11);
                }
                break;
            default:
                break;
        }
        if (view == mImageView) {
            finish();
        } else if (view == mFilter) {

        }
        // Returning true consumes the event, so the views' own click handling does not run and
        // they keep receiving the rest of the gesture.
        return true;
    }

    /**
     * 用来初始化listData里面的值,对listData中的数据进行筛选，筛选出圆圈内的家教
     * @param data
     * @return List<covenantClass>
     */
    private List<covenantClass> getListData(List<covenantClass> data){
        // Stays null for null or empty input, and is reset to null when no record falls inside the
        // circle, so callers get null instead of an empty list.
        List<covenantClass> myListData=null;
        if (data != null && data.size() > 0) {
            myListData = new ArrayList<>();
            // 先将我的当前位置的经纬度读出来，作为圆心的位置
            if (BmobUser.getCurrentUser(_User.class).getCurrent_latitude() != null) {
                LatLng myLatLong = new LatLng(BmobUser.getCurrentUser(_User.class).getCurrent_latitude(), BmobUser.getCurrentUser(_User.class).getCurrent_longitude());
                for (int i = 0; i < data.size(); i++) {
                    LatLng usLatLng = new LatLng(data.get(i).getLocation_lat(), data.get(i).getLocation_lon());
                    // Keeps a record whose point lies within distance meters of the user. With
                    // distance 2000, a record 1.5 km away is kept and one 2.5 km away is dropped.
                    if (SpatialRelationUtil.isCircleContainsPoint(myLatLong, distance, usLatLng)) {
                        myListData.add(data.get(i));
                    }
                }
            } else {
                ShowBaseMessage.showMessage(this, "无法获取你的位置信息，所以无法进行数据操作");
            }
        }
        if (myListData == null || myListData.size() <=0){
            myListData=null;
        }
        return myListData;
    }

    /**
     * 对传回来的DataBean在指定的路程范围内进行数据过滤
     * @param data
     * @return
     */
    private List<covenantClass> filterDataInDistance(List<covenantClass> data){
        // Same radius filter as getListData, but it shows the no-tutor hint itself for both empty
        // input and no hits, and returns null in either case.
        List mList=null;

        if (data != null && data.size() > 0) {
            // As in getListData, no saved position means no circle to filter in; the list rebuilt
            // from getListData then says so.
            if (BmobUser.getCurrentUser(_User.class).getCurrent_latitude() == null) {
                return null;
            }
            mList = new ArrayList<>();
            LatLng mLatLng = new LatLng(BmobUser.getCurrentUser(_User.class).getCurrent_latitude(), BmobUser.getCurrentUser(_User.class).getCurrent_longitude());
            for (int i = 0; i < data.size(); i++) {
                LatLng usLatLng = new LatLng(data.get(i).getLocation_lat(), data.get(i).getLocation_lon());
                if (SpatialRelationUtil.isCircleContainsPoint(mLatLng, distance, usLatLng)) {
                    mList.add(data.get(i));
                }
            }
            if (mList ==null || mList.size() <=0 ){
                ShowBaseMessage.showMessage(this, "在您的周围内 没有你需要的家教，您可以点击赛选按钮 增加你的搜索范围");
                mList=null;
            }
        } else {
            ShowBaseMessage.showMessage(this, "在您的周围内 没有你需要的家教，您可以点击赛选按钮 增加你的搜索范围");
            mList=null;
        }
        return mList;
    }



    /**
     * 对筛选传回来的数据 进行筛选
     * @param DataBean
     * @param nianji
     * @param kemu
     * @param xingbie
     * @param jiage
     * @param shijian
     * @return
     */
    private List<covenantClass> getMyListData(List<covenantClass> DataBean,String nianji,String kemu,String xingbie,String jiage,String shijian){
        // The first pass keeps only records matching all five values exactly; null input skips
        // both passes and returns null without a message.
        List<covenantClass> mList = null;
        if (DataBean != null) {
            mList = new ArrayList<>();
            for (int i = 0; i < DataBean.size(); i++) {
                if (DataBean.get(i).getGradeClass().equals(nianji) && DataBean.get(i).getSubjectCovenant().equals(kemu) && DataBean.get(i).getSexCovenant().equals(xingbie)
                        && DataBean.get(i).getPriceCovenant().equals(jiage) && DataBean.get(i).getTimeCovenant().equals(shijian)) {
                    mList.add(DataBean.get(i));
                }
            }
        }

        // This relaxed second pass runs only when the exact pass found nothing. Grade and subject
        // must still match, plus at least one of sex, price or time. A record matching grade,
        // subject and price but not sex or time is dropped by the first pass and kept here, with a
        // message saying only similar tutors were found.
        if (DataBean != null && (mList == null || mList.size() <=0 )){
            for (int i = 0; i < DataBean.size(); i++) {
                if (DataBean.get(i).getGradeClass().equals(nianji) && DataBean.get(i).getSubjectCovenant().equals(kemu) && (DataBean.get(i).getSexCovenant().equals(xingbie)
                        ||DataBean.get(i).getPriceCovenant().equals(jiage)||DataBean.get(i).getTimeCovenant().equals(shijian))) {
                    mList.add(DataBean.get(i));
                }
            }
               if (mList !=null && mList.size()>0){
                   ShowBaseMessage.showMessage(this,"只找到了与您筛选相似的家教！");
               }else{
                   ShowBaseMessage.showMessage(this,"没有找到您想要的家教！");
                   // Null signals no match to onActivityResult, which then falls back to the
                   // radius-only list.
                   mList= null;
               }
        }


        return mList;
    }
}

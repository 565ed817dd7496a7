/*
 * Shows a Baidu map centred on the user and marks the tutoring requests that lie within a search
 * radius around them. A LocationClient started during view creation feeds MyLocationLinster, and
 * its first usable fix saves the position. It then either asks GetCovenantClassListPS for records,
 * which arrive in getAboutClassData, or redraws the list already cached in MyApplication. Each
 * marker carries its record's fields in an extras Bundle; onMarkerClick copies them into one
 * shared info window and into the fields that onClick later sends to a detail screen. Results from
 * FilterActivity change the shared radius and redraw the cached list through filterDataInDistance
 * and addDataToMap, while the cache, isHaveData, the radius and the one-shot dialog flags live on
 * MyApplication and outlive this view.
 */
package com.pelvolix.hometeacher.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.presenter.GetCovenantClassListPS;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.tools.MapControl;
import com.pelvolix.hometeacher.tools.NetWorkTool;
import com.pelvolix.hometeacher.tools.OtherTool;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.view.activity.FilterActivity;
import com.pelvolix.hometeacher.view.activity.MessageShowStudentActivity;
import com.pelvolix.hometeacher.view.activity.MessageShowTeacherActivity;
import com.pelvolix.hometeacher.view.activity.SimpleMessageListActivity;
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;
import com.pelvolix.hometeacher.view.viewinterface.ViewGetDataInterface;

import java.util.ArrayList;
import java.util.List;

//拥有7个接口：BaiduMap.OnMapLoadedCallback
//             BaiduMap.OnMarkerClickListener
//             BaiduMap.OnMyLocationClickListener
//             BaiduMap.OnMapTouchListener
//          都是百度地图用到的接口，与地图有关的
//
//         View.OnTouchListener     View为我的定位按钮，点击之后，地图自动滚动到定位的地方
//          ViewGetDataInterface 是我自定义的接口，用来将P层的数据传回来，使得我的V层得到Model层中的数据
//          View.onClickListener 对于搜索范围内，在地图上标记的气泡，的点击事件
//
//          总共有7个接口

public class FragmentMain extends Fragment implements View.OnTouchListener, BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMarkerClickListener,BaiduMap.OnMyLocationClickListener,ViewGetDataInterface<covenantClass>,
        View.OnClickListener,BaiduMap.OnMapTouchListener{
    /**
     * Root layout inflated in onCreateView; the map, both counters and the three touch targets are
     * looked up from it.
     */
    private View fragment_main;
    /**
     * One info-window layout reused for every marker: onMarkerClick overwrites its texts and image
     * on each tap, so it always shows the last tapped record.
     */
    private View infoWindowView;
    private MapView mapView;
    private BaiduMap mbaiduMap;
    private LocationClient mLocationClient;
    private MyLocationConfiguration.LocationMode locationMode;
    private ImageView location_image,filter_image,headImage;
    private LinearLayout infoWindow_layout,layout_float;
    private TextView infoWindow_userName,infoWindow_sex,infoWindow_price,infoWindow_time,infoWindow_grade,
                    numberTeachOrStu,myDistance;
    /**
     * Centre for every radius test and recentre: set from stored or fallback coordinates in
     * inintFragmentMainUI, replaced by the first usable fix, and replaced again by a position
     * returned with result code 21.
     */
    private LatLng mLatLng;
    /**
     * Gates the one-time work in MyLocationLinster; inintFragmentMainUI sets it back to true on
     * each view creation.
     */
    private Boolean isFirstLocation = true;
    private int locationTime = 0;
    /**
     * Radius in metres copied from MyApplication.distance; the radius tests read MyApplication
     * directly, not this field.
     */
    private int distance;
    /**
     * In-range record count from the latest marking or filtering pass, shown in numberTeachOrStu
     * and passed to SimpleMessageListActivity.
     */
    private int number;
    private ProgressDialog pd;
    private GetCovenantClassListPS gCCLPS;
    /**
     * Window currently shown, or null once a map drag hid it; onClick opens nothing while it is
     * null.
     */
    private InfoWindow mInfoWindows;
    /**
     * objectId, customMessage, userLat and userLon hold the last tapped marker's values and are
     * what onClick sends on.
     */
    private String objectId = null;
    private String customMessage = null;
    private double userLat,userLon;


//-------------------------------------------------实现  百度地图的 开始、暂停等方法
    @Override
    public void onPause() {
        // The MapView has to follow the fragment lifecycle, so pause and resume are forwarded to
        // it here.
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }
    @Override
    public void onDestroyView() {
        // Stops location updates once the view is gone, so the listener stops touching views that
        // are torn down; onDestroy stops it again, and the null check lets either call run alone.
        super.onDestroyView();
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared cache so the next FragmentMain starts with a fresh query. An empty but
        // non-null list is left as it is, and isHaveData is then unchanged.
        if(MyApplication.getMyApplicationInstance().mainDataBean !=null
                && MyApplication.getMyApplicationInstance().mainDataBean.size() > 0 ){
            MyApplication.getMyApplicationInstance().mainDataBean.clear();
            MyApplication.getMyApplicationInstance().mainDataBean = null;
            MyApplication.getMyApplicationInstance().isHaveData = false;
        }
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
        // My-location display is switched off before the MapView is destroyed, because the map
        // must not be used after mapView.onDestroy.
        mbaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }


//-------------------------------------------------实现  百度地图的 开始、暂停等方法
//-------------------------------------------------定位监听器
    private class MyLocationLinster implements BDLocationListener{
        /**
         * Receives every fix from mLocationClient: the first non-null fix runs the one-time setup
         * below, and every call then refreshes the my-location marker.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
                // Runs once per view creation, because inintFragmentMainUI sets isFirstLocation
                // back to true. Later fixes only move the my-location marker.
                // A null fix changes nothing but the hint below.
                if(isFirstLocation && bdLocation != null){
                    // The network type string is matched by substring. On WIFI the fix is accepted
                    // as it is.
                    if(NetWorkTool.getNetWorkType(getActivity()).contains("WIFI")){
                        mLatLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                        // Saved as currentLat/currentLon, which inintFragmentMainUI reads as its
                        // second start-up source.
                        SharedPreferenceTool.writeData(getActivity(),"currentLat",String.valueOf(mLatLng.latitude));
                        SharedPreferenceTool.writeData(getActivity(),"currentLon",String.valueOf(mLatLng.longitude));

                        // Only the WIFI branch also writes the position into the in-memory current
                        // Bmob user before the user table is updated.
                        BmobUser.getCurrentUser(_User.class).setCurrent_latitude(mLatLng.latitude);
                        BmobUser.getCurrentUser(_User.class).setCurrent_longitude(mLatLng.longitude);
                        OtherTool.update_UserTable_lat_lon_address(getActivity(),mLatLng.latitude,mLatLng.longitude,bdLocation.getAddrStr(),bdLocation.getCity());

                    }else  if(!(NetWorkTool.getNetWorkType(getActivity())).contains("没有网络可用")){
                        if(OtherTool.isGPSOpen(getActivity())){
                            mLatLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                            SharedPreferenceTool.writeData(getActivity(),"currentLat",String.valueOf(mLatLng.latitude));
                            SharedPreferenceTool.writeData(getActivity(),"currentLon",String.valueOf(mLatLng.longitude));
                            OtherTool.update_UserTable_lat_lon_address(getActivity(),mLatLng.latitude,mLatLng.longitude,bdLocation.getAddrStr(),bdLocation.getCity());

                        }else if(MyApplication.getMyApplicationInstance().isPopGPSDialog){
                            MyApplication.getMyApplicationInstance().isPopGPSDialog = false;
                            CustomDialogTool.popoSetGPSWindows(getActivity(),getActivity().getResources().getString(R.string.custom_dialog_noNetwork_title), getActivity().getResources().getString(R.string.custom_dialog_openGPS_message),
                                    getActivity().getResources().getString(R.string.custom_button_noNetwork_GPS), getActivity().getResources().getString(R.string.custom_button_noNetwork_xuan_dian),FragmentMain.this);
                        }
                    }
                    //给ToolBar改变位置
                    if(getActivity() instanceof FragmentMainIntf){
                        ((FragmentMainIntf)getActivity()).setToolBarLocation(bdLocation.getCity());
                    }
                    //去定位好了 之后，获取，自己所在 当前坐标的半径内, 所有“寻找家教”信息
                    if(MyApplication.getMyApplicationInstance().isHaveData == false){
                        goDefaultCovenantClassData();
                    }else {
                        reAddDataIntoMap(MyApplication.getMyApplicationInstance().mainDataBean);
                    }

                    //让地图自动移动到自己所在的位置
                    MapControl.upDateMapStude(mbaiduMap,mLatLng);
                    // Cleared after the setup, so later fixes skip the query and the recentre for
                    // the rest of this view's life.
                    isFirstLocation = false;
                }
                // locationTime is only ever set to 0 in this class, so this hint appears for every
                // null fix.
                if(locationTime == 0 && bdLocation == null){
                    ShowBaseMessage.showMessage(getActivity(),"可能您禁止了应用访问您的位置信息，请你去开启它。" +
                            "或者你可以在W I F I 环境下使用我们的软件");
                }
                //每次都记录下自己的位置
                if(bdLocation != null && (NetWorkTool.getNetWorkType(getActivity()).contains("WIFI") ||
                        OtherTool.isGPSOpen(getActivity()))){
                    LatLng latLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                    //更新地图上自己位置的显示
                    MapControl.setCustomMyLocationData(mbaiduMap,latLng);
                    SharedPreferenceTool.writeData(getActivity(),"currentLat",String.valueOf(latLng.latitude));
                    SharedPreferenceTool.writeData(getActivity(),"currentLon",String.valueOf(latLng.longitude));
                }else{
                    MapControl.setCustomMyLocationData(mbaiduMap,mLatLng);
                }



        }
    }
//-------------------------------------------------定位监听器
//-------------------------------------------------接口实现
    public interface FragmentMainIntf{
        /**
         * setToolBarLocation gets the city of the first usable fix; setToolBarContent is called
         * once per onCreateView, after setup.
         */
        void setToolBarLocation(String str);
        void setToolBarContent();
    }
//-------------------------------------------------Bmob后台执行查询的接口实现
    @Override
    public void getAboutClassData(List<covenantClass> dataBean) {
        // Receives the queried records, caches them in MyApplication for later redraws and
        // filters, and marks those inside the radius. The label is refreshed first so it matches
        // the radius used below.
        myDistance.setText(distanceStr());
        if(dataBean !=null && dataBean.size() > 0){
            // Both branches end in the same state: the new list cached and isHaveData true.
            // Clearing first empties the old list object for anyone still holding it.
            if(MyApplication.getMyApplicationInstance().mainDataBean !=null
                    && MyApplication.getMyApplicationInstance().mainDataBean.size() > 0){
                MyApplication.getMyApplicationInstance().mainDataBean.clear();
                MyApplication.getMyApplicationInstance().mainDataBean = dataBean;
                MyApplication.getMyApplicationInstance().isHaveData = true;
            }else{
                MyApplication.getMyApplicationInstance().mainDataBean = dataBean;
                MyApplication.getMyApplicationInstance().isHaveData = true;
            }
//-------------------------------------判断数据，是否属于一定区域内 开始
            //定义变量，以此记录在范围内 寻教人数
            number = 0;
            // Example: with a radius of 2000 around mLatLng, a record 1.5 km away gets a marker
            // and raises number, while one 2.5 km away is skipped but stays cached for later
            // filters.
            for(int i = 0 ; i < dataBean.size() ; i++){
                LatLng usLatLng = new LatLng(dataBean.get(i).getLocation_lat(),dataBean.get(i).getLocation_lon());
//-------------------------------------判断数据，是否属于一定区域内 结束
                //                判断其他寻教家长，是否在自己所规定半径范围内
                if(SpatialRelationUtil.isCircleContainsPoint(mLatLng, MyApplication.getMyApplicationInstance().distance,usLatLng)){

//-------------------------------------------将地图气泡的信息 捆绑好，传进去 开始
                    Bundle bundleData = new Bundle();
                    // The Bundle holds everything onMarkerClick and onClick need, so a tap reads
                    // the marker alone and never looks up the list.
                    bundleData.putString("userHeadUrl",dataBean.get(i).getUser().getUserHeadUrl());
                    bundleData.putString("gradeClass",dataBean.get(i).getGradeClass());
                    bundleData.putString("sex",dataBean.get(i).getSexCovenant());
                    bundleData.putString("price",dataBean.get(i).getPriceCovenant());
                    bundleData.putString("time",dataBean.get(i).getTimeCovenant());
                    bundleData.putDouble("lat",dataBean.get(i).getLocation_lat());
                    bundleData.putDouble("lon",dataBean.get(i).getLocation_lon());
                    bundleData.putString("objectId",dataBean.get(i).getUser().getObjectId());
                    bundleData.putString("customMessage",dataBean.get(i).getCustomMessage());
                    // The name suffix shows the other party's role: a teacher sees records
                    // labelled as students, anyone else sees them labelled as teachers.
                    if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                        bundleData.putString("userName",dataBean.get(i).getUser().getUsername()+"--同学");

                    }else{
                        bundleData.putString("userName",dataBean.get(i).getUser().getUsername()+"--老师");
                    }
//-------------------------------------------将地图气泡的信息 捆绑好，传进去 结束
                    MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(
                            MapControl.inintSubjectData().get(dataBean.get(i).getSubjectCovenant())))
                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                            .position(new LatLng(dataBean.get(i).getLocation_lat(), dataBean.get(i).getLocation_lon()))
                            .extraInfo(bundleData);
                    mbaiduMap.addOverlay(markerOptions);
                    number++;
                }
            }
            // number now holds the in-range count that the list screen later receives.
            numberTeachOrStu.setText(String.valueOf(number));

        }else{
            // A null or empty result sets the counter to zero and leaves the cache as it was.
            numberTeachOrStu.setText("0");
            ShowBaseMessage.showMessage(getActivity(),"在您的周围内 没有你需要的家教，您可以点击赛选按钮 增加你的搜索范围");
        }
    }

    @Override
    public void showLoading() {
        // pd is assigned only here; hideLoading and showError call isShowing on it, so showLoading
        // must run before either of them.
        pd= ProgressDialog.show(getActivity(), "", "正在努力为您加载数据····");
    }

    @Override
    public void hideLoading() {
        // Keeps dismissing until isShowing is false; a dialog that is already closed skips the
        // loop.
        while (pd.isShowing()){
            pd.dismiss();
        }
        ShowBaseMessage.showMessage(getActivity(),"数据加载成功...");
    }

    @Override
    public void showError(Exception e) {
        while (pd.isShowing()){
            pd.dismiss();
        }
        ShowBaseMessage.showMessage(getActivity(),"数据加载失败..."+e.getMessage());
    }
//-------------------------------------------------监听针对地图气泡的 点击事件
    @Override
    public void onClick(View view) {
        // Only the info-window layout registers this listener, so clicks from other views are
        // ignored.
        if(view == infoWindow_layout){
            // After a drag has hidden the window, mInfoWindows is null, so a click on the stale
            // view opens nothing.
            if(mInfoWindows!=null){
                Intent mIntent= null;
                if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                    // A teacher opens a record only when the shared isAuth flag is "1"; otherwise
                    // a hint shows and no screen opens.
                    if(MyApplication.getMyApplicationInstance().isAuth.equals("1")){
                         mIntent = new Intent(getActivity(), MessageShowStudentActivity.class);
                    }else{
                        ShowBaseMessage.showMessage(getActivity(),"老师，您还没有认证呢！请您先去认证吧。");
                        return;
                    }
                }else{
                    mIntent = new Intent(getActivity(), MessageShowTeacherActivity.class);
                }
                // The extras come from the last tapped marker, which onMarkerClick stored.
                mIntent.putExtra("userId",objectId);
                mIntent.putExtra("customMessage",customMessage);
                mIntent.putExtra("lat",userLat);
                mIntent.putExtra("lon",userLon);
                startActivity(mIntent);
            }

        }

    }


//-------------------------------------------------监听针对地图气泡的 点击事件
//-------------------------------------------------监听地图 在滚动过程中的事件
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any drag of the map hides the open info window and forgets it, which also makes onClick
        // do nothing until another marker is tapped.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_MOVE:
                if(mInfoWindows != null){
                    mbaiduMap.hideInfoWindow();
                    mInfoWindows = null;
                }
                break;
        }
    }


//-------------------------------------------------实现  百度地图的 滚动方法回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two result codes: 12 brings a radius label and five filter values, and 21 brings
        // a position; other codes are ignored. For code 12, data and its "juli" extra must be
        // non-null, because equals is called on them.
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode == 12){
            // The label picks the radius in metres, for example "3km" gives 3000, and the shared
            // value is updated so that later radius tests and distanceStr use it. An unknown label
            // keeps the previous radius.
            if(data.getStringExtra("juli").equals("2km")){
                distance = 2000;
                MyApplication.getMyApplicationInstance().distance = distance;
                myDistance.setText(distanceStr());
            }else  if(data.getStringExtra("juli").equals("1km")){
                distance = 1000;
                MyApplication.getMyApplicationInstance().distance = distance;
                myDistance.setText(distanceStr());
            }else  if(data.getStringExtra("juli").equals("3km")){
                distance = 3000;
                MyApplication.getMyApplicationInstance().distance = distance;
                myDistance.setText(distanceStr());
            }else  if(data.getStringExtra("juli").equals("4km")){
                distance = 4000;
                MyApplication.getMyApplicationInstance().distance = distance;
                myDistance.setText(distanceStr());
            }else  if(data.getStringExtra("juli").equals("5km")){
                distance = 5000;
                MyApplication.getMyApplicationInstance().distance = distance;
                myDistance.setText(distanceStr());
            }else  if(data.getStringExtra("juli").equals("50km")){
                distance = 50000;
                MyApplication.getMyApplicationInstance().distance = distance;
                myDistance.setText(distanceStr());
            }
//-------------------------------------------------------------------------------把数据 改变一下，直接在MainFragment上根据忘Bmob上取下来的数据 改变
            List<covenantClass> bean = filterDataInDistance(MyApplication.getMyApplicationInstance().mainDataBean);
            addDataToMap(bean,data.getStringExtra("nianji"),data.getStringExtra("kemu"),data.getStringExtra("xingbie"),
                                    data.getStringExtra("jiage"),data.getStringExtra("shijian"));
        }else if(resultCode == 21){
            // Missing extras default to 0. Only the view and the my-location marker move;
            // preferences and existing markers stay as they are.
            Double lat1 = data.getDoubleExtra("lat",0);
            Double lon1 = data.getDoubleExtra("lon",0);
            mLatLng = new LatLng(lat1,lon1);
            MapControl.upDateMapStude(mbaiduMap,mLatLng);
            MapControl.setCustomMyLocationData(mbaiduMap,mLatLng);

        }

    }
//-------------------------------------------先把 范围内的数据筛选出来
    private List<covenantClass> filterDataInDistance(List<covenantClass> DataBean) {
        // Returns the cached records within the radius of mLatLng, or null when the input is null,
        // empty or has nothing in range. It sets number and the counter to the in-range count
        // before any field filtering, so the counter can exceed the markers drawn later.
        List tempList =null;
        if(DataBean !=null && DataBean.size() > 0){
            number = 0;
             tempList = new ArrayList();
            for(int i = 0 ; i < DataBean.size() ; i++){
                LatLng usLatLng = new LatLng(DataBean.get(i).getLocation_lat(),DataBean.get(i).getLocation_lon());

//                判断其他寻教家长，是否在自己所规定半径范围内
                if(SpatialRelationUtil.isCircleContainsPoint(mLatLng, MyApplication.getMyApplicationInstance().distance,usLatLng)){
                    tempList.add(DataBean.get(i));
                    number++;
                }
            }
            numberTeachOrStu.setText(String.valueOf(number));
            // An empty result becomes null, so callers see null in every no-match case.
            if(tempList.size() <= 0){
                ShowBaseMessage.showMessage(getActivity(),"在您的周围内 没有你需要的家教，您可以点击赛选按钮 增加你的搜索范围");
                tempList = null;
            }

        }else{
            numberTeachOrStu.setText("0");
            ShowBaseMessage.showMessage(getActivity(),"在您的周围内 没有你需要的家教，您可以点击赛选按钮 增加你的搜索范围");
            tempList = null;
        }
        return tempList;
    }
//--------------------------------------------获得筛选后的数据 在地图上重新标记出来
    private void addDataToMap(List<covenantClass> DataBean,String nianji,String kemu,String xingbie,String jiage,String shijian){
        // Old markers are removed only here, also when nothing is in range. getAboutClassData and
        // reAddDataIntoMap add overlays without clearing.
        mbaiduMap.clear();
        // Two passes: first, only records equal to all five filter values are drawn. If none
        // match, a looser pass needs grade and subject plus at least one of sex, price or time.
        // Example: a record equal in grade, subject and price but not in sex or time is skipped by
        // the first pass and drawn by the second only when the first drew nothing.
        if(DataBean !=null){
            // Counts drawn markers and decides whether the fallback pass runs.
            int markTag = 0;
//-------------------数据进行筛选 筛选条件：年级  科目 性别 价格 和 时间 开始
            for(int i = 0; i < DataBean.size() ; i++){
                // equals is called on the record's own values, so those fields must be non-null; a
                // null filter argument simply never matches.
                if(DataBean.get(i).getGradeClass().equals(nianji) && DataBean.get(i).getSubjectCovenant().equals(kemu)
                        && DataBean.get(i).getSexCovenant().equals(xingbie) && DataBean.get(i).getPriceCovenant().equals(jiage)
                        && DataBean.get(i).getTimeCovenant().equals(shijian)){
                    markTag= markTag+1;

                    Bundle bundleData = new Bundle();
                    bundleData.putString("userHeadUrl",DataBean.get(i).getUser().getUserHeadUrl());
                    bundleData.putString("gradeClass",DataBean.get(i).getGradeClass());
                    bundleData.putString("sex",DataBean.get(i).getSexCovenant());
                    bundleData.putString("price",DataBean.get(i).getPriceCovenant());
                    bundleData.putString("time",DataBean.get(i).getTimeCovenant());
                    bundleData.putDouble("lat",DataBean.get(i).getLocation_lat());
                    bundleData.putDouble("lon",DataBean.get(i).getLocation_lon());
                    bundleData.putString("objectId",DataBean.get(i).getUser().getObjectId());
                    bundleData.putString("customMessage",DataBean.get(i).getCustomMessage());
                    if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                        bundleData.putString("userName",DataBean.get(i).getUser().getUsername()+"--同学");

                    }else{
                        bundleData.putString("userName",DataBean.get(i).getUser().getUsername()+"--老师");
                    }
//-------------------------------------------将地图气泡的信息 捆绑好，传进去 结束
                    MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(
                            MapControl.inintSubjectData().get(DataBean.get(i).getSubjectCovenant())))
                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                            .position(new LatLng(DataBean.get(i).getLocation_lat(), DataBean.get(i).getLocation_lon()))
                            .extraInfo(bundleData);
                    mbaiduMap.addOverlay(markerOptions);


                }
            }
            // Reached only when the strict pass drew nothing; the message that follows tells
            // whether the loose pass found similar records or none.
            if(markTag == 0){
                markTag = 0;
              for(int i = 0; i < DataBean.size() ; i++){
                    if(DataBean.get(i).getGradeClass().equals(nianji) && DataBean.get(i).getSubjectCovenant().equals(kemu)
                            && (DataBean.get(i).getSexCovenant().equals(xingbie) || DataBean.get(i).getPriceCovenant().equals(jiage)
                            || DataBean.get(i).getTimeCovenant().equals(shijian)) ){
                        markTag = markTag+1;
                        Bundle bundleData = new Bundle();
                        bundleData.putString("userHeadUrl",DataBean.get(i).getUser().getUserHeadUrl());
                        bundleData.putString("gradeClass",DataBean.get(i).getGradeClass());
                        bundleData.putString("sex",DataBean.get(i).getSexCovenant());
                        bundleData.putString("price",DataBean.get(i).getPriceCovenant());
                        bundleData.putString("time",DataBean.get(i).getTimeCovenant());
                        bundleData.putDouble("lat",DataBean.get(i).getLocation_lat());
                        bundleData.putDouble("lon",DataBean.get(i).getLocation_lon());
                        bundleData.putString("objectId",DataBean.get(i).getUser().getObjectId());
                        bundleData.putString("customMessage",DataBean.get(i).getCustomMessage());
                        if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                            bundleData.putString("userName",DataBean.get(i).getUser().getUsername()+"--同学");

                        }else{
                            bundleData.putString("userName",DataBean.get(i).getUser().getUsername()+"--老师");
                        }
//-------------------------------------------将地图气泡的信息 捆绑好，传进去 结束
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(
                                MapControl.inintSubjectData().get(DataBean.get(i).getSubjectCovenant())))
                                .animateType(MarkerOptions.MarkerAnimateType.grow)
                                .position(new LatLng(DataBean.get(i).getLocation_lat(), DataBean.get(i).getLocation_lon()))
                                .extraInfo(bundleData);
                        mbaiduMap.addOverlay(markerOptions);
                    }
                }
                if(markTag == 0){
                    ShowBaseMessage.showMessage(getActivity(),"没有找到与您筛选相相近的家教!");
                }else{
                    ShowBaseMessage.showMessage(getActivity(),"只找到与您筛选相似的家教!");
                }
            }

        }
    }

//-------------------------------------------------第一步：初始化Fragment 的UI
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated with no parent; infoWindowView is inflated once per view and
        // reused by every info window.
        fragment_main = inflater.inflate(R.layout.fragment_main,null);
        infoWindowView = inflater.inflate(R.layout.infowindow_view,null);

        // Setup has to follow inflation, because it looks up views in both layouts and then starts
        // location updates.
        inintFragmentMainUI();

        // The host's toolbar callback runs after setup, when the location client is already
        // started.
        if( getActivity() instanceof  FragmentMainIntf){
            ((FragmentMainIntf)getActivity()).setToolBarContent();
        }
        return fragment_main;
    }

//-------------------------------------------------第二步：初始化Fragment UI的控件
    private void inintFragmentMainUI() {
//-------------------让地图打开的时候，显示最后一次退出的位置
        if(!SharedPreferenceTool.readData(getActivity(),"commonLat").equals("0")){
                double lat = Double.valueOf(SharedPreferenceTool.readData(getActivity(),"commonLat"));
                double lon = Double.valueOf(SharedPreferenceTool.readData(getActivity(),"commonLon"));
                mLatLng = new LatLng(lat,lon);
        }else if(!SharedPreferenceTool.readData(getActivity(),"currentLat").equals("0")){
                double lat = Double.valueOf(SharedPreferenceTool.readData(getActivity(),"currentLat"));
                double lon = Double.valueOf(SharedPreferenceTool.readData(getActivity(),"currentLon"));
                mLatLng = new LatLng(lat,lon);
        }else if(BmobUser.getCurrentUser(_User.class).getCurrent_latitude()
                != null && 0.0F != BmobUser.getCurrentUser(_User.class).getCurrent_latitude()){
            mLatLng = new LatLng(BmobUser.getCurrentUser(_User.class).getCurrent_latitude(),
                                BmobUser.getCurrentUser(_User.class).getCurrent_longitude());
        }else{
            //默认位置
            mLatLng = new LatLng(20.004389,110.349036);
        }

//-------------------- 地图气泡中的Ui 初始化
        infoWindow_layout = (LinearLayout)infoWindowView.findViewById(R.id.infoWindow_layout);
        // A click on the window reaches onClick, which opens the detail screen.
        infoWindow_layout.setOnClickListener(this);
        headImage = (ImageView)infoWindowView.findViewById(R.id.infoWindow_img);
        infoWindow_userName = (TextView)infoWindowView.findViewById(R.id.infoWindow_userName);
        infoWindow_sex = (TextView)infoWindowView.findViewById(R.id.infoWindow_sex);
        infoWindow_price = (TextView)infoWindowView.findViewById(R.id.infoWindow_price);
        infoWindow_time = (TextView)infoWindowView.findViewById(R.id.infoWindow_time);
        infoWindow_grade =(TextView)infoWindowView.findViewById(R.id.infoWindow_grade);
        //基本信息
        myDistance = (TextView)fragment_main.findViewById(R.id.myDistance);
        //在自己半径内得到家教数
        numberTeachOrStu = (TextView)fragment_main.findViewById(R.id.numberTeachOrStu);
        //查询 覆盖物的 Bmob逻辑类
        gCCLPS = new GetCovenantClassListPS(this);
        //数据搜索范围
        distance = MyApplication.getMyApplicationInstance().distance;

//-----------------------百度地图有关，包含定位的设置
        mapView = (MapView)fragment_main.findViewById(R.id.mapView);
        // All four map callbacks go to this fragment, and my-location display is enabled here;
        // onDestroy turns it off again.
        mbaiduMap = mapView.getMap();
        mbaiduMap.setOnMapLoadedCallback(this);
        mbaiduMap.setOnMarkerClickListener(this);
        mbaiduMap.setOnMyLocationClickListener(this);
        mbaiduMap.setMyLocationEnabled(true);
        mbaiduMap.setOnMapTouchListener(this);

//-----------------------百度地图有关，包含定位的设置


        location_image = (ImageView)fragment_main.findViewById(R.id.location_image);
        filter_image = (ImageView)fragment_main.findViewById(R.id.filter_image);
        layout_float = (LinearLayout)fragment_main.findViewById(R.id.layout_float);

        // All three views share one onTouch, which acts on ACTION_UP.
        layout_float.setOnTouchListener(this);
        location_image.setOnTouchListener(this);
        filter_image.setOnTouchListener(this);

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        mLocationClient = new LocationClient(getActivity());

        // Reset on each view creation, because the fragment's fields survive while its view is
        // recreated; without this, a new view would skip the first-fix setup.
        isFirstLocation = true;
        locationTime = 0;

        // Zoom, my-location style and view options are set before location starts, and the
        // listener is registered before start so that no fix is missed.
        MapControl.setMapScrollTo(mbaiduMap,15.0F);
        MapControl.setBaiduMapMyLocationConfig(getActivity(),mbaiduMap, R.mipmap.station_icon_location,locationMode);
        MapControl.setMapViewConfig(mapView);
        mLocationClient.setLocOption(MapControl.getLocationClientOption(getActivity()));
        mLocationClient.registerLocationListener(new MyLocationLinster());
        mLocationClient.start();
    }

//-------------------------------------------------第三步：获得其他寻教家长的信息,并标注在地图上
    private void goDefaultCovenantClassData() {
        // gCCLPS was built with this fragment as its ViewGetDataInterface, and getAboutClassData
        // is where the records come back for drawing.
        gCCLPS.setSubmitData(null);
    }

//-------------------------------------------------第四步：对地图上的 其他家长 (家教) 设置气泡信息
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker added by this class has an extras Bundle, so the getString calls below have
        // a Bundle to read.
        Bundle bundle = marker.getExtraInfo();
        // A missing head URL falls back to the start icon; both images go through the same custom
        // bitmap shape.
        if(bundle.getString("userHeadUrl") != null){
            Glide.with(getActivity()).load(bundle.getString("userHeadUrl"))
                    .transform(new BitmapTransformation[]{new CustomglideBitmapShape(getActivity())}).into(headImage);
        }else{
            Glide.with(getActivity()).load(R.mipmap.start_icon)
                    .transform(new BitmapTransformation[]{new CustomglideBitmapShape(getActivity())}).into(headImage);
        }

        infoWindow_userName.setText(bundle.getString("userName"));
        infoWindow_sex.setText(bundle.getString("sex"));
        infoWindow_price.setText(bundle.getString("price"));
        infoWindow_time.setText(bundle.getString("time"));
        infoWindow_grade.setText(bundle.getString("gradeClass"));
        LatLng markerLatlng = new LatLng(bundle.getDouble("lat"),bundle.getDouble("lon"));
        // The y offset is the negated infowindow_offset dimension, which shifts the window away
        // from the marker's position.
        mInfoWindows = new InfoWindow(infoWindowView,markerLatlng,
                (- (int) getResources().getDimension(R.dimen.infowindow_offset)));
        objectId = bundle.getString("objectId");
        customMessage = bundle.getString("customMessage");
        userLat = bundle.getDouble("lat");
        userLon = bundle.getDouble("lon");
        mbaiduMap.showInfoWindow(mInfoWindows);
        // Returning true consumes the tap.
        return true;
    }

//-------------------------------------------------第五步：所有就绪，地图上面显示我的位置
    @Override
    public boolean onMyLocationClick() {
        // Consumes taps on the my-location marker and does nothing else.
        return true;
    }
//-------------------------------------------------第六步：地图加载过程所有事件 全部结束
    @Override
    public void onMapLoaded() {
        // The no-network dialog shows at most once per isPopDialog flag on MyApplication, and the
        // flag is cleared before it shows.
        ShowBaseMessage.showMessage(getActivity(),"地图加载完成···");
        if(NetWorkTool.getNetWorkType(getActivity()).contains("没有网络可用")){
            if(MyApplication.getMyApplicationInstance().isPopDialog){
                MyApplication.getMyApplicationInstance().isPopDialog = false;
                CustomDialogTool.popHintDialog(getActivity(),getActivity().getResources().getString(R.string.custom_dialog_noNetwork_title), getActivity().getResources().getString(R.string.custom_dialog_noNetwork_message),
                        getActivity().getResources().getString(R.string.custom_button_noNetwork_ok), getActivity().getResources().getString(R.string.custom_button_noNetwork_cancel));
            }

        }
    }
//-------------------------------------------------自己的定位按钮，添加点击事件
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on ACTION_UP but returns true for every event, so these views get no other
        // touch handling.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_UP:
                if(view == location_image){
                    MapControl.setCustomMyLocationData(mbaiduMap,mLatLng);
                    MapControl.upDateMapStude(mbaiduMap,mLatLng);
                }else if(view == filter_image){
                    // Request code 11; the answer is handled in onActivityResult.
                    startActivityForResult(new Intent(getActivity(),FilterActivity.class),11);
                }else if(view == layout_float){
                    Intent mIntent = new Intent(getActivity(), SimpleMessageListActivity.class);
                    // The list screen gets the shared radius and the in-range count from the last
                    // marking or filtering pass.
                    mIntent.putExtra("distance",MyApplication.getMyApplicationInstance().distance);
                    mIntent.putExtra("number",number);
                    startActivity(mIntent);
                }
                break;
        }
        return true;
    }

    /**
     * Draws the cached records inside the radius the same way as getAboutClassData but leaves the
     * cache untouched. It runs on the first fix when a list is already cached, for example after
     * the view was recreated.
     */
    private void reAddDataIntoMap(List<covenantClass> dataBean) {
        myDistance.setText(distanceStr());
        if(dataBean !=null && dataBean.size() > 0){
//-------------------------------------判断数据，是否属于一定区域内 开始
            //定义变量，以此记录在范围内 寻教人数
            number = 0;
            for(int i = 0 ; i < dataBean.size() ; i++){
                LatLng usLatLng = new LatLng(dataBean.get(i).getLocation_lat(),dataBean.get(i).getLocation_lon());
//-------------------------------------判断数据，是否属于一定区域内 结束
                //                判断其他寻教家长，是否在自己所规定半径范围内
                if(SpatialRelationUtil.isCircleContainsPoint(mLatLng, MyApplication.getMyApplicationInstance().distance,usLatLng)){

//-------------------------------------------将地图气泡的信息 捆绑好，传进去 开始
                    Bundle bundleData = new Bundle();
                    bundleData.putString("userHeadUrl",dataBean.get(i).getUser().getUserHeadUrl());
                    bundleData.putString("gradeClass",dataBean.get(i).getGradeClass());
                    bundleData.putString("sex",dataBean.get(i).getSexCovenant());
                    bundleData.putString("price",dataBean.get(i).getPriceCovenant());
                    bundleData.putString("time",dataBean.get(i).getTimeCovenant());
                    bundleData.putDouble("lat",dataBean.get(i).getLocation_lat());
                    bundleData.putDouble("lon",dataBean.get(i).getLocation_lon());
                    bundleData.putString("objectId",dataBean.get(i).getUser().getObjectId());
                    bundleData.putString("customMessage",dataBean.get(i).getCustomMessage());
                    if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                        bundleData.putString("userName",dataBean.get(i).getUser().getUsername()+"--同学");

                    }else{
                        bundleData.putString("userName",dataBean.get(i).getUser().getUsername()+"--老师");
                    }
//-------------------------------------------将地图气泡的信息 捆绑好，传进去 结束
                    MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(
                            MapControl.inintSubjectData().get(dataBean.get(i).getSubjectCovenant())))
                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                            .position(new LatLng(dataBean.get(i).getLocation_lat(), dataBean.get(i).getLocation_lon()))
                            .extraInfo(bundleData);
                    mbaiduMap.addOverlay(markerOptions);
                    number++;
                }
            }
            numberTeachOrStu.setText(String.valueOf(number));

        }else{
            numberTeachOrStu.setText("0");
            ShowBaseMessage.showMessage(getActivity(),"在您的周围内 没有你需要的家教，您可以点击赛选按钮 增加你的搜索范围");
        }
    }

    /**
     * Turns the shared radius in metres into a kilometre label: 1000 to 5000 give "1" to "5", and
     * any other value, 50000 included, gives "50".
     */
    private String distanceStr() {
        String distance = null;
        int distanceInt = MyApplication.getMyApplicationInstance().distance;
        if(distanceInt == 1000){
            distance = "1";
        }else if(distanceInt == 2000){
            distance = "2";
        }else if(distanceInt == 3000){
            distance = "3";
        }else if(distanceInt == 4000){
            distance = "4";
        }else if(distanceInt == 5000){
            distance = "5";
        }else{
            distance = "50";
        }
        return distance;

    }
}

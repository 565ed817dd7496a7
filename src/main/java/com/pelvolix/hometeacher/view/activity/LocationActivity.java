/*
 * Lets the user choose a location on a map. The first fix from the location client centres the
 * map, and when it fails the code falls back to cached preferences, then the user's server-stored
 * coordinates, then a fixed point. Each time a map drag ends, the map centre becomes the selection
 * and a reverse geocode fills in the address label. Confirming writes the choice to the current
 * user's CommonAddress record on Bmob, to local preferences and to the user table, then returns
 * address, lat and lon with result code 21. mLatLng and address are shared state:
 * onReceiveLocation, onMapStatusChangeFinish and the reverse-geocode callback write them, and
 * onClick reads them.
 */
package com.pelvolix.hometeacher.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.CommonAddress;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.MapControl;
import com.pelvolix.hometeacher.tools.OtherTool;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;

import java.util.List;

/**
 * 修改地理位置信息的activity
 */
public class LocationActivity extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener,
        BaiduMap.OnMapStatusChangeListener, BDLocationListener {

    //一些控件的引用
    private MapView mapView_location;
    /**
     * Holds the last started pin animation; each translate call replaces it without cancelling the
     * one that is running.
     */
    private ObjectAnimator animator;
    private ImageView centerLocation;
    private Toolbar toolbarLocationActivity;
    private TextView complete;
    /**
     * The selected point; it stays null until the first location callback or map drag, and until
     * then onClick ignores confirm.
     */
    private LatLng mLatLng;
    private BaiduMap baiduMapLocation;
    private TextView addressText;
    /**
     * Set by a successful first fix or by a reverse-geocode result; if neither has arrived, null
     * is sent back and saved.
     */
    private String address = null;
    private TextView address_ok;
    private GeoCoder mGeoCoder;
    private ImageView mImageView;
    private TextView currentPage;
    /**
     * Only the first location callback sets the selection and moves the map; later fixes leave
     * both alone.
     */
    private Boolean isFrist = true;
    private LocationClient mLocationClient;
    private LocationClientOption option;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationactivity);
        initLocationActivityUI();
        initLocationActivityData();
    }

    private void initLocationActivityUI() {
        // Reuses the shared toolbar layout: station_image becomes a back button, and the yueke
        // text is hidden.
        toolbarLocationActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarLocationActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText(getResources().getString(R.string.custom_location));
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        addressText = (TextView) findViewById(R.id.custom_location_address);
        address_ok = (TextView) findViewById(R.id.location_ok);
        address_ok.setOnClickListener(this);
        complete = (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.background),10);
        //百度地图的初应化
        mapView_location = (MapView) findViewById(R.id.mapView_location);
        baiduMapLocation = mapView_location.getMap();
        // Map drags drive the selection through the OnMapStatusChangeListener callbacks below.
        baiduMapLocation.setOnMapStatusChangeListener(this);
        baiduMapLocation.setMyLocationEnabled(true);
        //获取到地图的反转地理编码器
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        centerLocation = (ImageView) findViewById(R.id.custom_location);
        centerLocation.setOnClickListener(this);
    }

    private void initLocationActivityData() {
        //设置地图默认显示的缩放级别
        MapControl.setMapScrollTo(baiduMapLocation,15.0F);
        //开启定位
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);
        option = new LocationClientOption();
        // bd09ll asks for coordinates in the Baidu lat/lng system that the map's LatLng uses.
        option.setCoorType("bd09ll");
        // Address output is needed so that getAddrStr() in onReceiveLocation returns a street
        // address.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setLocationNotify(true);
        mLocationClient.setLocOption(option);
        // Starts asynchronous positioning; results arrive in onReceiveLocation.
        mLocationClient.start();
    }

    /**
     * 重写onPause方法，实现地图生命周期管理
     */
    @Override
    public void onPause(){
        super.onPause();
        // The MapView gets the activity's pause and resume, as the map SDK requires.
        mapView_location.onPause();
    }

    /**
     * 重写onResume方法，实现地图生命周期管理
     */
    @Override
    public void onResume(){
        super.onResume();
        mapView_location.onResume();
    }

    /**
     * 重写onDestroy方法，停止定位并销毁地图
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops location updates so onReceiveLocation is no longer fed, then releases the map view
        // and geocoder.
        if(mLocationClient != null){
            mLocationClient.stop();
        }
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView_location.onDestroy();
        mGeoCoder.destroy();
        baiduMapLocation.setMyLocationEnabled(false);
        if(mapView_location != null){
            mapView_location = null;
        }
    }

    /**
     * 地理编码回调
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Only forward geocode results land here; this activity issues reverse lookups only, so
        // this just shows a message.
        if(geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
            ShowBaseMessage.showMessage(this,geoCodeResult.getAddress());
        }
    }

    /**
     * 反地理编码结果回调
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult
                                                  reverseGeoCodeResult) {
        // When the lookup fails, the previous address and label stay unchanged.
        if(reverseGeoCodeResult == null || reverseGeoCodeResult.error!= SearchResult.ERRORNO.NO_ERROR){
            //没有检索到结果时不更新地址
        }else {
            // 通过下面这个方法获取到地址描述
            address =  reverseGeoCodeResult.getAddress() ;
            addressText.setText(address);
        }
    }

    @Override
    public void onClick(View view) {
        // Confirming waits until onReceiveLocation or onMapStatusChangeFinish has set mLatLng.
        if(view ==  address_ok && mLatLng != null){
            // Carries the choice back to the caller alongside the server and local writes below.
            Intent intent = new Intent();
            intent.putExtra("address",address);
            intent.putExtra("lat",mLatLng.latitude);
            intent.putExtra("lon",mLatLng.longitude);
            final CommonAddress commonAddress = new CommonAddress();
            commonAddress.setUser(BmobUser.getCurrentUser(_User.class));
            commonAddress.setCommonLat(mLatLng.latitude);
            commonAddress.setCommonLon(mLatLng.longitude);
            commonAddress.setAddress(address);
            // Finds every CommonAddress row for the current user. If there is a row, the first one
            // is updated in place (with two rows, only list.get(0) changes); if there are none, a
            // new row is saved.
            BmobQuery<CommonAddress> query = new BmobQuery<CommonAddress>();
            query.addWhereEqualTo("user", BmobUser.getCurrentUser(_User.class));
            query.findObjects(new FindListener<CommonAddress>() {
                // This callback runs after the activity may already have finished, so the outcome
                // messages use LocationActivity.this as a context after finish.
                @Override
                public void done(List<CommonAddress> list, BmobException e) {
                    // On a query error nothing is saved to the server, and the save failure is shown.
                    if (e==null) {
                        //说明该用户存储了用户曾经定位时的的地址和经纬度
                        if(list.size() > 0){
                            //更新原先的
                            commonAddress.update(list.get(0).getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e == null) {
                                        ShowBaseMessage.showMessage(LocationActivity.this,"数据更新成功");
                                    } else {
                                        ShowBaseMessage.showMessage(LocationActivity.this,"数据更新失败");
                                    }
                                }
                            });
                        }else {
                            //添加新的
                            commonAddress.save (new SaveListener<String> () {
                                @Override
                                public void done(String s, BmobException e) {
                                    if(e == null) {
                                        ShowBaseMessage.showMessage (LocationActivity.this, "数据保存成功");
                                    } else {
                                        ShowBaseMessage.showMessage (LocationActivity.this, "数据保存失败了");
                                    }
                                }
                            });
                        }
                    } else {
                        ShowBaseMessage.showMessage (LocationActivity.this, "数据保存失败了");
                    }
                }
            });

            //更新其所在的使用地点经纬度
            SharedPreferenceTool.writeData(this,"currentLat",mLatLng.latitude+"");
            SharedPreferenceTool.writeData(this,"currentLon",mLatLng.longitude+"");

            // The same point is also saved under the common keys, apart from the current ones.
            SharedPreferenceTool.writeData(this,"commonLat",mLatLng.latitude+"");
            SharedPreferenceTool.writeData(this,"commonLon",mLatLng.longitude+"");
            //根据经纬度更新学生的地址信息
            OtherTool.update_UserTable_lat_lon_address (this, mLatLng.latitude,
                    mLatLng.longitude, address, null);
            // The caller must match result code 21 to read the address, lat and lon extras.
            setResult(21,intent);
            finish();
        }else if(view == mImageView){
            // The back icon finishes without setting a result.
            finish();
        }
    }

    /**
     * 地图状态改变开始监听
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        //中间的图标上移
        translateAnimation_Up(centerLocation);
    }

    /**
     * 地图状态改变调用
     * @param mapStatus
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图状态改变结束监听，根据地图中心点反查地址
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //地图的移动结束
        //地图原点的下移
        mLatLng = mapStatus.target;
        // The map centre at the end of a drag becomes the selection. The lookup is asynchronous,
        // so the address label updates later in onGetReverseGeoCodeResult while the pin drops
        // back.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
        translateAnimation_Down(centerLocation);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        //只处理第一次定位结果
        if(isFrist) {
            // A fix is accepted only when both coordinates are above 0.0 and a network location
            // type is present; a latitude of 0.0 falls through to the cached "currentLat", where
            // "0" means nothing is cached.
            if (bdLocation.getLatitude() > 0.0 && bdLocation.getLongitude() > 0.0 && bdLocation.getNetworkLocationType() != null) {
                mLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                address = bdLocation.getAddrStr();
                addressText.setText(address);
            } else if (!SharedPreferenceTool.readData(this, "currentLat").equals("0")) {
                // This branch moves only the point; address and the label keep their earlier
                // values, since getAddrStr is not read here.
                mLatLng = new LatLng(Double.valueOf(SharedPreferenceTool.readData(this, "currentLat")), Double.valueOf(SharedPreferenceTool.readData(this, "currentLon")));
            } else if (BmobUser.getCurrentUser(_User.class).getCurrent_latitude() != null) {
                //如果现实定位失败，就选原先定位成功所存的值
                mLatLng = new LatLng(BmobUser.getCurrentUser(_User.class).getCurrent_latitude(), BmobUser.getCurrentUser(_User.class).getCurrent_longitude());
            } else {
                //最后都无法定位时就使用默认的位置
                mLatLng = new LatLng(20.004389, 110.349036);
                //当前提醒用户不能获取位置信息
                ShowBaseMessage.showMessage(this, "可能是你禁止了你的位置信息访问，所以不能定位");
                ShowBaseMessage.showMessage(this, "不过没关系，你可以在地图上选择你的位置。");
                // The fixed fallback point comes with no address lookup, so only this default
                // label text is shown.
                addressText.setText(getResources().getString(R.string.filter_location_address_default));
            }
            //让地图显示定向图标
            MapControl.upDateMapStude(baiduMapLocation, mLatLng);
            // Cleared after any branch, so a failed first fix is never retried from later
            // callbacks.
            isFrist = false;
        }
    }

    /**
     * 动画实现图标的向上移动
     * @param view
     */
    private void translateAnimation_Up(View view) {
        // Lifts the pin 30 px over 500 ms when a drag starts; translateAnimation_Down runs the
        // reverse, -30 to 0, so the pin comes back to rest.
        animator = ObjectAnimator.ofFloat(view,"translationY",0f,-30f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 动画实现图标的向下移动
     * @param view
     */
    private void translateAnimation_Down(View view) {
        animator = ObjectAnimator.ofFloat(view,"translationY",-30f,0f);
        animator.setDuration(500);
        animator.start();
    }
}

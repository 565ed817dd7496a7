/*
 * Static helpers that set up a Baidu MapView and BaiduMap and build the options for the location
 * client. getLocationClientOption picks its accuracy mode by calling OtherTool.isGPSOpen, and its
 * result is meant to be passed to setLocOption. setCustomMyLocationData moves the my-location
 * marker, while upDateMapStude pans the camera to a LatLng. The marker is drawn in the style set
 * by whichever setBaiduMapMyLocationConfig overload ran last. inintSubjectData has nothing to do
 * with the map and builds a new subject-name-to-icon table on each call.
 */
package com.pelvolix.hometeacher.tools;

import android.content.Context;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelvolix.hometeacher.R;

import java.util.HashMap;
import java.util.Map;

public class MapControl {

    // 设置 MapView的 配置
    public static void setMapViewConfig(MapView mMapView){
    mMapView.showScaleControl(true);//打开比例尺控件（默认为显示）
    mMapView.showZoomControls(false);//设置不显示缩放控件
    mMapView.setLogoPosition(LogoPosition.logoPostionRightTop);//设置Logo显示的位置
    }


    // 设置BaiduMap 缩放级别
    public static void setMapScrollTo(BaiduMap mBaiduMap,float toSize){
        // zoomTo sets an absolute zoom level, not a relative step, so calling this twice with the
        // same toSize leaves the zoom unchanged.
        MapStatusUpdate mapUp= MapStatusUpdateFactory.zoomTo(toSize);
        mBaiduMap.setMapStatus(mapUp);
    }


    //设置BaiduMap 定位图层的显示方式
    public static void setBaiduMapMyLocationConfig(Context context, BaiduMap mBaiduMap, MyLocationConfiguration.LocationMode mode){
        // Heading display is on and no custom marker is passed, so only the mode and the two
        // accuracy-circle colours vary from the other overload.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                (
                        mode,
                        true,
                        null,
                        context.getResources().getColor(R.color.A_statusColor),//精度圆圈填充颜色
                        context.getResources().getColor(R.color.statusColor)//精度圆圈边框颜色
                ));
    }

    //设置BaiduMap 定位图层的显示方式 设置个性化定位图标
    public static void setBaiduMapMyLocationConfig(Context context, BaiduMap mBaiduMap,int BitmapId, MyLocationConfiguration.LocationMode mode){
        // Unlike the overload above, heading is off and the marker comes from BitmapId; each call
        // builds a new descriptor from that resource.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                (
                        mode,//地图模式
                        false,//是否开启方向
                        BitmapDescriptorFactory.fromResource(BitmapId),//自定义定位图标
                        context.getResources().getColor(R.color.A_statusColor),//精度圆圈填充颜色
                        context.getResources().getColor(R.color.statusColor)//精度圆圈边框颜色
                ));
    }



    // 初始化定位相关的 LocationClientOption
    public static LocationClientOption getLocationClientOption(Context context){
        LocationClientOption mLocationClientOption;
        mLocationClientOption=new LocationClientOption();
        // If the GPS provider is enabled, high accuracy uses GPS plus network; otherwise
        // battery-saving mode locates by network only.
        if (OtherTool.isGPSOpen(context))
        {
            mLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        }
        else
        {
            mLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        }

        // bd09ll is the coordinate system BaiduMap draws in, so fixes can go straight into
        // setCustomMyLocationData or upDateMapStude without conversion.
        mLocationClientOption.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系

        mLocationClientOption.setScanSpan(5000);//一次定位时间间隔
        //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的

        mLocationClientOption.setIsNeedAddress(true);

        //可选，设置是否需要地址信息，默认不需要

        mLocationClientOption.setLocationNotify(true);
        //可选，默认false，设置是否当GPS有效时按照1S/1次频率定位

        mLocationClientOption.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要位置描述信息

        mLocationClientOption.setProdName("com.pelvolix.hometeacher");
        //可选，当前工程名称

        return mLocationClientOption;//传递到 setLocOption
    }

    // 设置自定义的定位数据
    public static void setCustomMyLocationData(BaiduMap mBaiduMap, LatLng mLatlng){
        // Only latitude and longitude are set; no accuracy or direction is supplied with the
        // point.
        MyLocationData myLocationData=new MyLocationData.Builder()
                .latitude(mLatlng.latitude)
                .longitude(mLatlng.longitude)
                .build();
        // This changes only the marker's data and does not move the camera; upDateMapStude does
        // that separately.
        mBaiduMap.setMyLocationData(myLocationData);
    }

    // 更新地图
    public static void upDateMapStude(BaiduMap mBaiduMap,LatLng mLatlng){
        // newLatLng recenters the map and keeps the current zoom level, which setMapScrollTo
        // controls.
        MapStatusUpdate mapUpdate= MapStatusUpdateFactory.newLatLng(mLatlng);
        mBaiduMap.setMapStatus(mapUpdate);

    }

    // 初始化学科和它对应的 图像
    public static Map<String, Integer> inintSubjectData(){
        // A new HashMap with 18 entries is built on each call, so callers may change it freely; a
        // subject name that is not listed gives null from get.
        Map<String,Integer> map=new HashMap<>();
        map.put("语文", R.mipmap.chinese_icon);
        map.put("数学", R.mipmap.math_icon);
        map.put("英语", R.mipmap.english);
        map.put("物理", R.mipmap.physical);
        map.put("化学", R.mipmap.chemical);
        map.put("生物", R.mipmap.biological);
        map.put("政治", R.mipmap.political);
        map.put("历史", R.mipmap.history);
        map.put("地理", R.mipmap.geography);
        map.put("艺术", R.mipmap.art);
        map.put("音乐", R.mipmap.music);
        map.put("体育", R.mipmap.tiyu);
        map.put("奥数", R.mipmap.aoshu);
        map.put("日语", R.mipmap.riyu);
        map.put("书法", R.mipmap.shufa);
        map.put("托福", R.mipmap.tuofu);
        map.put("雅思", R.mipmap.yasi);
        map.put("围棋", R.mipmap.weiqi);
        return map;
    }


}

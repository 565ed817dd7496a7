/*
 * Static helpers for list sizing, phone calls, launching Baidu Map navigation, GPS checks and the
 * current Bmob user's profile. makeTabGoToThere takes its start point from coordinates cached in
 * SharedPreferences, and falls back to the latitude and longitude stored on the Bmob user, which
 * update_UserTable_lat_lon_address writes. MapControl calls isGPSOpen to choose a location
 * accuracy mode. Outcomes are reported as toasts through ShowBaseMessage.
 */
package com.pelvolix.hometeacher.tools;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.pelvolix.hometeacher.javabean._User;

public class OtherTool {


    /**
     * 设置lsitview的高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // A list without an adapter has no rows to measure, so its height is left as it is.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        // Each row is built with a null convertView, and measure(0, 0) passes UNSPECIFIED for both
        // dimensions, so each row reports its natural height.
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is all rows plus one divider between each pair, e.g. 3 rows of 100px with a
        // 2px divider give 300 + 2*2 = 304; max(..., 0) stops an empty list from adding a negative
        // divider.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    //点击拨打电话
    public static void makePhoneTo(String phoneNumber, Context context){
        // A null number does nothing. ACTION_CALL places the call directly without opening the
        // dialer, so it needs the CALL_PHONE permission.
        if (phoneNumber!=null)
        {
            Intent intent=new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:"+phoneNumber));
            context.startActivity(intent);
        }

    }

    /** 导航的跳转
     * @param latT  目的地 纬度
     * @param lonT  目的地 经度
     * @param context   当前的context
     * @param type  0----步行 1----骑行 2----公交
     */
    public static void makeTabGoToThere(Double latT, Double lonT, Context context, int type){
        Double lat ;
        Double lon ;
        // A cached currentLat of "0" means no position is stored locally, so the user's stored
        // coordinates are read instead.
        if (!SharedPreferenceTool.readData(context, "currentLat").equals("0")) {
            lon=Double.valueOf(SharedPreferenceTool.readData(context, "currentLon"));
            lat=Double.valueOf(SharedPreferenceTool.readData(context, "currentLat"));
        }else {
            // Either value may be null here; the check below stops navigation in that case.
            lat = BmobUser.getCurrentUser(_User.class).getCurrent_latitude();
            lon = BmobUser.getCurrentUser(_User.class).getCurrent_longitude();
        }


        if (lat==null||lon==null){
            ShowBaseMessage.showMessage(context,"现在无法获取你的位置，所以无法为你导航");
        }else {
            LatLng start;
            LatLng end;
            if (lat!=null){
                start=new LatLng(lat,lon);
                end=new LatLng(latT,lonT);
                NaviParaOption mNaviParaOption=new NaviParaOption()
                        .startPoint(start)
                        .endPoint(end);
                // 0 opens walking navigation, 1 cycling navigation and 2 a transit route plan; any
                // other type opens nothing.
                if (type==0){
                    BaiduMapNavigation.openBaiduMapWalkNavi(mNaviParaOption,context);
                }else if(type==1){
                    BaiduMapNavigation.openBaiduMapBikeNavi(mNaviParaOption,context);
                }else if(type==2){
                    RouteParaOption mRport=new RouteParaOption()
                            .startPoint(start)
                            .endPoint(end);
                    BaiduMapRoutePlan.openBaiduMapTransitRoute(mRport,context);
                }
                // finish runs after every branch, including type 2 and unmatched types.
                BaiduMapNavigation.finish(context);

            }
        }
    }


    //判断是否已经打开了GPS
    public static Boolean isGPSOpen(Context context){
        // This reports whether the GPS provider is switched on in settings, not whether a fix is
        // available.
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return flag;
    }

    /**
     * 打开设置界面
     * @param context
     */
    public static void setOpenGps(Context context){
        Intent mI1=new Intent();
        mI1.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a context that is not an Activity.
        mI1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mI1);
    }

    // 动态更新 _User用户信息的 方法
    public static void update_UserTable_lat_lon_address(final Context context,Double current_latitude, Double current_longitude, String current_address,String CurrentCity){
        // The cached current user is changed first and then sent with update; the city is
        // overwritten only when CurrentCity is non-null, while the other three fields are set as
        // given.
        _User mUser= BmobUser.getCurrentUser(_User.class);
        mUser.setCurrent_longitude(current_longitude);
        mUser.setCurrent_latitude(current_latitude);
        mUser.setCurrent_address(current_address);
        if (CurrentCity!=null) {
            mUser.setCity(CurrentCity);
        }
        mUser.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Only success shows a toast; an error passes without a message.
                if (e==null){
                    ShowBaseMessage.showMessage(context,"更新成功");
                }
            }
        });
    }

    // 判断用户的信息是否全部完整
    public static  Boolean chickeMessageIsFinish(){
        // Seven fields are checked in turn, and each counts as missing when it is null or empty;
        // the first missing field returns false.
        _User Current_user= BmobUser.getCurrentUser(_User.class);
        if (Current_user.getTeachLevel()==null||Current_user.getTeachLevel().equals("")){
            return false;
        }
        if (Current_user.getSex()==null||Current_user.getSex().equals("")){
            return false;
        }
        if (Current_user.getCurrent_address()==null||Current_user.getCurrent_address().equals("")){
            return false;
        }
        if (Current_user.getCity()==null||Current_user.getCity().equals("")){
            return false;
        }
        if (Current_user.getUserSchool()==null||Current_user.getUserSchool().equals("")){
            return false;
        }
        if (Current_user.getMobilePhoneNumber()==null||Current_user.getMobilePhoneNumber().equals("")){
            return false;
        }
        if (Current_user.getAbility()==null||Current_user.getAbility().equals("")){
            return false;
        }
        return true;

    }

}

/*
 * Robolectric tests that drive the map tab of FrameActivity from end to end. Each test logs users
 * in and saves request rows through TestApp and the Bmob client, fakes the network and the
 * position through platform shadows, then opens the frame on tab 1. It then checks markers, view
 * texts, dialogs, toasts, stored preferences and server rows. The nested Geocoder shadow,
 * registered in @Config, answers every reverse lookup with one fixed city and an address line
 * built by line(), so tests can recompute expected addresses. Screens that the map starts are
 * checked by taking the next started Intent, building that activity from it and handing its result
 * back with receiveResult, followed by settle or TestApp.idle.
 */
package com.pelvolix.hometeacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.pelvolix.hometeacher.javabean.CommonAddress;
import com.pelvolix.hometeacher.javabean.MessageAuth;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.FilterActivity;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.activity.LocationActivity;
import com.pelvolix.hometeacher.view.activity.MessageShowStudentActivity;
import com.pelvolix.hometeacher.view.activity.MessageShowTeacherActivity;
import com.pelvolix.hometeacher.view.activity.SimpleMessageListActivity;
import com.pelvolix.hometeacher.view.activity.aboutClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** The map tab: locate and load, markers, filter, short list, notices, picking a location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.CityGeocoder.class)
public class MapTest {

    /** The platform geocoder of a phone in Haikou: the city, and an address line naming the point. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Replaces Geocoder.getFromLocation in every test. It ignores max and always returns a
         * single address whose locality is 海口市 and whose first line is line(lat, lon), so any
         * point resolves to that city.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("海口市");
            address.setAddressLine(0, line(lat, lon));
            return Collections.singletonList(address);
        }
    }

    /**
     * The phone's fix in most tests. Requests are placed 0.005 to 0.06 degrees of latitude north
     * of it, which is roughly 556 m to 6.7 km away.
     */
    private static final double LAT = 20.0, LON = 110.33;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the first test can drive the frame through pause, stop and destroy.
     */
    private ActivityController<FrameActivity> controller;
    private FrameActivity frame;

    /**
     * Locale.US fixes the decimal point and %.3f rounds to three places, so line(20.0, 110.33)
     * gives 海口市20.000,110.330. Two points less than 0.0005 degrees apart can share one line.
     */
    private static String line(double lat, double lon) {
        return String.format(Locale.US, "海口市%.3f,%.3f", lat, lon);
    }

    // "WIFI", a mobile subtype such as "LTE", or null for no network
    private void network(String type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // With null, the active network is cleared. Otherwise the network is connected with type
        // wifi or mobile, and its subtype name, set by reflection through setSubtype, is the given
        // string for mobile and empty for wifi.
        if (type != null) {
            boolean wifi = type.equals("WIFI");
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.callInstanceMethod(info, "setSubtype", from(int.class, 13), from(String.class, wifi ? "" : type));
        }
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    // the phone's position, from GPS (on by default) or, with GPS off, from the network
    private void locate(boolean gps, double lat, double lon) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS-off case touches provider state; with gps true the providers keep the
        // shadow's defaults.
        if (!gps) {
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        }
        Location location = new Location(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // Every caller sends the fix before openMap, so the fix already exists when the frame
        // starts.
        shadowOf(lm).simulateLocation(location);
    }

    private static void settle() {
        // Runs main-looper tasks that fall due within the next 100 ms of looper time; tasks
        // scheduled later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Tab 1 is the map; tests switch to tab 0 or 3 and back to leave the map and re-enter it.
     */
    private void tab(int index) {
        ((TabWidget) frame.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        settle();
    }

    private void openMap() {
        // setup takes the frame to resumed and visible; TestApp.idle runs before the map tab is
        // clicked.
        controller = Robolectric.buildActivity(FrameActivity.class).setup();
        frame = controller.get();
        TestApp.idle();
        tab(1);
    }

    /**
     * The callback is empty, so callers rely on the TestApp.idle that follows, not the callback,
     * for the row to be stored before they go on.
     */
    private static void save(BmobObject row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
            }
        });
        TestApp.idle();
    }

    // an open request in Haikou; f: subject, grade, sex, price, time, address, isCovenantSuccess
    private static void offer(_User user, double lat, double lon, String... f) {
        // These are the defaults for the seven fields. Given values overwrite them from the front,
        // so offer(u, lat, lon, "英语") changes only the subject. More than seven values make
        // arraycopy throw.
        String[] v = {"数学", "初中二年级", "男", "30-40元/小时", "晚上", "海口市龙华区", "0"};
        System.arraycopy(f, 0, v, 0, f.length);
        covenantClass c = new covenantClass();
        c.setUser(user);
        // The profession copies the owner's role, so a request's role always follows its user.
        c.setProfessionCovenant(user.getTeacher_or_student());
        c.setSubjectCovenant(v[0]);
        c.setGradeClass(v[1]);
        c.setSexCovenant(v[2]);
        c.setPriceCovenant(v[3]);
        c.setTimeCovenant(v[4]);
        c.setAddressCovenant(v[5]);
        c.setIsCovenantSuccess(v[6]);
        c.setLocation_lat(lat);
        c.setLocation_lon(lon);
        save(c);
    }

    private List<ImageView> markers() {
        // Only ImageView children of the map view count as markers; any other children are
        // skipped.
        ViewGroup map = (ViewGroup) frame.findViewById(R.id.mapView);
        List<ImageView> list = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView) {
                list.add((ImageView) map.getChildAt(i));
            }
        }
        return list;
    }

    // taps a marker and waits for its info window's head image, so no image load outlives the test
    private void tap(View marker) throws InterruptedException {
        marker.performClick();
        ImageView head = (ImageView) frame.findViewById(R.id.infoWindow_img);
        // Sleeps in real time between idles, at most 250 × 20 ms = 5 s. It returns without failing
        // if no drawable appears; callers assert the image where it matters.
        for (int i = 0; i < 250 && head.getDrawable() == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
    }

    private static boolean centred(View marker) {
        View map = (View) marker.getParent();
        // True when the marker's horizontal midpoint and its bottom edge sit on the map's centre.
        // Integer division applies: on a 480×800 map, a 40-wide marker needs left 220 and bottom
        // 400.
        return marker.getLeft() + marker.getWidth() / 2 == map.getWidth() / 2 && marker.getBottom() == map.getHeight() / 2;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends one event at (0,0) at time 0, for views that react to a single ACTION_DOWN or
     * ACTION_UP rather than to a click.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * A straight 100 px downward move from (100,100) to (100,200) over 20 ms. In the last test,
     * each drag like this leaves the picked latitude above LAT.
     */
    private static void drag(View map) {
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        TestApp.idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * RadioButton is a TextView, so options of both kinds are found; the result is null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static FilterActivity openFilter(Intent started) {
        // The intent must name FilterActivity. The filter is built from that same intent so its
        // extras reach it.
        assertEquals(FilterActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FilterActivity.class, started).setup().get();
    }

    private static void pick(FilterActivity filter, String option) {
        View view = find(filter.getWindow().getDecorView(), option);
        // Radio options are clicked; any other match gets a bare ACTION_DOWN. An option that
        // cannot be found reaches touch as null and throws.
        if (view instanceof RadioButton) {
            view.performClick();
        } else {
            touch(view, MotionEvent.ACTION_DOWN);
        }
    }

    // picks the options on the FilterActivity that `from` started, taps 完成 and hands the result back
    private static void filter(Activity from, String... options) {
        // Consumes the next started intent, so it must come right after the touch that opened the
        // filter. Options must be given in the order the filter asks for them: grade, subject,
        // sex, price, distance, time.
        Intent started = shadowOf(from).getNextStartedActivity();
        FilterActivity filter = openFilter(started);
        for (String option : options) {
            pick(filter, option);
        }
        filter.findViewById(R.id.yueke).performClick();
        // Finishing shows that every group was accepted. The filter's result code and intent are
        // then delivered to the opener as if the filter had returned.
        assertTrue(filter.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
    }

    private static void assertStarted(Activity from, Class<?> screen, String userId, double lat) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check successive
        // launches. A missing lat extra reads as 0.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(userId, intent.getStringExtra("userId"));
        assertEquals(lat, intent.getDoubleExtra("lat", 0), 1e-9);
    }

    private static List<AlertDialog> dialogs(String message) {
        List<AlertDialog> found = new ArrayList<>();
        // Shown dialogs accumulate over the whole test, so a count of 1 after re-entering the tab
        // means the notice was not shown again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    private static _User serverUser(String id) {
        // A one-slot array is used because the anonymous listener can only write through an
        // effectively final local. found[0] stays null if the callback has not run by the time
        // TestApp.idle returns.
        final _User[] found = new _User[1];
        new BmobQuery<_User>().getObject(id, new QueryListener<_User>() {
            @Override
            public void done(_User user, BmobException e) {
                found[0] = user;
            }
        });
        TestApp.idle();
        return found[0];
    }

    private static List<CommonAddress> commonAddresses() {
        List<CommonAddress> found = new TestApp.Rows<CommonAddress>() { }.read();
        return found;
    }

    /**
     * Of the five requests only the first is expected to show. The second has isCovenantSuccess 1,
     * the third belongs to a student as the viewer is, the fourth names 三亚市 in its address, and
     * the fifth, at 20.05, lies about 5.56 km away, beyond the radius shown as 5. The one marker
     * sits at the fix and so is centred.
     */
    @Test
    public void firstFixCentresTheMapSavesThePlaceAndMarksOpenRequestsOfTheOtherRoleInCityAndRadius() {
        _User wang = TestApp.login("wang", "13800000001", "老师");
        _User zhao = TestApp.login("zhao", "13800000002", "学生");
        offer(wang, LAT, LON);
        offer(wang, 20.01, LON, "数学", "初中二年级", "男", "30-40元/小时", "晚上", "海口市龙华区", "1");
        offer(zhao, 20.01, LON);
        offer(wang, 20.01, LON, "数学", "初中二年级", "男", "30-40元/小时", "晚上", "三亚市吉阳区");
        offer(wang, 20.05, LON);
        _User me = TestApp.login("li", "13800000003", "学生");
        network("LTE");
        locate(true, LAT, LON);
        openMap();

        List<ImageView> markers = markers();
        assertEquals(1, markers.size());
        assertTrue(centred(markers.get(0)));
        assertEquals(R.mipmap.math_icon, shadowOf(markers.get(0).getDrawable()).getCreatedFromResId());
        assertEquals("5", text(frame, R.id.myDistance));
        assertEquals("1", text(frame, R.id.numberTeachOrStu));
        assertEquals("海口市", text(frame, R.id.location));
        // The fix is stored as String.valueOf(double), so the text is "20.0", not "20".
        assertEquals(String.valueOf(LAT), SharedPreferenceTool.readData(frame, "currentLat"));
        assertEquals(String.valueOf(LON), SharedPreferenceTool.readData(frame, "currentLon"));
        _User saved = serverUser(me.getObjectId());
        assertEquals(LAT, saved.getCurrent_latitude(), 1e-9);
        assertEquals(LON, saved.getCurrent_longitude(), 1e-9);
        assertEquals("海口市", saved.getCity());
        assertEquals(line(LAT, LON), saved.getCurrent_address());

        tab(3);
        tab(1);
        // After back and destroy, the test passes only if no queued work that runs during the 12 s
        // idle throws.
        frame.onBackPressed();
        controller.pause().stop().destroy();
        // no fix of either map view's location client reaches the closed frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
    }

    /**
     * A raw resource is copied to a local file, and its path becomes wang's head URL, so the info
     * window's image comes from a file on the device.
     */
    @Test
    public void tappingAMarkerShowsItsInfoWindowThatOpensTheTeacherAndClosesOnADrag() throws Exception {
        _User wang = TestApp.login("wang", "13800000001", "老师");
        File head = new File(app.getFilesDir(), "wang.png");
        try (InputStream in = app.getResources().openRawResource(R.mipmap.station_icon)) {
            Files.copy(in, head.toPath());
        }
        wang.setUserHeadUrl(head.getPath());
        wang.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        // Subject, grade, sex, price and time all differ from the defaults, so each info window
        // field can be traced to its source.
        offer(wang, 20.01, LON, "英语", "小学三年级", "女", "20-30元/小时", "上午");
        TestApp.login("li", "13800000003", "学生");
        network("WIFI");
        locate(true, LAT, LON);
        openMap();

        tap(markers().get(0));
        View window = frame.findViewById(R.id.infoWindow_layout);
        assertNotNull(window);
        assertEquals("wang--老师", text(frame, R.id.infoWindow_userName));
        assertEquals("女", text(frame, R.id.infoWindow_sex));
        assertEquals("20-30元/小时", text(frame, R.id.infoWindow_price));
        assertEquals("上午", text(frame, R.id.infoWindow_time));
        assertEquals("小学三年级", text(frame, R.id.infoWindow_grade));
        assertNotNull(((ImageView) frame.findViewById(R.id.infoWindow_img)).getDrawable());

        // The launch carries the owner's id and the request's latitude 20.01, not the viewer's
        // position.
        window.performClick();
        assertStarted(frame, MessageShowTeacherActivity.class, wang.getObjectId(), 20.01);

        // A drag on the map detaches the window, and a click on the detached view then starts
        // nothing.
        drag(frame.findViewById(R.id.mapView));
        assertNull(window.getParent());
        window.performClick();
        assertNull(shadowOf(frame).getNextStartedActivity());
    }

    /**
     * zhao posts a student request and wang, a teacher, views it. Without a MessageAuth row, the
     * map window and the short list both show the same toast and start nothing.
     */
    @Test
    public void aTeacherOpensAStudentFromMapAndShortListOnlyOnceVerified() throws Exception {
        _User zhao = TestApp.login("zhao", "13800000002", "学生");
        offer(zhao, LAT, LON);
        _User wang = TestApp.login("wang", "13800000001", "老师");
        network("WIFI");
        locate(true, LAT, LON);
        openMap();
        String notVerified = "老师，您还没有认证呢！请您先去认证吧。";

        tap(markers().get(0));
        assertEquals("zhao--同学", text(frame, R.id.infoWindow_userName));
        frame.findViewById(R.id.infoWindow_layout).performClick();
        assertEquals(notVerified, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frame).getNextStartedActivity());

        touch(frame.findViewById(R.id.layout_float), MotionEvent.ACTION_UP);
        SimpleMessageListActivity list = Robolectric.buildActivity(SimpleMessageListActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.simpleListView);
        shadowOf(rows).performItemClick(0);
        assertEquals(notVerified, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Saving an auth row with isAuth 1 and re-entering the tab lifts the block. The list
        // activity was built before that row existed, yet its row now opens the student screen, so
        // verification is checked on each click.
        MessageAuth auth = new MessageAuth();
        auth.setUser(wang);
        auth.setIsAuth("1");
        save(auth);
        tab(0);
        tab(1);
        tap(markers().get(0));
        frame.findViewById(R.id.infoWindow_layout).performClick();
        assertStarted(frame, MessageShowStudentActivity.class, zhao.getObjectId(), LAT);
        shadowOf(rows).performItemClick(0);
        assertStarted(list, MessageShowStudentActivity.class, zhao.getObjectId(), LAT);
    }

    /**
     * Pressing yueke (完成) while a group is still unchosen shows that group's prompt and keeps the
     * filter open. The loop picks each group right after its prompt.
     */
    @Test
    public void theFilterAsksForEachGroupInTurnAndRedrawsTheMatchesInTheChosenRadius() throws Exception {
        _User wang = TestApp.login("wang", "13800000001", "老师");
        offer(wang, 20.01, LON);
        offer(wang, 20.03, LON);
        offer(wang, 20.005, LON, "英语");
        TestApp.login("li", "13800000003", "学生");
        network("WIFI");
        locate(true, LAT, LON);
        openMap();
        assertEquals(3, markers().size());

        touch(frame.findViewById(R.id.filter_image), MotionEvent.ACTION_UP);
        Intent started = shadowOf(frame).getNextStartedActivity();
        FilterActivity filter = openFilter(started);
        String[][] steps = {{"初中二年级", "请选择你要筛选的年级"}, {"数学", "请选择你要筛选的科目"},
                {"男", "请选择你要筛选的性别"}, {"30-40元/小时", "请选择你要筛选的价格"},
                {"2km", "请选择你要筛选的搜索距离"}, {"晚上", "请选择你要筛选的家教的时间"}};
        for (String[] step : steps) {
            filter.findViewById(R.id.yueke).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            assertFalse(filter.isFinishing());
            pick(filter, step[0]);
        }
        filter.findViewById(R.id.yueke).performClick();
        assertEquals(12, shadowOf(filter).getResultCode());
        // The result code and intent the filter set are delivered to the frame unchanged.
        shadowOf(frame).receiveResult(started, 12, shadowOf(filter).getResultIntent());
        settle();

        // With 2km, the math request at 20.01 (about 1.1 km) stays. The one at 20.03 (about 3.3
        // km) is out of range and the English one fails the subject, leaving one marker, which the
        // launch confirms is at 20.01.
        List<ImageView> markers = markers();
        assertEquals(1, markers.size());
        tap(markers.get(0));
        frame.findViewById(R.id.infoWindow_layout).performClick();
        assertEquals(20.01, shadowOf(frame).getNextStartedActivity().getDoubleExtra("lat", 0), 1e-9);
        assertEquals("2", text(frame, R.id.myDistance));
        assertEquals("2", text(frame, R.id.numberTeachOrStu));
    }

    /**
     * The filter asks for 初中二年级, math, male, 30-40元/小时 and evening. The first request matches
     * grade, subject and price. The second matches only grade and subject. The third differs in
     * subject and the fourth in grade. Only the first is expected, together with the
     * similar-results toast.
     */
    @Test
    public void withoutAFullMatchTheMapShowsRequestsOfGradeSubjectAndOneMoreChoiceElseNone() throws Exception {
        _User wang = TestApp.login("wang", "13800000001", "老师");
        offer(wang, 20.01, LON, "数学", "初中二年级", "女", "30-40元/小时", "上午");
        offer(wang, 20.01, 110.331, "数学", "初中二年级", "女", "50元/小时以上", "上午");
        offer(wang, 20.01, 110.332, "英语");
        offer(wang, 20.01, 110.333, "数学", "初中三年级");
        TestApp.login("li", "13800000003", "学生");
        network("WIFI");
        locate(true, LAT, LON);
        openMap();
        assertEquals(4, markers().size());

        touch(frame.findViewById(R.id.filter_image), MotionEvent.ACTION_UP);
        filter(frame, "初中二年级", "数学", "男", "30-40元/小时", "5km", "晚上");
        assertEquals("只找到与您筛选相似的家教!", ShadowToast.getTextOfLatestToast());
        List<ImageView> markers = markers();
        assertEquals(1, markers.size());
        tap(markers.get(0));
        assertEquals("女", text(frame, R.id.infoWindow_sex));
        assertEquals("30-40元/小时", text(frame, R.id.infoWindow_price));

        touch(frame.findViewById(R.id.filter_image), MotionEvent.ACTION_UP);
        // No request has grade 高中一年级, so nothing partial is left to show and the map is cleared.
        filter(frame, "高中一年级", "数学", "男", "30-40元/小时", "5km", "晚上");
        assertEquals("没有找到与您筛选相相近的家教!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, markers().size());
    }

    /**
     * At 5 km the request at 20.06 (about 6.7 km) is out, leaving two rows. The first row is the
     * one at 20.01, 0.01 degrees away, shown as 1111.
     */
    @Test
    public void theShortListShowsRequestsInRadiusWithDistanceFiltersThemAndOpensOne() {
        _User wang = TestApp.login("wang", "13800000001", "老师");
        offer(wang, 20.01, LON);
        offer(wang, 20.005, LON, "英语");
        offer(wang, 20.06, LON);
        TestApp.login("li", "13800000003", "学生");
        network("WIFI");
        locate(true, LAT, LON);
        openMap();

        touch(frame.findViewById(R.id.layout_float), MotionEvent.ACTION_UP);
        Intent started = shadowOf(frame).getNextStartedActivity();
        // The short list receives the current radius as an int extra in metres.
        assertEquals(5000, started.getIntExtra("distance", 0));
        SimpleMessageListActivity list = Robolectric.buildActivity(SimpleMessageListActivity.class, started).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.simpleListView);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("wang-老师", ((TextView) row.findViewById(R.id.simple_user_name)).getText().toString());
        assertEquals("距离: 1111", ((TextView) row.findViewById(R.id.simple_user_distance)).getText().toString());

        // The list's filter opens on ACTION_DOWN of its yueke view, while the frame's filter_image
        // opens it on ACTION_UP.
        touch(list.findViewById(R.id.yueke), MotionEvent.ACTION_DOWN);
        filter(list, "初中二年级", "数学", "男", "30-40元/小时", "5km", "晚上");
        assertEquals(1, rows.getAdapter().getCount());
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("约课科目: 数学", ((TextView) row.findViewById(R.id.simple_user_yue_subject)).getText().toString());
        shadowOf(rows).performItemClick(0);
        assertStarted(list, MessageShowTeacherActivity.class, wang.getObjectId(), 20.01);
    }

    /**
     * The test starts with no network and GPS off. The no-network notice appears once and stays at
     * one after re-entering the tab. The count 0 and the empty-area toast follow from there being
     * no requests yet.
     */
    @Test
    public void noNetworkAndGpsOffNoticesShowOncePerProcessAndAPickedPointRecentresTheMap() {
        _User wang = TestApp.login("wang", "13800000001", "老师");
        TestApp.login("li", "13800000003", "学生");
        network(null);
        locate(false, 20.03, 110.35);
        openMap();
        String noNetwork = app.getString(R.string.custom_dialog_noNetwork_message);
        String noGps = app.getString(R.string.custom_dialog_openGPS_message);
        assertEquals(1, dialogs(noNetwork).size());
        assertEquals("0", text(frame, R.id.numberTeachOrStu));
        assertTrue(ShadowToast.showedToast("在您的周围内 没有你需要的家教，您可以点击赛选按钮 增加你的搜索范围"));
        tab(0);
        tab(1);
        assertEquals(1, dialogs(noNetwork).size());

        // A request is placed exactly at the network fix. With the network back, re-entering the
        // tab brings up the GPS notice, and the marker is not centred until a point is picked.
        offer(wang, 20.03, 110.35);
        network("LTE");
        tab(0);
        tab(1);
        assertEquals(1, dialogs(noGps).size());
        assertFalse(centred(markers().get(0)));
        // With no position of the user's, the short list and its filter say so
        touch(frame.findViewById(R.id.layout_float), MotionEvent.ACTION_UP);
        SimpleMessageListActivity list = Robolectric.buildActivity(SimpleMessageListActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup().get();
        touch(list.findViewById(R.id.yueke), MotionEvent.ACTION_DOWN);
        filter(list, "初中二年级", "数学", "男", "30-40元/小时", "5km", "晚上");
        assertEquals("在您所选的距离内没有家教...", ShadowToast.getTextOfLatestToast());

        // The GPS notice's negative button opens LocationActivity. Its OK result, code 21 with the
        // point, is handed back to the frame, after which the same marker is centred.
        dialogs(noGps).get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        Intent started = shadowOf(frame).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), started.getComponent().getClassName());
        LocationActivity pickScreen = Robolectric.buildActivity(LocationActivity.class, started).setup().get();
        settle();
        pickScreen.findViewById(R.id.location_ok).performClick();
        TestApp.idle();
        assertEquals(21, shadowOf(pickScreen).getResultCode());
        shadowOf(frame).receiveResult(started, 21, shadowOf(pickScreen).getResultIntent());
        settle();
        assertTrue(centred(markers().get(0)));

        // Re-entering the tab once more shows neither notice a second time.
        tab(0);
        tab(1);
        assertEquals(1, dialogs(noGps).size());
        assertEquals(1, dialogs(noNetwork).size());
    }

    /**
     * GPS is off, no fix is simulated and no point is stored. The picker shows two toasts, and its
     * OK returns the fixed default point asserted below.
     */
    @Test
    public void withNoFixNoStoredPointAndNoUserPointThePickerOpensAtTheDefaultPointAndSaysSo() {
        TestApp.login("li", "13800000003", "学生");
        network("LTE");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openMap();
        dialogs(app.getString(R.string.custom_dialog_openGPS_message)).get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        LocationActivity pickScreen = Robolectric.buildActivity(LocationActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(ShadowToast.showedToast("可能是你禁止了你的位置信息访问，所以不能定位"));
        assertTrue(ShadowToast.showedToast("不过没关系，你可以在地图上选择你的位置。"));
        pickScreen.findViewById(R.id.location_ok).performClick();
        TestApp.idle();
        Intent result = shadowOf(pickScreen).getResultIntent();
        assertEquals(20.004389, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(110.349036, result.getDoubleExtra("lon", 0), 1e-9);
    }

    @Test
    public void pickingALocationFromTheLessonFormSavesThenUpdatesTheUsersCommonAddress() {
        _User me = TestApp.login("li", "13800000003", "学生");
        network("WIFI");
        locate(true, LAT, LON);
        openMap();
        frame.findViewById(R.id.yueke).performClick();
        aboutClassActivity form = Robolectric.buildActivity(aboutClassActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup().get();

        // The form's address field opens the picker twice, and each time it starts at the fix's
        // address line. Visit 0 drags once and visit 1 twice, so the two visits return different
        // latitudes above LAT.
        for (int visit = 0; visit < 2; visit++) {
            form.findViewById(R.id.location_address).performClick();
            Intent started = shadowOf(form).getNextStartedActivity();
            assertEquals(LocationActivity.class.getName(), started.getComponent().getClassName());
            LocationActivity pickScreen = Robolectric.buildActivity(LocationActivity.class, started).setup().get();
            settle();
            assertEquals(line(LAT, LON), text(pickScreen, R.id.custom_location_address));
            for (int i = 0; i <= visit; i++) {
                drag(pickScreen.findViewById(R.id.mapView_location));
            }
            pickScreen.findViewById(R.id.location_ok).performClick();
            TestApp.idle();

            assertEquals(21, shadowOf(pickScreen).getResultCode());
            Intent result = shadowOf(pickScreen).getResultIntent();
            double lat = result.getDoubleExtra("lat", 0);
            assertTrue(lat > LAT);
            assertEquals(LON, result.getDoubleExtra("lon", 0), 1e-9);
            String address = line(lat, LON);
            assertEquals(address, text(pickScreen, R.id.custom_location_address));
            assertEquals(address, result.getStringExtra("address"));
            // There is still one CommonAddress after the second visit, so the second pick updates
            // the saved row instead of adding one.
            List<CommonAddress> saved = commonAddresses();
            assertEquals(1, saved.size());
            assertEquals(me.getObjectId(), saved.get(0).getUser().getObjectId());
            assertEquals(lat, saved.get(0).getCommonLat(), 1e-9);
            assertEquals(address, saved.get(0).getAddress());
            // The current and common preference pairs both hold the picked point after each visit.
            for (String key : new String[]{"current", "common"}) {
                assertEquals(String.valueOf(lat), SharedPreferenceTool.readData(form, key + "Lat"));
                assertEquals(String.valueOf(LON), SharedPreferenceTool.readData(form, key + "Lon"));
            }
            assertEquals(address, serverUser(me.getObjectId()).getCurrent_address());

            // Handing the picker's result back sets the form's address field to the picked address
            // line.
            shadowOf(form).receiveResult(started, 21, result);
            TestApp.idle();
            assertEquals(address, text(form, R.id.location_address));
        }
    }
}

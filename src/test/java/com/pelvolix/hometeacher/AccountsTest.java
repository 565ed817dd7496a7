/*
 * Robolectric tests that walk the account screens end to end: splash skip, back and ad taps, the
 * guide pages, registration, login, password reset and logout. Each step builds the next activity
 * from the intent the previous one started, and checks outcomes through toasts, shared
 * preferences, the current Bmob user and further started intents. Delayed starts are exercised by
 * idling the main looper for fixed durations. Private helpers type text, press buttons, build
 * swipes, read the next activity class and collect tab labels.
 */
package com.pelvolix.hometeacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.pelvolix.hometeacher.javabean.Image_Advertisement;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.activity.GlideActivity;
import com.pelvolix.hometeacher.view.activity.LoginActivity;
import com.pelvolix.hometeacher.view.activity.MainActivity;
import com.pelvolix.hometeacher.view.activity.RegisterActivity;
import com.pelvolix.hometeacher.view.activity.ResetPassWord;
import com.pelvolix.hometeacher.view.activity.SettingActivity;
import com.pelvolix.hometeacher.view.activity.ShowBRWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void laterStart() {
        // The guide has been seen: each start below is a later one
        SharedPreferenceTool.writeData(RuntimeEnvironment.getApplication(), "isFrist", "1");
    }

    @Test
    public void splashSkipGoesToLoginAtOnceBackLeavesForGoodAndAdTapOpensItsPage() throws Exception {
        // setupActivity takes the splash through create, start, resume and visible, so its
        // countdown is already running.
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        ((View) splash.findViewById(R.id.currentTime).getParent()).performClick();
        // The skip tap must start login at once and finish the splash; next() also removes that
        // intent from the queue.
        assertEquals(LoginActivity.class, next(splash));
        assertTrue(splash.isFinishing());
        // Eight idle seconds let any delayed start fire; an empty queue shows the skip left none
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Back during the countdown, before the ad has come: nothing opens later
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Back is pressed while resumed, then the activity is fully destroyed before the idle
        // below.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Leaving by back must not open anything once the timer would have run out.
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        splash = Robolectric.setupActivity(MainActivity.class);
        // The ad must be on screen before the tap, or the url and type checks below cannot match.
        TestApp.idle();
        splash.findViewById(R.id.main_activity_picture).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(ShowBRWebActivity.class.getName(), web.getComponent().getClassName());
        // The intent's url is looked up among the stored ad rows to learn which content type it
        // should carry.
        List<Image_Advertisement> ads = new TestApp.Rows<Image_Advertisement>() { }.read();
        String type = null;
        for (Image_Advertisement ad : ads) {
            if (ad.getUrlContent().equals(web.getStringExtra("url"))) {
                type = ad.getContentType();
            }
        }
        assertEquals(type, web.getStringExtra("type"));
        // A non-null type also shows the url matched one of the ads.
        assertTrue(type != null && splash.isFinishing());
        // As after the skip, tapping the ad leaves no delayed start behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guidePagesFlipByThemselvesAndBySwipeAndStopOnTheLast() {
        GlideActivity glide = Robolectric.setupActivity(GlideActivity.class);
        ViewFlipper fliper = (ViewFlipper) glide.findViewById(R.id.fliper);
        // The host reports its window as hidden, which would hold the flipper still
        fliper.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Just over three seconds gives exactly one automatic flip, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, fliper.getDisplayedChild());

        // A rightward drag from x 50 to 300 goes back a page and keeps the automatic flipping.
        swipe(fliper, 50, 300);
        assertEquals(0, fliper.getDisplayedChild());
        assertTrue(fliper.isFlipping());
        // Dragging back on the first page stays there and stops the flipping.
        swipe(fliper, 50, 300);
        assertEquals(0, fliper.getDisplayedChild());
        assertFalse(fliper.isFlipping());
        // A leftward drag moves forward and starts the flipping again.
        swipe(fliper, 300, 50);
        assertEquals(1, fliper.getDisplayedChild());
        assertTrue(fliper.isFlipping());

        int last = fliper.getChildCount() - 1;
        // From page 1, last - 1 swipes reach the last page; the loop makes one more to show the
        // end does not wrap.
        for (int i = 1; i <= last; i++) {
            swipe(fliper, 300, 50);
        }
        assertEquals(last, fliper.getDisplayedChild());
        // The last page stops the flipping, and ten idle seconds leave it in place.
        assertFalse(fliper.isFlipping());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(last, fliper.getDisplayedChild());
    }

    @Test
    public void registerFromLoginReturnsTheUserAndLogsIn() {
        LoginActivity login = startLogin();
        // The register entry starts RegisterActivity for a result rather than with a plain start.
        TestApp.touch(login.findViewById(R.id.yueke));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), request.intent.getComponent().getClassName());
        // The register screen is built from the request's own intent, as the system would start
        // it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();
        fillRegister(register, "zhang", "pw1", "13800000001", R.id.register_type_teacher);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        assertEquals(66, shadowOf(register).getResultCode());

        // Delivering that result to login is what logs the new user in and opens the tabs.
        shadowOf(login).receiveResult(request.intent, 66, shadowOf(register).getResultIntent());
        TestApp.idle();
        assertEquals(FrameActivity.class, next(login));
        // The session user carries the entered name and phone, with the teacher radio button
        // stored as the teacher role text.
        _User user = BmobUser.getCurrentUser(_User.class);
        assertEquals("zhang", user.getUsername());
        assertEquals("老师", user.getTeacher_or_student());
        assertEquals("13800000001", user.getMobilePhoneNumber());
    }

    @Test
    public void registerRefusesMissingFieldsInOrderAndTakenNameOrPhone() {
        // The name and phone used here are the ones the last two cases expect to be refused as
        // taken.
        TestApp.login("li", "13900000002", "学生");
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Each case fills one more field, so the toast names the first still missing one in field
        // order.
        String[][] cases = {
                {"", "", "", "注册的用户名不能为空!"},
                {"wang", "", "", "注册的密码不能为空!"},
                {"wang", "pw", "", "注册的电话不能为空!"},
                {"wang", "pw", "13700000003", "您还没有选择您的角色，老师还是学生/家长"},
        };
        for (String[] c : cases) {
            // role 0 checks no radio button, leaving the role unset for all four cases.
            fillRegister(register, c[0], c[1], c[2], 0);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fillRegister(register, "li", "pw", "13700000003", R.id.register_type_student);
        assertEquals("注册失败,用户名已经被注册了", ShadowToast.getTextOfLatestToast());
        fillRegister(register, "wang", "pw", "13900000002", R.id.register_type_student);
        assertEquals("注册失败,电话已经被注册了", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginSavesTheSessionOpensTheFourTabsAndALaterStartGoesStraightThere() {
        // Registers directly through Bmob with a head image path and no email, bypassing the
        // register screen.
        signUp("zhao", "secret", null, "/head.png");
        LoginActivity login = startLogin();
        type(login, R.id.login_account, "zhao");
        type(login, R.id.login_PassWord, "secret");
        TestApp.touch(login.findViewById(R.id.login));
        TestApp.idle();
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        // Login keeps name, password and head url in preferences for later starts.
        assertEquals("zhao", SharedPreferenceTool.readData(login, "userName"));
        assertEquals("secret", SharedPreferenceTool.readData(login, "userPassWord"));
        assertEquals("/head.png", SharedPreferenceTool.readData(login, "headUrl"));
        assertEquals(FrameActivity.class, next(login));

        // A fresh FrameActivity is checked directly; its tab labels are gathered from the whole
        // view tree in layout order.
        FrameActivity frame = Robolectric.setupActivity(FrameActivity.class);
        List<String> titles = new ArrayList<>();
        tabTitles(frame.getWindow().getDecorView(), titles);
        assertEquals(Arrays.asList("助教", "地图", "消息", "我的"), titles);

        // With the session saved, the splash timer leads to the tabs instead of login.
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(FrameActivity.class, next(splash));
        // The login screen of a later visit shows the saved name
        assertEquals("zhao", ((EditText) startLogin().findViewById(R.id.login_account)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        signUp("zhao", "secret", null, null);
        LoginActivity login = startLogin();
        // Each case blanks one field; both fields are retyped on every pass.
        String[][] cases = {{"", "x", "用户名不能为空!"}, {"zhao", "", "密码不能为空!"}};
        for (String[] c : cases) {
            type(login, R.id.login_account, c[0]);
            type(login, R.id.login_PassWord, c[1]);
            TestApp.touch(login.findViewById(R.id.login));
            TestApp.idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The name stays from the last case, so only the password is wrong.
        type(login, R.id.login_PassWord, "wrong");
        TestApp.touch(login.findViewById(R.id.login));
        TestApp.idle();
        assertEquals("登陆失败用户名或密码不正确", ShadowToast.getTextOfLatestToast());
        // A refused login starts nothing, keeps no session and stores no password, so readData
        // gives its default "0".
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(BmobUser.getCurrentUser(_User.class));
        assertEquals("0", SharedPreferenceTool.readData(login, "userPassWord"));
    }

    @Test
    public void resetPasswordFromLoginChecksTheEmailAndSendsTheRequest() {
        signUp("sun", "pw", "sun@example.com", null);
        LoginActivity login = startLogin();
        TestApp.touch(login.findViewById(R.id.forget_passWord));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPassWord.class.getName(), intent.getComponent().getClassName());
        ResetPassWord reset = Robolectric.buildActivity(ResetPassWord.class, intent).setup().get();
        // Cases run from empty to bad format to an address other than the registered one; only the
        // last gets the success text.
        String[][] cases = {
                {"", "邮箱不能为空"},
                {"sun.example.com", "邮箱格式不正确"},
                {"moon@example.com", "操作失败,填写的邮箱与注册邮箱不匹配"},
                {"sun@example.com", "重置密码请求成功，请到sun@example.com邮箱进行密码重置操作"},
        };
        for (String[] c : cases) {
            type(reset, R.id.edit_email, c[0]);
            TestApp.touch(reset.findViewById(R.id.reset_PS_button));
            TestApp.idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndClosesTheFrame() {
        TestApp.login("zhou", "13600000004", "学生");
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        // goOut(null) is called directly instead of waiting for the timer; with a session it
        // starts the frame.
        splash.goOut(null);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestApp.idle();
        // Three keys are seeded with "1" so the logout can be seen resetting them to "0".
        for (String key : new String[]{"isAuth", "currentLat", "currentLon"}) {
            SharedPreferenceTool.writeData(frame, key, "1");
        }
        ((FragmentTabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab index 3 is the fourth tab, where the settings entry lives.
        TestApp.idle();
        frame.findViewById(R.id.mySetting).performClick();
        Intent intent = shadowOf(frame).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View outLogin = setting.findViewById(R.id.outLogin);
        // A finger lifted outside the button cancels
        outLogin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The up event lands 50 px beyond the button's right edge.
        outLogin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, outLogin.getWidth() + 50, 1, 0));
        assertFalse(setting.isFinishing());
        assertEquals("1", SharedPreferenceTool.readData(setting, "isAuth"));
        TestApp.touch(outLogin);

        assertNull(BmobUser.getCurrentUser(_User.class));
        for (String key : new String[]{"isAuth", "currentLat", "currentLon"}) {
            assertEquals("0", SharedPreferenceTool.readData(setting, key));
        }
        assertTrue(setting.isFinishing());
        assertTrue(frame.isFinishing());
        splash = Robolectric.setupActivity(MainActivity.class);
        // With no session left, leaving the splash now goes to login.
        splash.goOut(null);
        assertEquals(LoginActivity.class, next(splash));
    }

    /**
     * Reaches login the way the app does, through the splash, building it from the intent
     * goOut(null) started.
     */
    private static LoginActivity startLogin() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        splash.goOut(null);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Creates the account straight through Bmob with the student role; the empty callback ignores
     * the outcome.
     */
    private static void signUp(String name, String passWord, String email, String head) {
        _User user = new _User();
        user.setUserHeadUrl(head);
        user.setUsername(name);
        user.setPassword(passWord);
        user.setEmail(email);
        user.setTeacher_or_student("学生");
        user.signUp(new SaveListener<_User>() {
            @Override
            public void done(_User u, BmobException e) {
            }
        });
        TestApp.idle();
    }

    /**
     * Fields are overwritten on each call, but a radio button once checked stays checked, because
     * role 0 changes nothing.
     */
    private static void fillRegister(RegisterActivity register, String name, String passWord, String phone, int role) {
        type(register, R.id.register_UserName, name);
        type(register, R.id.register_UserPs, passWord);
        type(register, R.id.register_phone, phone);
        if (role != 0) {
            ((RadioButton) register.findViewById(role)).setChecked(true);
        }
        TestApp.touch(register.findViewById(R.id.register_button));
        TestApp.idle();
    }

    /**
     * Each call takes one intent off the shadow's queue, so two calls read two different starts;
     * an unloadable class fails the test.
     */
    private static Class<?> next(Activity activity) {
        try {
            return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first walk that collects the text of every view with id tab_text.
     */
    private static void tabTitles(View view, List<String> titles) {
        if (view.getId() == R.id.tab_text) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A 100 ms horizontal drag at y 100 with one move halfway; fromX < toX drags rightward.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}

/*
 * Robolectric tests that drive the Me tab and the screens it opens: a user is signed up through
 * TestApp, logged in on LoginActivity, and the FrameActivity that login starts is built and
 * switched to its fourth tab. Helpers then tap rows, build whichever activity the tap started from
 * its intent, and hand finished screens' results back to their starters with receiveResult. Checks
 * read views, toasts, dialogs and records queried back through BmobQuery. The fields frame, me,
 * user and header are filled by the helpers, so signUp and meTab must run before tap, profile or
 * leave. A one-shot loopback HTTP server serves PAGE to the web screens.
 */
package com.pelvolix.hometeacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pelvolix.hometeacher.javabean.Image_Advertisement;
import com.pelvolix.hometeacher.javabean.MessageAuth;
import com.pelvolix.hometeacher.javabean.MyCollection;
import com.pelvolix.hometeacher.javabean.OtherSystemTable;
import com.pelvolix.hometeacher.javabean.UserSuggest;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.activity.LoginActivity;
import com.pelvolix.hometeacher.view.activity.MainActivity;
import com.pelvolix.hometeacher.view.activity.ShowWebActivity;
import com.pelvolix.hometeacher.view.activity.UpdatePersonalMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, which shownRound reads to check the head image's
 * colour and rounded corners.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest {

    /**
     * Ignores the outcome; tests check the stored state afterwards instead of the callback's
     * error.
     */
    private static final UpdateListener NONE = new UpdateListener() {
        @Override
        public void done(BmobException e) {
        }
    };
    /**
     * Same as NONE for saves; a failed save only shows up in later assertions.
     */
    private static final SaveListener<String> SAVED = new SaveListener<String>() {
        @Override
        public void done(String s, BmobException e) {
        }
    };
    /**
     * The two paragraphs' text joined gives 第一段第二段, which parsed waits for and the share text
     * starts with; the title becomes the share subject and the collection title. The
     * collected-page test expects the third image, resolved against the page's host, as the saved
     * picture URL.
     */
    private static final String PAGE = "<html><head><title>家教新闻</title></head><body><p>第一段</p>"
            + "<img src='a.jpg'><img src='b.png'><img src='/img/c.jpg'><p>第二段</p></body></html>";

    /**
     * Set by meTab; results of profile screens are handed back to it and share or call intents are
     * read from it.
     */
    private FrameActivity frame;
    /**
     * The fragment found by tag "simple3" after switching to the fourth tab; its view is re-read
     * after each refresh.
     */
    private Fragment me;
    private _User user;
    /**
     * Intent the header tap started, kept so leave can deliver the profile's result against it.
     */
    private Intent header;
    /**
     * Opened only by serve; tearDown closes it so a waiting accept ends with an IOException.
     */
    private ServerSocket server;
    /**
     * Volatile because the server thread writes the request line and the test thread reads it.
     */
    private volatile String request;

    @After
    public void tearDown() throws IOException {
        // Only the splash test sets these; clearing them keeps later tests from sending HTTP
        // through a port that is now closed.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.close();
        }
    }

    /**
     * Clicks then runs TestApp.idle, so assertions after it see the outcome of the click.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Builds the class named by the intent's component and passes the intent, so the extras
        // arrive; an intent without an explicit component throws here.
        T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        TestApp.idle();
        return a;
    }

    /**
     * Signs up, then logs in, returning the Me tab's root view.
     */
    private View me(String name, String role, String ability) {
        signUp(name, role, ability);
        return meTab(name);
    }

    /** Signs the user up, with the rest of a complete profile when an ability is given. */
    private void signUp(String name, String role, String ability) {
        // The phone is built from the name's String hash, which is fixed by the language, so a
        // given name always gets the same number.
        user = TestApp.login(name, "138" + Math.abs(name.hashCode()), role);
        // Without an ability the profile stays incomplete, which is what the student prompts in
        // the tests rely on.
        if (ability != null) {
            user.setAbility(ability);
            user.setTeachLevel("大学二年级");
            user.setSex("男");
            user.setCurrent_address("海口市龙华路1号");
            user.setCity("海口");
            user.setUserSchool("海南大学");
            user.update(NONE);
            TestApp.idle();
        }
        // Logging out makes meTab go through the login screen instead of an already open session.
        BmobUser.logOut();
    }

    /** Logs in on the login screen and opens the Me tab of the frame it starts. */
    private View meTab(String name) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(name);
        ((EditText) login.findViewById(R.id.login_PassWord)).setText("123456");
        TestApp.touch(login.findViewById(R.id.login));
        // The frame is built from the intent the login screen started, so it gets whatever extras
        // login passes on.
        frame = Robolectric.buildActivity(FrameActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestApp.idle();
        ((FragmentTabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        TestApp.idle();
        // Looked up only after the tab switch and TestApp.idle, because its view is read right
        // away.
        me = frame.getSupportFragmentManager().findFragmentByTag("simple3");
        return me.getView();
    }

    /** Taps a row of the Me tab and opens the screen it starts. */
    private <T extends Activity> T tap(int id) throws Exception {
        me.getView().findViewById(id).performClick();
        TestApp.idle();
        // The screen the row started is built and returned, typed as the caller expects.
        return open(shadowOf(frame).getNextStartedActivity());
    }

    /** Taps the Me tab's header and opens the profile screen it starts. */
    private Activity profile() throws Exception {
        me.getView().findViewById(R.id.topLayout).performClick();
        // Kept in the field because leave needs the same intent to route the result back.
        header = shadowOf(frame).getNextStartedActivity();
        return open(header);
    }

    /** Leaves the profile by its back icon and hands its result to the Me tab. */
    private void leave(Activity profile) {
        click(profile, R.id.station_image);
        // The profile's result code and data go to the frame, which refreshes the Me tab from
        // them.
        result(profile, frame, header);
    }

    /** Hands the result of a finished screen to the one that started it. */
    private static void result(Activity from, Activity to, Intent started) {
        // Fails early if the screen did not finish, since an unfinished screen has no result to
        // hand on.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        TestApp.idle();
    }

    /** Taps a profile row, checks the field the editor opens for, types the text and saves it. */
    private static Intent edit(Activity profile, int row, String mark, String typed) throws Exception {
        profile.findViewById(row).performClick();
        // Every editor is started with a "mark" extra naming the field it edits.
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(mark, started.getStringExtra("mark"));
        // With typed null only the routing is checked; the caller gets the intent back to open the
        // editor itself.
        if (typed != null) {
            Activity editor = open(started);
            ((EditText) editor.findViewById(mark.equals("name") ? R.id.upDateContent_name
                    : mark.equals("problem") ? R.id.upDateContent_problem : R.id.upDateContent_other)).setText(typed);
            click(editor, R.id.yueke);
            // A successful save finishes the editor with result code 33.
            assertEquals(33, shadowOf(editor).getResultCode());
            result(editor, profile, started);
        }
        return started;
    }

    /** Checks that each profile row opens the editor for its field. */
    private static void rows(Activity profile, Object... rowsAndMarks) throws Exception {
        // Walks pairs of row id and mark; an odd-length array throws on the missing mark.
        for (int i = 0; i < rowsAndMarks.length; i += 2) {
            edit(profile, (Integer) rowsAndMarks[i], (String) rowsAndMarks[i + 1], null);
        }
    }

    private static _User stored(String objectId) {
        // One-slot array so the anonymous listener can write the answer; the error is ignored, so
        // a failed or not yet answered query returns null.
        final _User[] found = new _User[1];
        new BmobQuery<_User>().getObject(objectId, new QueryListener<_User>() {
            @Override
            public void done(_User u, BmobException e) {
                found[0] = u;
            }
        });
        TestApp.idle();
        return found[0];
    }

    private List<MyCollection> collections() {
        BmobQuery<MyCollection> query = new BmobQuery<>();
        query.addWhereEqualTo("user", user);
        // The empty braces make an anonymous subclass, which keeps MyCollection in its generic
        // superclass signature.
        List<MyCollection> found = new TestApp.Rows<MyCollection>() { }.read(query);
        return found;
    }

    private void collect(String title, String url) {
        MyCollection c = new MyCollection();
        c.setUser(user);
        c.setMessageTitle(title);
        c.setMessageUrl(url);
        // Pages opened from collections carry this type, which the collected-page test's later
        // favourite saves with.
        c.setMessageType("学习资源");
        c.save(SAVED);
        TestApp.idle();
    }

    /** Serves the page once on this machine (on Wi-Fi: the web screens need a network), returns its port. */
    private int serve() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as connected so screens that check the network go on to load the page.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Port 0 takes any free port; backlog 1 and the loopback address keep the server to this
        // machine.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Handles a single connection and then ends.
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Saved so the splash test can see whether the request went through the proxy.
                request = in.readLine();
                // Skips the headers up to the blank line that ends them.
                while (!in.readLine().isEmpty()) {
                }
                // Content-Length counts UTF-8 bytes, not characters; each Chinese character here
                // takes three bytes.
                byte[] body = PAGE.getBytes("UTF-8");
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                s.getOutputStream().write(body);
            } catch (IOException e) {
            }
        }).start();
        return server.getLocalPort();
    }

    /** Waits until the page's jsoup worker has read the paragraphs. */
    private static void parsed(Activity web) throws Exception {
        // Reads the screen's private content field, since the parsed text is not shown in a view
        // the test can read.
        Field content = web.getClass().getDeclaredField("content");
        content.setAccessible(true);
        // Polls up to 500 times at 20 ms, about 10 seconds, sleeping instead of idling because the
        // parse runs off the main thread.
        for (int i = 0; i < 500 && !"第一段第二段".equals(content.get(web)); i++) {
            Thread.sleep(20);
        }
        assertEquals("第一段第二段", content.get(web));
    }

    /** Waits until Glide shows the red head image, and checks that it is cut round. */
    private static void shownRound(ImageView view) throws Exception {
        // Up to 250 rounds of idle then 20 ms sleep, about 5 seconds, for Glide to load and decode
        // the image.
        for (int i = 0; i < 250; i++) {
            TestApp.idle();
            if (view.getDrawable() != null && view.getDrawable().getCurrent() instanceof GlideBitmapDrawable) {
                Bitmap b = ((GlideBitmapDrawable) view.getDrawable().getCurrent()).getBitmap();
                // A red centre proves the picked image arrived rather than a placeholder.
                if (b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == Color.RED) {
                    // The corner of a square red image would be opaque; alpha 0 there shows the
                    // image was cropped round.
                    assertEquals(0, Color.alpha(b.getPixel(0, 0)));
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("head image not shown");
    }

    /** Picks a red square in the profile's picker, checks it is shown round and saved as the head URL. */
    private void pickHead(Activity profile) throws Exception {
        click(profile, R.id.personal_image_layout);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // The head row must ask for a picker, not start the camera or another screen.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 400 by 400 solid red bitmap is returned as the "data" extra, as if the picker
        // answered.
        Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", red));
        TestApp.idle();
        assertEquals("保存成功", toast());
        // The stored head URL is a path to a file written on this device.
        String url = stored(user.getObjectId()).getUserHeadUrl();
        assertTrue(new File(url).isFile());
        // The same path is kept in shared preferences under headUrl.
        assertEquals(url, SharedPreferenceTool.readData(profile, "headUrl"));
        shownRound((ImageView) profile.findViewById(R.id.personal_image_head));
    }

    @Test
    public void meTabShowsAVerifiedTeacherWithACompleteProfile() {
        signUp("teacher1", "老师", "数学");
        // An auth record marked "1" is saved before login, so the Me tab finds the teacher
        // verified.
        MessageAuth auth = new MessageAuth();
        auth.setUser(user);
        auth.setIsAuth("1");
        auth.save(SAVED);
        View me = meTab("teacher1");
        assertEquals("teacher1", text(me.findViewById(R.id.myUserName)));
        // Teachers get their ability with the "我能教: " prefix.
        assertEquals("我能教: 数学", text(me.findViewById(R.id.myUserSkill)));
        assertEquals("我的学生", text(me.findViewById(R.id.my)));
        assertEquals(View.GONE, me.findViewById(R.id.myFinish).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.myAuthentication).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.auth_marker_img).getVisibility());
        // The service number shown comes from the stored system data.
        assertEquals("4008000000", text(me.findViewById(R.id.servicePhoneNumber)));
    }

    @Test
    public void newStudentGetsThePromptsAndTheMessagesForNothing() throws Exception {
        // Deletes the two system rows that hold the service phone and the usage text, so both
        // lookups fail.
        new OtherSystemTable().delete("NFyQ666E", NONE);
        new OtherSystemTable().delete("jaJQ666K", NONE);
        View me = me("student0", "学生", null);
        assertEquals("你还没有完善你的个人信息呢，去完善吧！", text(me.findViewById(R.id.myUserSkill)));
        assertEquals("我的老师", text(me.findViewById(R.id.my)));
        assertEquals(View.VISIBLE, me.findViewById(R.id.myFinish).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.auth_marker_img).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.myAuthentication).getVisibility());

        me.findViewById(R.id.myServicePhone).performClick();
        // Without the phone row the tap only toasts a network warning; no dialog is shown.
        assertEquals("现在无法获得客服电话，请检查你的网络是否可用...", toast());
        tap(R.id.myUseDescription);
        // The failure toast ends with the id of the deleted usage row.
        assertEquals("加载失败对象不存在: jaJQ666K", toast());
        tap(R.id.myCollection);
        assertEquals("您还没有添加过任何收藏。", toast());
        Activity suggest = tap(R.id.mySuggest);
        // An empty suggestion is refused before anything is saved.
        click(suggest, R.id.yueke);
        assertEquals("提交的内容不能为空哦！", toast());
    }

    @Test
    public void studentEditsAProfileRowAndTheMeTabRefreshes() throws Exception {
        me("student1", "学生", null);
        Activity profile = profile();
        // The student's problem row stores its text in the ability field, as the check on the
        // stored user shows.
        edit(profile, R.id.personal_problem_layout, "problem", "函数题不会做");
        assertEquals("数据保存成功", toast());
        assertEquals("函数题不会做", stored(user.getObjectId()).getAbility());
        assertEquals("函数题不会做", text(profile.findViewById(R.id.personal_problem)));

        leave(profile);
        // Students get the text without the teacher prefix once the profile's result refreshes the
        // tab.
        assertEquals("函数题不会做", text(me.getView().findViewById(R.id.myUserSkill)));
    }

    @Test
    public void editorRefusesEmptyTextOrNoChoiceAndSavesAChoice() throws Exception {
        me("student2", "学生", null);
        Activity profile = profile();
        // These rows are only checked for routing; their editors are not opened.
        rows(profile, R.id.personal_address_layout, "address", R.id.personal_city_layout, "city",
                R.id.personal_phone_layout, "phone", R.id.personal_school_layout, "school",
                R.id.personal_email_layout, "email");
        // Each row: profile row id, mark, and the toast shown when nothing is typed or chosen.
        Object[][] refused = {{R.id.personal_name_layout, "name", "填写的内容不能为空哦..."},
                {R.id.personal_grade_layout, "level", "您还没有选择受教育的程度"},
                {R.id.personal_sex_layout, "sex", "您还没有选择性别"}};
        for (Object[] c : refused) {
            Activity editor = open(edit(profile, (Integer) c[0], (String) c[1], null));
            click(editor, R.id.yueke);
            assertEquals(c[2], toast());
            // A refused save leaves the editor open.
            assertFalse(editor.isFinishing());
        }

        Intent sex = edit(profile, R.id.personal_sex_layout, "sex", null);
        Activity editor = open(sex);
        ((RadioGroup) editor.findViewById(R.id.radioGroup_sex)).check(R.id.sex_update_woman);
        click(editor, R.id.yueke);
        result(editor, profile, sex);
        assertEquals("女", text(profile.findViewById(R.id.personal_sex)));
        assertEquals("女", stored(user.getObjectId()).getSex());
    }

    @Test
    public void newNamePhoneOrEmailLogsInAgainWithTheSavedPassword() throws Exception {
        // Another user takes this phone number first, so the later switch to it is refused.
        TestApp.login("other3", "13700000003", "学生");
        me("student3", "学生", null);
        Activity profile = profile();
        edit(profile, R.id.personal_name_layout, "name", "student3new");
        // Changing name, phone or email logs in again with the saved password; the toast comes
        // from that new login.
        assertEquals("初始化数据成功", toast());
        assertEquals("student3new", BmobUser.getCurrentUser(_User.class).getUsername());
        edit(profile, R.id.personal_phone_layout, "phone", "13912345678");
        assertEquals("初始化数据成功", toast());
        assertEquals("13912345678", BmobUser.getCurrentUser(_User.class).getMobilePhoneNumber());
        edit(profile, R.id.personal_email_layout, "email", "s3@mail.example");
        assertEquals("初始化数据成功", toast());
        _User now = BmobUser.getCurrentUser(_User.class);
        assertEquals("s3@mail.example", now.getEmail());
        // Same objectId: the account was updated, not replaced.
        assertEquals(user.getObjectId(), now.getObjectId());
        assertEquals("student3new", text(profile.findViewById(R.id.personal_name)));

        // The editor is gone before the new login answers: its dialog goes with it
        ActivityController<UpdatePersonalMessage> gone = Robolectric.buildActivity(UpdatePersonalMessage.class,
                edit(profile, R.id.personal_email_layout, "email", null)).setup();
        ((EditText) gone.get().findViewById(R.id.upDateContent_other)).setText("s3@other.example");
        gone.get().findViewById(R.id.yueke).performClick();
        // Runs main-looper tasks one at a time until the editor finishes, so it can be destroyed
        // before the login answers.
        for (int i = 0; i < 100 && !gone.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        gone.pause().stop().destroy();
        // The login dialog must not stay showing once its editor is destroyed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestApp.idle();
        // The login still completes after the editor is gone.
        assertEquals("初始化数据成功", toast());

        Activity editor = open(edit(profile, R.id.personal_phone_layout, "phone", null));
        ((EditText) editor.findViewById(R.id.upDateContent_other)).setText("13700000003");
        click(editor, R.id.yueke);
        // The number taken by other3 gets this toast and the stored phone stays 13912345678.
        assertEquals("请填写正确的电话号码", toast());
        assertEquals("13912345678", stored(user.getObjectId()).getMobilePhoneNumber());
        leave(profile);
        assertEquals("student3new", text(me.getView().findViewById(R.id.myUserName)));
    }

    @Test
    public void teacherEditsAbilityAndChangesHeadImage() throws Exception {
        me("teacher3", "老师", null);
        Activity profile = profile();
        // Teachers have all eight plain rows plus the ability row, checked for routing only.
        rows(profile, R.id.personal_name_layout, "name", R.id.personal_grade_layout, "level",
                R.id.personal_sex_layout, "sex", R.id.personal_address_layout, "address",
                R.id.personal_city_layout, "city", R.id.personal_phone_layout, "phone",
                R.id.personal_school_layout, "school", R.id.personal_email_layout, "email");
        edit(profile, R.id.personal_ability_layout, "ability", "小学数学");
        assertEquals("小学数学", text(profile.findViewById(R.id.personal_ability)));
        pickHead(profile);
        leave(profile);
        assertEquals("我能教: 小学数学", text(me.getView().findViewById(R.id.myUserSkill)));
        // After leave, the Me tab's head shows the same round red image.
        shownRound((ImageView) me.getView().findViewById(R.id.myUserHeadImage));
    }

    @Test
    public void studentHeadImageIsUploadedAndShownRound() throws Exception {
        me("student4", "学生", null);
        Activity profile = profile();
        pickHead(profile);
        leave(profile);
        shownRound((ImageView) me.getView().findViewById(R.id.myUserHeadImage));
    }

    @Test
    public void servicePhoneDialsTheNumberOfTheSeed() {
        me("student5", "学生", null);
        me.getView().findViewById(R.id.myServicePhone).performClick();
        // Nothing is dialled until the confirm dialog's positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要给我们的客服打电话吗?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent call = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the stored service number directly.
        assertEquals("tel:4008000000", call.getDataString());
    }

    @Test
    public void usageInstructionsShowTheHtmlOfTheSeed() throws Exception {
        me("student6", "学生", null);
        Activity usage = tap(R.id.myUseDescription);
        WebView web = (WebView) usage.findViewById(R.id.showTextWebView);
        // The usage text is loaded as HTML data with a base URL, not by URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>用户使用说明</h3>"));
    }

    @Test
    public void feedbackIsSavedAsASuggestionOfTheUser() throws Exception {
        me("student7", "学生", null);
        Activity suggest = tap(R.id.mySuggest);
        ((EditText) suggest.findViewById(R.id.suggest_message)).setText("希望增加更多科目");
        click(suggest, R.id.yueke);
        assertEquals("提交成功，感谢您的意见和建议。", toast());
        BmobQuery<UserSuggest> query = new BmobQuery<>();
        query.addWhereEqualTo("user", user);
        query.addWhereEqualTo("suggest", "希望增加更多科目");
        List<UserSuggest> found = new TestApp.Rows<UserSuggest>() { }.read(query);
        // Exactly one suggestion with this user and text shows it was saved once.
        assertEquals(1, found.size());
    }

    @Test
    public void sharingTheAppOffersFourPlatformsAndHandsTheTextOn() {
        me("student8", "学生", null);
        me.getView().findViewById(R.id.mySendFriends).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "微信朋友圈"), Arrays.asList(shadowOf(dialog).getItems()));
        int toasts = ShadowToast.shownToastCount();
        // Cancelling the share list must show no toast.
        dialog.cancel();
        TestApp.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        me.getView().findViewById(R.id.mySendFriends).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 is the last platform; the share intent is started from the frame.
        shadowOf(dialog).clickOnItem(3);
        Intent send = shadowOf(frame).getNextStartedActivity();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("找家教就上海南家教平台"));
        assertEquals("微信朋友圈 分享成功啦", toast());
    }

    @Test
    public void settingsShowVersionAndCacheClearItAndTellWhenNoUpdate() throws Exception {
        me("student9", "学生", null);
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        // 3 × 1024 × 1024 zero bytes, shown as 3.00MB below.
        out.write(new byte[3 * 1024 * 1024]);
        out.close();
        Activity settings = tap(R.id.mySetting);
        assertEquals("1.0", text(settings.findViewById(R.id.vision)));
        assertEquals("3.00MB", text(settings.findViewById(R.id.cache)));
        TestApp.touch(settings.findViewById(R.id.clearCache));
        assertEquals("0 Byte", text(settings.findViewById(R.id.cache)));
        assertFalse(junk.exists());
        click(settings, R.id.visionMessageLayout);
        // With no newer version stored, only this toast is shown.
        assertEquals("已经是最新版本了", toast());

        // A row with version_i 2 makes a newer version available to the next check.
        Bmob.table("AppVersion").put(new JSONObject().put("version_i", 2).put("version", "1.1")
                .put("update_log", "新增地图筛选").put("path", "http://localhost/app.apk"));
        ShadowToast.reset();
        click(settings, R.id.visionMessageLayout);
        // With an update available no toast is shown; a dialog appears instead.
        assertNull(toast());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getTitle().toString().contains("1.1"));
        assertEquals("新增地图筛选", shadowOf(update).getMessage());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The positive button opens the stored apk path in a view intent.
        assertEquals("http://localhost/app.apk", view.getDataString());
    }

    @Test
    public void collectedPageLoadsResizesSharesAndIsCollectedOnce() throws Exception {
        me("student11", "学生", null);
        String url = "http://127.0.0.1:" + serve() + "/news/1.html";
        // Collected under an old title, so the new favourite's title shows the page's own title.
        collect("旧标题", url);
        Activity list = tap(R.id.myCollection);
        ListView rows = (ListView) list.findViewById(R.id.collection_listView);
        // Position 0 is the only row.
        rows.performItemClick(null, 0, 0);
        Activity web = open(shadowOf(list).getNextStartedActivity());
        WebView view = (WebView) web.findViewById(R.id.showWebView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        parsed(web);

        // yueke on this screen opens the text-size popup.
        click(web, R.id.yueke);
        PopupWindow size = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        size.getContentView().findViewById(R.id.da).performClick();
        assertEquals(WebSettings.TextSize.LARGER, view.getSettings().getTextSize());
        // Choosing a size also dismisses the popup.
        assertFalse(size.isShowing());

        TestApp.touch(web.findViewById(R.id.share));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(web).getNextStartedActivity();
        assertEquals("家教新闻", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Share text is the parsed paragraphs, a newline, then the page URL.
        assertEquals("第一段第二段\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));

        TestApp.touch(web.findViewById(R.id.fav));
        assertEquals("收藏成功", toast());
        TestApp.touch(web.findViewById(R.id.fav));
        // The second tap is refused, so only one new row is added.
        assertEquals("您已经收藏过它了，去我的收藏里看看吧。", toast());
        List<MyCollection> saved = collections();
        // The first row is the collection made by collect; the one at index 1 is from the
        // favourite tap.
        assertEquals(2, saved.size());
        assertEquals("家教新闻", saved.get(1).getMessageTitle());
        assertEquals("学习资源", saved.get(1).getMessageType());
        assertEquals(url.replace("/news/1.html", "/img/c.jpg"), saved.get(1).getPictureUrl());
    }

    @Test
    public void collectionsAreNewestFirstOpenTheirPageAndTheRowShownIsDeleted() throws Exception {
        me("student12", "学生", null);
        collect("第一条", "http://127.0.0.1:9/one");
        collect("第二条", "http://127.0.0.1:9/two");
        Activity list = tap(R.id.myCollection);
        ListView rows = (ListView) list.findViewById(R.id.collection_listView);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // Newest first: the row at position 0 is the second collection.
        assertEquals("第二条", text(row.findViewById(R.id.myCollection_title)));

        // Position 1 is the older collection; port 9 is never contacted, only the intent is
        // checked.
        rows.performItemClick(null, 1, 1);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/one", page.getStringExtra("url"));
        assertEquals("学习资源", page.getStringExtra("type"));

        // Reuses the row view as convertView for position 1, whose delete button removes the first
        // collection.
        row = rows.getAdapter().getView(1, row, rows);
        TestApp.touch(row.findViewById(R.id.delete_collection));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("删除成功", toast());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("第二条", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.myCollection_title)));
        List<MyCollection> left = collections();
        assertEquals(1, left.size());
        assertEquals("第二条", left.get(0).getMessageTitle());
    }

    @Test
    public void splashPageWithANonHttpUrlFallsBackToThePlatformPage() throws Exception {
        user = TestApp.login("student13", "13900000013", "学生");
        for (String id : new String[]{"RWxp7778", "F7gd444P", "E31Seeeq"}) {
            Image_Advertisement ad = new Image_Advertisement();
            // A non-http URL on every ad row makes the splash tap fall back to the platform page.
            ad.setUrlContent("tutorapp://news/7");
            ad.update(id, NONE);
        }
        // The proxy points at the local server, so the fallback page's request reaches it instead
        // of the network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(serve()));
        Robolectric.setupActivity(MainActivity.class);
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        TestApp.idle();
        click(splash, R.id.main_activity_picture);
        Activity web = open(shadowOf(splash).getNextStartedActivity());
        assertEquals("http://www.tutorplatform.example", shadowOf((WebView) web.findViewById(R.id.showWebView)).getLastLoadedUrl());
        parsed(web);
        // A proxied request line carries the full URL, which shows the page went through the
        // proxy.
        assertTrue(request.startsWith("GET http://www.tutorplatform.example"));
        TestApp.touch(web.findViewById(R.id.fav));
        MyCollection saved = collections().get(0);
        assertEquals("家教新闻", saved.getMessageTitle());
        // Pages opened from the splash are saved with type 其他.
        assertEquals("其他", saved.getMessageType());
        assertEquals("http://www.tutorplatform.example", saved.getMessageUrl());

        click(web, R.id.station_image);
        // The back icon on this page starts the frame screen.
        assertEquals(FrameActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests that drive the app's posting flows through its screens: a lesson request from
 * the map tab, a help request from the help tab, a verification picture from the me tab, and the
 * list of one's own lesson requests. Each test logs a user in with TestApp.login, opens the tab
 * frame with start(), and reaches a screen through about(), authScreen() or mine(), each of which
 * builds whatever activity the previous screen started via next(). Results are checked through the
 * latest toast and through rows read back from the store with covenants(), helps() and auths().
 * Saves, updates and clicks queue work on the main looper, so idle() must run before a result is
 * asserted. A login lasts within a test until BmobUser.logOut().
 */
package com.pelvolix.hometeacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.baidu.mapapi.map.MapView;
import com.pelvolix.hometeacher.javabean.HelpTeachTable;
import com.pelvolix.hometeacher.javabean.MessageAuth;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.activity.MainActivity;
import com.pelvolix.hometeacher.view.activity.MyCovenantClassActivity;
import com.pelvolix.hometeacher.view.activity.UserAuthActivity;
import com.pelvolix.hometeacher.view.activity.aboutClassActivity;
import com.pelvolix.hometeacher.view.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.pelvolix.hometeacher.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    /**
     * A do-nothing update callback: the tests check an update by reading rows or opening screens
     * afterwards, not inside the callback.
     */
    private static final UpdateListener NONE = new UpdateListener() {
        @Override
        public void done(BmobException e) {
        }
    };

    @Test
    @Config(shadows = MapTest.CityGeocoder.class)
    public void lessonRequestIsPostedFromTheMapTabAndShowsOnATeachersMap() throws Exception {
        _User student = TestApp.login("xiaoming", "13800000001", "学生");
        // A completed profile is needed before a lesson request can be posted; the second test
        // gets a refusal toast without one.
        complete(student, "海口市龙华区滨海大道1号", 20.02, 110.33);
        // The simulated GPS fix is at the same point as the profile, so the request's coordinates
        // are 20.02 and 110.33 either way.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(20.02);
        here.setLongitude(110.33);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);
        aboutClassActivity about = about(start());
        // These options go through tap() rather than performClick() because they act on touch
        // events; the sex choice is a RadioButton and is checked through its group instead.
        for (int id : new int[]{R.id.chuzhong_two, R.id.subject_math, R.id.price_30_40, R.id.teach_tiem_N}) {
            tap(about.findViewById(id));
        }
        ((RadioGroup) about.findViewById(R.id.radioGroupSix)).check(R.id.radioSixWoman);
        ((EditText) about.findViewById(R.id.addMessage)).setText("周末上课");
        about.findViewById(R.id.yueke).performClick();
        idle();
        assertEquals("信息提交成功.请耐心等待，保持手机畅通哦！", ShadowToast.getTextOfLatestToast());
        // A successful post also closes the request screen.
        assertTrue(about.isFinishing());
        covenantClass c = covenants().get(0);
        assertEquals(student.getObjectId(), c.getUser().getObjectId());
        // Fields in the order asserted; the address is the city followed by the coordinates at
        // three decimals (20.02 becomes 20.020), and "0" is the starting state, which the list
        // test shows as 约课中.
        assertEquals("学生|初中二年级|数学|女|30-40元/小时|晚上|海口市20.020,110.330|0|周末上课",
                c.getProfessionCovenant() + "|" + c.getGradeClass() + "|" + c.getSubjectCovenant() + "|"
                        + c.getSexCovenant() + "|" + c.getPriceCovenant() + "|" + c.getTimeCovenant() + "|"
                        + c.getAddressCovenant() + "|" + c.getIsCovenantSuccess() + "|" + c.getCustomMessage());
        assertEquals(20.02, c.getLocation_lat(), 1e-9);
        assertEquals(110.33, c.getLocation_lon(), 1e-9);

        // Second half: a teacher in the same city, at a nearby fix, opens the map tab.
        BmobUser.logOut();
        _User teacher = TestApp.login("laowang", "13800000002", "老师");
        teacher.setCity("海口市");
        teacher.update(NONE);
        here.setLatitude(20.01);
        here.setLongitude(110.34);
        shadowOf(lm).simulateLocation(here);
        FrameActivity frame = start();
        tab(frame, 1);
        MapView map = (MapView) frame.findViewById(R.id.mapView);
        // The count of ImageView children in the MapView must be exactly one, for the one request
        // posted above.
        int markers = 0;
        for (int i = 0; i < map.getChildCount(); i++) {
            markers += map.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        assertEquals(1, markers);
    }

    @Test
    public void lessonRequestNeedsAVerifiedTeacherACompleteProfileAndEachChoiceInOrder() throws Exception {
        _User teacher = TestApp.login("laowang", "13800000002", "老师");
        aboutClassActivity about = about(start());
        // A teacher with no verification record is stopped first, before any profile or form
        // check.
        about.findViewById(R.id.yueke).performClick();
        assertEquals("老师，您还没有认证呢！请您先去认证吧。", ShadowToast.getTextOfLatestToast());

        // A verification row with isAuth "1" passes the first check, so the next click reaches the
        // profile check.
        MessageAuth auth = new MessageAuth();
        auth.setUser(teacher);
        auth.setIsAuth("1");
        auth.save(saved());
        about = about(start());
        about.findViewById(R.id.yueke).performClick();
        assertEquals("老师,在约课前，请您先去完善个人信息吧", ShadowToast.getTextOfLatestToast());

        complete(teacher, "海口市龙华区滨海大道1号", 20.02, 110.33);
        // Pairs of (option to choose, toast expected before it is chosen). Each click reports only
        // the first missing choice, in the order grade, subject, sex, price, time; e.g. the first
        // click gives 请把年级选上, then xiaoxue_one is tapped and the next click moves on to the
        // subject.
        Object[] steps = {R.id.xiaoxue_one, "请把年级选上", R.id.subject_IELTS, "请把科目选上", R.id.radioSix_No, "请把性别选上",
                R.id.price_more, "请把价格选上", R.id.teach_time_M, "请把家教时间选上"};
        for (int i = 0; i < steps.length; i += 2) {
            about.findViewById(R.id.yueke).performClick();
            assertEquals(steps[i + 1], ShadowToast.getTextOfLatestToast());
            View option = about.findViewById((Integer) steps[i]);
            if (option instanceof RadioButton) {
                ((RadioGroup) option.getParent()).check(option.getId());
            } else {
                tap(option);
            }
        }
        about.findViewById(R.id.yueke).performClick();
        // Address is checked after all five choices, even though the profile already holds one.
        assertEquals("请把家教地址加上", ShadowToast.getTextOfLatestToast());
        // The address button starts a picker; its result, request code 21 with address, lat and
        // lon extras, is handed back to the screen.
        about.findViewById(R.id.location_address).performClick();
        shadowOf(about).receiveResult(shadowOf(about).getNextStartedActivity(), 21,
                new Intent().putExtra("address", "海口市美兰区").putExtra("lat", 20.05).putExtra("lon", 110.4));
        about.findViewById(R.id.yueke).performClick();
        idle();
        covenantClass c = covenants().get(0);
        // The stored address and coordinates come from the picked result (美兰区, 20.05, 110.4), not
        // from the profile (龙华区, 20.02, 110.33); 不限 is the radioSix_No choice and the note is null
        // because none was typed.
        assertEquals("老师|小学一年级|雅思|不限|海口市美兰区|null", c.getProfessionCovenant() + "|" + c.getGradeClass() + "|"
                + c.getSubjectCovenant() + "|" + c.getSexCovenant() + "|" + c.getAddressCovenant() + "|" + c.getCustomMessage());
        assertEquals(20.05, c.getLocation_lat(), 1e-9);
        assertEquals(110.4, c.getLocation_lon(), 1e-9);

        BmobUser.logOut();
        TestApp.login("xiaoming", "13800000001", "学生");
        about = about(start());
        about.findViewById(R.id.yueke).performClick();
        // A student without a profile gets the same refusal without the 老师 prefix, and no row is
        // added, so the count stays at the teacher's one.
        assertEquals("在约课前，请您先去完善个人信息吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, covenants().size());
    }

    @Test
    public void helpRequestIsSentFromTheHelpTab() throws Exception {
        _User student = TestApp.login("xiaoming", "13800000001", "学生");
        complete(student, "海口市龙华区滨海大道1号", 20.02, 110.33);
        // The frame opens on the help tab, whose send button has the same yueke id as the lesson
        // tab's button but shows the help_look text.
        FrameActivity frame = start();
        for (int id : new int[]{R.id.gaozhong_one, R.id.subject_english, R.id.price_50_more}) {
            tap(frame.findViewById(id));
        }
        ((RadioGroup) frame.findViewById(R.id.radioGroupSix)).check(R.id.radioSixMain);
        ((EditText) frame.findViewById(R.id.help_phoneNumber)).setText("13912345678");
        TextView send = (TextView) frame.findViewById(R.id.yueke);
        assertEquals(frame.getString(R.string.help_look), send.getText().toString());
        send.performClick();
        idle();
        assertEquals("数据提交成功...", ShadowToast.getTextOfLatestToast());
        HelpTeachTable h = helps().get(0);
        assertEquals(student.getObjectId(), h.getUser().getObjectId());
        // No address is picked on this form, so the stored address is the profile's current
        // address; radioSixMain is stored as 男.
        assertEquals("学生|高中一年级|英语|男|50元/小时以上|海口市龙华区滨海大道1号|13912345678", h.getTeachProfession() + "|"
                + h.getTeachGrade() + "|" + h.getTeachSubject() + "|" + h.getTeachSex() + "|" + h.getTeachPrice() + "|"
                + h.getTeachAddress() + "|" + h.getTeachPhoneNumber());
    }

    @Test
    public void helpFormChecksEachFieldInOrderAndTheApprovalIsShownOnce() throws Exception {
        _User teacher = TestApp.login("laowang", "13800000002", "老师");
        MessageAuth auth = new MessageAuth();
        auth.setUser(teacher);
        // A verification row saved without isAuth: the frame shows no approval dialog and the
        // application's isAuth stays "0".
        auth.save(saved());
        FrameActivity frame = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", MyApplication.getMyApplicationInstance().isAuth);

        // Same pairing as in the lesson test, but this form checks grade, subject, sex, price and
        // then location, with its own toast texts.
        Object[] steps = {R.id.youer_big, "请选择家教的年级", R.id.subject_GO, "请选择家教的科目", R.id.radioSixWoman, "请选择性别",
                R.id.price_20_30, "请选择家教的价格", R.id.location_address, "请选择家教的位置"};
        for (int i = 0; i < steps.length; i += 2) {
            frame.findViewById(R.id.yueke).performClick();
            assertEquals(steps[i + 1], ShadowToast.getTextOfLatestToast());
            View option = frame.findViewById((Integer) steps[i]);
            if (option instanceof RadioButton) {
                ((RadioGroup) option.getParent()).check(option.getId());
            } else if (option.getId() == R.id.location_address) {
                // The location picker's result carries only an address, which the form shows in
                // the location_address text.
                option.performClick();
                shadowOf(frame).receiveResult(shadowOf(frame).getNextStartedActivity(), 21,
                        new Intent().putExtra("address", "海口市秀英区"));
            } else {
                tap(option);
            }
        }
        assertEquals("海口市秀英区", ((TextView) frame.findViewById(R.id.location_address)).getText().toString());
        ((EditText) frame.findViewById(R.id.help_phoneNumber)).setText("1391234567");
        frame.findViewById(R.id.yueke).performClick();
        assertEquals("请选填写正确的联系方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, helps().size());

        // Once the stored row says "1", the next start shows the approval dialog and sets the
        // application's isAuth to "1".
        auth.setIsAuth("1");
        auth.update(NONE);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的认证已经通过审核了，您现在可以去约课了", shadowOf(dialog).getMessage().toString());
        // The dialog record and the in-memory flag are cleared; the next start still shows no
        // dialog yet sets the flag to "1" again, so the approval dialog appears only once.
        ShadowAlertDialog.reset();
        MyApplication.getMyApplicationInstance().isAuth = "0";
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", MyApplication.getMyApplicationInstance().isAuth);
    }

    @Test
    public void verificationPictureAndTypeAreUploadedFromTheMeTab() throws Exception {
        _User teacher = TestApp.login("laowang", "13800000002", "老师");
        FrameActivity frame = start();
        tab(frame, 3);
        frame.findViewById(R.id.myAuthentication).performClick();
        ActivityController<UserAuthActivity> screen = Robolectric.buildActivity(UserAuthActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.add_picture).performClick();
        Intent pick = shadowOf(screen.get()).getNextStartedActivity();
        // The screen is made anew (a turn of the phone) while the picker is open
        UserAuthActivity auth = screen.recreate().get();
        // The picker hands back the picture as a Bitmap under the "data" extra.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        ((RadioGroup) auth.findViewById(R.id.auth_RadioGroup)).check(R.id.auth_teacher_card);
        auth.findViewById(R.id.yueke).performClick();
        idle();
        assertEquals("图片上传成功了。我们会在一到两个工作日内为你处理", ShadowToast.getTextOfLatestToast());
        MessageAuth m = auths().get(0);
        assertEquals(teacher.getObjectId(), m.getUser().getObjectId());
        assertEquals("教师资格证", m.getAuthType());
        // The uploaded file's URL is read as a local path and must name a non-empty file.
        assertTrue(new File(m.getAuthFile().getFileUrl()).length() > 0);
    }

    @Test
    public void verificationNeedsAPictureAndATypeAndIsForTeachersOnly() throws Exception {
        TestApp.login("xiaoming", "13800000001", "学生");
        FrameActivity frame = start();
        tab(frame, 3);
        // Students are not offered verification: the entry on the me tab is hidden.
        assertEquals(View.GONE, frame.findViewById(R.id.myAuthentication).getVisibility());

        BmobUser.logOut();
        TestApp.login("laowang", "13800000002", "老师");
        UserAuthActivity auth = authScreen(start());
        ((RadioGroup) auth.findViewById(R.id.auth_RadioGroup)).check(R.id.auth_ID_card);
        // A pick result with no data Intent leaves the screen without a picture, so the upload is
        // refused even though a type was chosen.
        pick(auth, null);
        auth.findViewById(R.id.yueke).performClick();
        assertEquals("无法获取图片的路径，请从新选一张上传吧。", ShadowToast.getTextOfLatestToast());

        auth = authScreen(start());
        pick(auth, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        auth.findViewById(R.id.yueke).performClick();
        // With a picture but no type chosen the upload is refused, and no verification row is
        // written.
        assertEquals("请选择你上传认证图片的类型", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(0, auths().size());
    }

    @Test
    public void myPostedRequestsAreListedClosedReopenedAndDeleted() throws Exception {
        _User student = TestApp.login("xiaoming", "13800000001", "学生");
        // State "0" is an open request and "1" a closed one; the teacher's row checks that the
        // list holds only the logged-in user's requests.
        post(student, "0", "数学");
        post(student, "1", "语文");
        post(TestApp.login("laowang", "13800000002", "老师"), "0", "英语");
        BmobUser.logOut();
        TestApp.login("xiaoming", "13800000001", "学生");
        MyCovenantClassActivity mine = mine(start());
        ListView list = (ListView) mine.findViewById(R.id.myCovenantListView);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows its state text and its toggle button's label, which is the action the
        // button would take.
        assertEquals("约课中 关闭约课|已关闭 重新开启", labels(list, 0) + "|" + labels(list, 1));

        // Row 0 (数学, open) is closed and row 1 (语文, closed) is reopened; stored states go from 0 1
        // 0 to 1 0 0 in save order, with the teacher's 英语 row unchanged.
        tap(list.getChildAt(0).findViewById(R.id.myCovenantClose));
        idle();
        assertEquals("约课关闭成功", ShadowToast.getTextOfLatestToast());
        tap(list.getChildAt(1).findViewById(R.id.myCovenantClose));
        idle();
        assertEquals("约课重新开启成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关闭 重新开启|约课中 关闭约课", labels(list, 0) + "|" + labels(list, 1));
        List<covenantClass> rows = covenants();
        assertEquals("1 0 0", rows.get(0).getIsCovenantSuccess() + " " + rows.get(1).getIsCovenantSuccess() + " "
                + rows.get(2).getIsCovenantSuccess());

        // Delete asks for confirmation first; pressing the dialog's positive button removes the 语文
        // row from the store and from the list.
        tap(list.getChildAt(1).findViewById(R.id.myCovenantDelete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        rows = covenants();
        assertEquals("数学 英语", rows.get(0).getSubjectCovenant() + " " + rows.get(1).getSubjectCovenant());
        assertEquals(2, rows.size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("已关闭 重新开启", labels(list, 0));
    }

    @Test
    public void myPostedRequestsSayWhenThereAreNone() throws Exception {
        TestApp.login("xiaoming", "13800000001", "学生");
        mine(start());
        assertEquals("你还没有发布过约课信息呢，赶快去约课吧！", ShadowToast.getTextOfLatestToast());
    }

    /** From the launcher, on Wi-Fi, with a saved session: the splash's skip opens the tab frame (help tab). */
    private static FrameActivity start() throws Exception {
        // With this key written as "1", MainActivity shows the splash rather than the guide;
        // StartTest's first start, with nothing written, opens GlideActivity.
        SharedPreferenceTool.writeData(RuntimeEnvironment.getApplication(), "isFrist", "1");
        // A connected Wi-Fi network is reported before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.goOut(null);
        FrameActivity frame = next(main);
        idle();
        return frame;
    }

    private static aboutClassActivity about(FrameActivity frame) throws Exception {
        tab(frame, 1);
        TextView yueke = (TextView) frame.findViewById(R.id.yueke);
        // The label confirms tab 1 is showing, where yueke opens the lesson request screen.
        assertEquals("约课", yueke.getText().toString());
        yueke.performClick();
        return next(frame);
    }

    private static UserAuthActivity authScreen(FrameActivity frame) throws Exception {
        tab(frame, 3);
        frame.findViewById(R.id.myAuthentication).performClick();
        return next(frame);
    }

    private static MyCovenantClassActivity mine(FrameActivity frame) throws Exception {
        tab(frame, 3);
        frame.findViewById(R.id.myCovenantClass).performClick();
        MyCovenantClassActivity mine = next(frame);
        idle();
        return mine;
    }

    private static void pick(UserAuthActivity auth, Bitmap picture) {
        auth.findViewById(R.id.add_picture).performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A null picture sends RESULT_OK with no data Intent at all, not an empty one.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, picture == null ? null : new Intent().putExtra("data", picture));
    }

    private static void tab(FrameActivity frame, int index) {
        ((TabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /**
     * Unlike TestApp.touch, no idle() follows, so callers run the looper themselves when the tap's
     * work matters.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String labels(ListView list, int row) {
        View item = list.getChildAt(row);
        return ((TextView) item.findViewById(R.id.myCovenantIsSuccess)).getText() + " "
                + ((TextView) item.findViewById(R.id.myCovenantClose)).getText();
    }

    /**
     * Fills the profile with fixed values except the address and coordinates, then updates the
     * current user and lets the update run.
     */
    private static void complete(_User user, String address, double lat, double lon) {
        user.setTeachLevel("本科");
        user.setSex("男");
        user.setCurrent_address(address);
        user.setCity("海口市");
        user.setUserSchool("海南大学");
        user.setAbility("数学");
        user.setCurrent_latitude(lat);
        user.setCurrent_longitude(lon);
        user.update(NONE);
        idle();
    }

    /**
     * Saves a request row directly, without the request screen, with only user, state and subject
     * set.
     */
    private static void post(_User user, String state, String subject) {
        covenantClass c = new covenantClass();
        c.setUser(user);
        c.setIsCovenantSuccess(state);
        c.setSubjectCovenant(subject);
        c.save(saved());
        idle();
    }

    private static SaveListener<String> saved() {
        return new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        };
    }

    private static List<covenantClass> covenants() {
        // The anonymous subclass gives Rows its type argument, which names the table; the list
        // test relies on rows coming back in save order.
        List<covenantClass> rows = new TestApp.Rows<covenantClass>() { }.read();
        return rows;
    }

    private static List<HelpTeachTable> helps() {
        List<HelpTeachTable> rows = new TestApp.Rows<HelpTeachTable>() { }.read();
        return rows;
    }

    private static List<MessageAuth> auths() {
        List<MessageAuth> rows = new TestApp.Rows<MessageAuth>() { }.read();
        return rows;
    }
}

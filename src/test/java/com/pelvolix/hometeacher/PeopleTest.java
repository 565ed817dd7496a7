/*
 * Exercises the teacher and student detail screens and the my-teachers and my-students lists
 * against objects saved through the Bmob SDK classes. person() creates a logged-in user with a
 * full profile and a head image. Each call logs in, so the user made last is the viewer; tests
 * therefore create the viewer after the teacher or log in someone else. save() and comment() store
 * link and comment rows, and teacherFromMap() and start() open screens. touch, confirm and pick
 * drive buttons, dialogs and popups, and results are checked through toasts, started intents and
 * rows read back with TestApp.Rows.
 */
package com.pelvolix.hometeacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.pelvolix.hometeacher.javabean.MyStudents;
import com.pelvolix.hometeacher.javabean.MyTeacher;
import com.pelvolix.hometeacher.javabean.UserComment;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.activity.MessageShowStudentActivity;
import com.pelvolix.hometeacher.view.activity.MessageShowTeacherActivity;
import com.pelvolix.hometeacher.view.activity.MyTeacherOrStudentActivity;
import com.pelvolix.hometeacher.view.activity.UserCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /** Signs up and logs in a user with a whole profile and a head image. */
    private static _User person(String name, String phone, String role, Double lat, Double lon) throws Exception {
        // The head image is a real 8×8 PNG written to the files dir, and its path is stored as the
        // user's head url, so showsImage has a file to load.
        File head = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The profile is set on the user returned by login. lat and lon may be null, which
        // teacherFromMap cannot take.
        _User u = TestApp.login(name, phone, role);
        u.setSex("女");
        u.setAbility(name + "的数学");
        u.setTeachLevel("本科");
        u.setUserSchool("海南大学");
        u.setUserHeadUrl(head.getPath());
        u.setCurrent_latitude(lat);
        u.setCurrent_longitude(lon);
        // The listener ignores the result, and the idle afterwards comes before the user is
        // returned.
        u.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        TestApp.idle();
        return u;
    }

    /**
     * Saves with a no-op listener and idles, then returns the same object so callers can use its
     * objectId and createdAt.
     */
    private static <T extends BmobObject> T save(T o) {
        o.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
            }
        });
        TestApp.idle();
        return o;
    }

    /**
     * One comment row tying a student to a teacher; comments saved later show first on the
     * teacher's page.
     */
    private static UserComment comment(_User student, _User teacher, String text) {
        UserComment c = new UserComment();
        c.setUserStudent(student);
        c.setUserTeacher(teacher);
        c.setCommentContent(text);
        return save(c);
    }

    /** The extras the map's info window passes. */
    private static MessageShowTeacherActivity teacherFromMap(_User teacher, String customMessage) {
        // The coordinates are unboxed to primitive doubles, so the teacher must have both set; a
        // null would throw here.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageShowTeacherActivity.class)
                .putExtra("userId", teacher.getObjectId()).putExtra("customMessage", customMessage)
                .putExtra("lat", (double) teacher.getCurrent_latitude())
                .putExtra("lon", (double) teacher.getCurrent_longitude());
        return start(MessageShowTeacherActivity.class, i);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before the idle.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.idle();
        return a;
    }

    /** The app's buttons act on DOWN then UP. */
    private static void confirm() {
        // Presses the latest dialog's positive button, as the delete and call confirmations need.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    private static void pick(int mode) {
        // Clicks the option with the given id in the most recently shown popup; the tests use it
        // for the walk, ride and bus choices.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(mode).performClick();
        TestApp.idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Reads through the decor view so ids anywhere in the window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static View row(ListView list, int position) {
        // Builds the row view straight from the adapter, with no recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean showsImage(View image) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 s), idling each time, so an image load that
        // finishes off the main thread has time to set a drawable.
        for (int i = 0; i < 250 && ((ImageView) image).getDrawable() == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        return ((ImageView) image).getDrawable() != null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void teacherDetailShowsTheProfileTheRequestAndTheCommentsNewestFirst() throws Exception {
        // The teacher comes first, then two students. The later comment is kept as the newest.
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        comment(person("李同学", "13900000001", "学生", null, null), teacher, "讲得清楚");
        UserComment newest = comment(person("赵同学", "13900000002", "学生", null, null), teacher, "很有耐心");

        MessageShowTeacherActivity a = teacherFromMap(teacher, "周末上课");
        assertEquals("王老师", text(a, R.id.message_user_name));
        assertEquals("女", text(a, R.id.message_user_sex));
        assertEquals("我能教 王老师的数学", text(a, R.id.message_user_ability));
        assertEquals("本科", text(a, R.id.message_user_xueli));
        assertEquals("海南大学", text(a, R.id.message_user_school));
        // The phone is masked after its first three digits: 13812345678 shows as 138 followed by
        // eight asterisks.
        assertEquals("138********", text(a, R.id.message_user_phone));
        // The customMessage extra fills the request field.
        assertEquals("周末上课", text(a, R.id.otherQuestionT));
        assertTrue(showsImage(a.findViewById(R.id.message_head_image)));

        // Two comments, newest first. Row 0 is the second comment, shown with two full-width
        // spaces before its content and its createdAt as the time.
        ListView comments = (ListView) a.findViewById(R.id.systemListView);
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("赵同学", text(row(comments, 0), R.id.comment_user_name));
        assertEquals("　　很有耐心", text(row(comments, 0), R.id.comment_user_content));
        assertEquals(newest.getCreatedAt(), text(row(comments, 0), R.id.comment_user_time));
        assertEquals("李同学", text(row(comments, 1), R.id.comment_user_name));
    }

    @Test
    public void teacherDetailWithNoCommentsOrNoProfile() throws Exception {
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        TestApp.login("孙同学", "13900000003", "学生");
        MessageShowTeacherActivity a = teacherFromMap(teacher, "");
        // With no comments the frame holds just one child, the notice. An empty customMessage
        // shows the placeholder text.
        FrameLayout frame = (FrameLayout) a.findViewById(R.id.comment_message_frameLayout);
        assertEquals(1, frame.getChildCount());
        assertEquals("这位老师还没有评论", ((TextView) frame.getChildAt(0)).getText().toString());
        assertEquals("暂无", text(a, R.id.otherQuestionT));

        // A teacher with a null phone still opens and shows his name.
        _User noPhone = person("赵老师", null, "老师", 20.02, 110.33);
        assertEquals("赵老师", text(teacherFromMap(noPhone, ""), R.id.message_user_name));

        // An id with no matching user ends in a load-failure toast.
        start(MessageShowTeacherActivity.class, new Intent().putExtra("userId", "gone0001"));
        assertTrue(toast().startsWith("数据加载失败..."));

        // With no extras at all, the comment button only toasts, and confirming the call dialog
        // starts no activity.
        MessageShowTeacherActivity none = start(MessageShowTeacherActivity.class, new Intent());
        TestApp.touch(none.findViewById(R.id.yueke));
        assertEquals("无法获取老师信息，所以无法评论..", toast());
        TestApp.touch(none.findViewById(R.id.message_goTo_phone));
        confirm();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void commentIsSavedAndTheDetailReloadsWithItFirst() throws Exception {
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        comment(person("李同学", "13900000001", "学生", null, null), teacher, "讲得清楚");
        _User me = person("孙同学", "13900000003", "学生", null, null);
        MessageShowTeacherActivity detail = teacherFromMap(teacher, null);

        // The comment screen is started for a result with request code 44.
        TestApp.touch(detail.findViewById(R.id.yueke));
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(44, started.requestCode);
        UserCommentActivity c = start(UserCommentActivity.class, started.intent);
        TextView submit = (TextView) c.findViewById(R.id.yueke);
        assertEquals("提交", submit.getText().toString());
        // An empty comment is refused with a toast. Once text is entered, submitting saves it,
        // sets result code 55 and finishes.
        submit.performClick();
        assertEquals("评论内容不能为空哦...", toast());
        ((EditText) c.findViewById(R.id.comment_text)).setText("备课认真");
        submit.performClick();
        TestApp.idle();
        assertEquals(55, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());

        // The new comment is the second row and links the logged-in student to the teacher.
        List<UserComment> saved = new TestApp.Rows<UserComment>() { }.read();
        assertEquals(2, saved.size());
        UserComment mine = saved.get(1);
        assertEquals("备课认真", mine.getCommentContent());
        assertEquals(me.getObjectId(), mine.getUserStudent().getObjectId());
        assertEquals(teacher.getObjectId(), mine.getUserTeacher().getObjectId());

        // Delivering result 55 to the detail reloads its comments, so the count is 2 and the new
        // comment is row 0.
        shadowOf(detail).receiveResult(started.intent, 55, null);
        TestApp.idle();
        ListView comments = (ListView) detail.findViewById(R.id.systemListView);
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("孙同学", text(row(comments, 0), R.id.comment_user_name));
        assertEquals("　　备课认真", text(row(comments, 0), R.id.comment_user_content));
    }

    @Test
    public void addingATeacherSavesOneLinkAndASecondTapSaysHeIsAlreadyThere() throws Exception {
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        _User me = person("孙同学", "13900000003", "学生", null, null);
        MessageShowTeacherActivity a = teacherFromMap(teacher, null);
        // The first tap saves a MyTeacher link. The second tap finds that link and only toasts, so
        // exactly one link exists.
        TestApp.touch(a.findViewById(R.id.message_addTeacher));
        assertEquals("添加成功，他现在已成为你的老师了。你可以去我的老师里面查看哦...", toast());
        TestApp.touch(a.findViewById(R.id.message_addTeacher));
        assertEquals("他已经是你的老师了，去我的老师 里面看看吧", toast());

        List<MyTeacher> links = new TestApp.Rows<MyTeacher>() { }.read();
        assertEquals(1, links.size());
        assertEquals(me.getObjectId(), links.get(0).getUser().getObjectId());
        assertEquals(teacher.getObjectId(), links.get(0).getUserTeacher().getObjectId());
    }

    @Test
    public void anotherUserMayAddTheSameTeacher() throws Exception {
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        _User first = person("孙同学", "13900000003", "学生", null, null);
        // A link made by another user does not count as already added, so the second user's tap
        // saves a second row.
        MyTeacher link = new MyTeacher();
        link.setUser(first);
        link.setUserTeacher(teacher);
        save(link);
        TestApp.login("周同学", "13900000004", "学生");
        TestApp.touch(teacherFromMap(teacher, null).findViewById(R.id.message_addTeacher));
        assertEquals("添加成功，他现在已成为你的老师了。你可以去我的老师里面查看哦...", toast());
        assertEquals(2, new TestApp.Rows<MyTeacher>() { }.read().size());
    }

    @Test
    public void navigateStartsTheRouteFromTheSavedPositionToTheTeacher() throws Exception {
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        person("孙同学", "13900000003", "学生", 19.9, 110.1);
        // The saved currentLat and currentLon preferences become the origin ahead of the user's
        // own coordinates. The origin is 20.0,110.3, not the student's 19.9,110.1, and the
        // destination is the teacher's 20.02,110.33.
        SharedPreferenceTool.writeData(RuntimeEnvironment.getApplication(), "currentLat", "20.0");
        SharedPreferenceTool.writeData(RuntimeEnvironment.getApplication(), "currentLon", "110.3");
        MessageShowTeacherActivity a = teacherFromMap(teacher, null);
        TestApp.touch(a.findViewById(R.id.message_tab_goTO));
        pick(R.id.walkTo);
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertEquals("baidumap://map/direction?origin=20.0,110.3&destination=20.02,110.33&mode=walking",
                nav.getDataString());
    }

    @Test
    public void navigateRidesOrTakesTheBusFromTheUsersCoordinatesAndNeedsAPosition() throws Exception {
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        // With no saved position, the origin is the logged-in user's coordinates, 19.9,110.1.
        person("孙同学", "13900000003", "学生", 19.9, 110.1);
        MessageShowTeacherActivity a = teacherFromMap(teacher, null);
        TestApp.touch(a.findViewById(R.id.message_tab_goTO));
        pick(R.id.rideTo);
        assertEquals("baidumap://map/direction?origin=19.9,110.1&destination=20.02,110.33&mode=riding",
                shadowOf(a).getNextStartedActivity().getDataString());
        // The same popup is picked again without reopening it; the bus choice gives mode=transit.
        pick(R.id.busTo);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("&mode=transit"));

        // Once a user without coordinates is logged in, walking fails with a toast and starts
        // nothing.
        TestApp.login("周同学", "13900000004", "学生");
        pick(R.id.walkTo);
        assertEquals("现在无法获取你的位置，所以无法为你导航", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void callDialsTheTeachersFullNumber() throws Exception {
        _User teacher = person("王老师", "13812345678", "老师", 20.02, 110.33);
        person("孙同学", "13900000003", "学生", null, null);
        MessageShowTeacherActivity a = teacherFromMap(teacher, null);
        // Confirming the call dialog dials the full, unmasked number with ACTION_CALL.
        TestApp.touch(a.findViewById(R.id.message_goTo_phone));
        confirm();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13812345678", call.getDataString());
    }

    @Test
    public void studentDetailShowsTheProfileAndAddsNavigatesAndCalls() throws Exception {
        _User student = person("小明", "13700001111", "学生", 20.05, 110.35);
        // The viewing teacher is created last, so he is the logged-in user. His 20.0,110.3 becomes
        // the origin and the student's 20.05,110.35 the destination.
        _User me = person("王老师", "13812345678", "老师", 20.0, 110.3);
        // the short list passes the request's coordinates as Double objects
        MessageShowStudentActivity a = start(MessageShowStudentActivity.class,
                new Intent().putExtra("userId", student.getObjectId())
                        .putExtra("lat", student.getCurrent_latitude()).putExtra("lon", student.getCurrent_longitude()));
        assertEquals("小明", text(a, R.id.student_message_user_name));
        assertEquals("女", text(a, R.id.student_message_user_sex));
        // A student's ability is shown as a description indented with two full-width spaces. The
        // phone is masked the same way as a teacher's.
        assertEquals("　　小明的数学", text(a, R.id.student_substance_description));
        assertEquals("本科", text(a, R.id.student_message_user_xueli));
        assertEquals("海南大学", text(a, R.id.student_message_user_school));
        assertEquals("137********", text(a, R.id.student_message_user_phone));
        assertTrue(showsImage(a.findViewById(R.id.student_message_head_image)));

        // Adding a student works like adding a teacher: one MyStudents row from the viewer to the
        // student, and only a toast on the second tap.
        TestApp.touch(a.findViewById(R.id.add_my_student));
        assertEquals("添加成功，他现在已是你的学生了。你可以去 我的学生 里面查看哦...", toast());
        TestApp.touch(a.findViewById(R.id.add_my_student));
        assertEquals("他已经是你的学生了，去 我的学生 里面看看吧", toast());
        List<MyStudents> links = new TestApp.Rows<MyStudents>() { }.read();
        assertEquals(1, links.size());
        assertEquals(me.getObjectId(), links.get(0).getUser().getObjectId());
        assertEquals(student.getObjectId(), links.get(0).getUserStudent().getObjectId());

        TestApp.touch(a.findViewById(R.id.student_message_tab_goTO));
        pick(R.id.walkTo);
        assertEquals("baidumap://map/direction?origin=20.0,110.3&destination=20.05,110.35&mode=walking",
                shadowOf(a).getNextStartedActivity().getDataString());
        // The navigation popup is dismissed once a mode is picked.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        TestApp.touch(a.findViewById(R.id.student_message_goTo_phone));
        confirm();
        assertEquals("tel:13700001111", shadowOf(a).getNextStartedActivity().getDataString());

        // Leaving before the profile has come
        Robolectric.buildActivity(MessageShowStudentActivity.class, new Intent().putExtra("userId", student.getObjectId()))
                .create().start().resume().pause().stop().destroy();
        // The test passes only if nothing throws when the pending work runs after destroy.
        TestApp.idle();
    }

    @Test
    public void myTeachersListsTheLinkedTeachersOpensOneAndDeletesOne() throws Exception {
        _User wang = person("王老师", "13812345678", "老师", 20.02, 110.33);
        _User zhang = person("张老师", "13812340000", "老师", 20.1, 110.4);
        _User me = person("孙同学", "13900000003", "学生", null, null);
        for (_User t : new _User[]{wang, zhang}) {
            MyTeacher link = new MyTeacher();
            link.setUser(me);
            link.setUserTeacher(t);
            save(link);
        }

        // Index 3 of the tab host is the page whose entry reads as the teachers list for a
        // logged-in student.
        FrameActivity frame = start(FrameActivity.class, new Intent());
        ((FragmentTabHost) frame.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        TestApp.idle();
        assertEquals("我的老师", text(frame, R.id.my));
        frame.findViewById(R.id.myTeacher).performClick();
        MyTeacherOrStudentActivity list = start(MyTeacherOrStudentActivity.class, shadowOf(frame).getNextStartedActivity());
        assertEquals("我的老师", text(list, R.id.currentPage));
        ListView rows = (ListView) list.findViewById(R.id.my_listView);
        assertEquals(2, rows.getAdapter().getCount());
        View first = row(rows, 0);
        assertEquals("王老师", text(first, R.id.my_name));
        // Teacher rows show the ability after a colon prefix, and the rows follow the order the
        // links were saved in.
        assertEquals("我能教: 王老师的数学", text(first, R.id.my_ability));
        assertTrue(showsImage(first.findViewById(R.id.my_image_head)));

        // Tapping a row opens the teacher's detail with his id and his coordinates as double
        // extras, matching what teacherFromMap passes.
        rows.performItemClick(first, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageShowTeacherActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(wang.getObjectId(), detail.getStringExtra("userId"));
        assertEquals(20.02, detail.getDoubleExtra("lat", 0), 0);
        assertEquals(110.33, detail.getDoubleExtra("lon", 0), 0);

        // Deleting the first row after confirming removes it from the list and deletes its
        // MyTeacher row, leaving only the second teacher's link.
        TestApp.touch(first.findViewById(R.id.delete_student));
        confirm();
        assertEquals("删除成功", toast());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("张老师", text(row(rows, 0), R.id.my_name));
        List<MyTeacher> left = new TestApp.Rows<MyTeacher>() { }.read();
        assertEquals(1, left.size());
        assertEquals(zhang.getObjectId(), left.get(0).getUserTeacher().getObjectId());
    }

    @Test
    public void myStudentsForATeacherShowOnlyHisLinksAndNoneGivesAMessage() throws Exception {
        _User ming = person("小明", "13700001111", "学生", 20.05, 110.35);
        _User other = person("林老师", "13812340000", "老师", null, null);
        _User me = person("王老师", "13812345678", "老师", null, null);
        // The student is linked to two teachers, but only the logged-in one, made last, should see
        // him.
        for (_User t : new _User[]{other, me}) {
            MyStudents link = new MyStudents();
            link.setUser(t);
            link.setUserStudent(ming);
            save(link);
        }

        // Opened with an empty Intent while a teacher is logged in, the list shows the students
        // page.
        MyTeacherOrStudentActivity list = start(MyTeacherOrStudentActivity.class, new Intent());
        assertEquals("我的学生", text(list, R.id.currentPage));
        ListView rows = (ListView) list.findViewById(R.id.my_listView);
        assertEquals(1, rows.getAdapter().getCount());
        View first = row(rows, 0);
        assertEquals("学生目前状况:小明的数学", text(first, R.id.my_ability));
        rows.performItemClick(first, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageShowStudentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ming.getObjectId(), detail.getStringExtra("userId"));

        // Deleting removes only this teacher's link; the other teacher's link stays.
        TestApp.touch(first.findViewById(R.id.delete_student));
        confirm();
        List<MyStudents> left = new TestApp.Rows<MyStudents>() { }.read();
        assertEquals(1, left.size());
        assertEquals(other.getObjectId(), left.get(0).getUser().getObjectId());

        // A teacher with no links gets a toast, and the list is left without an adapter.
        TestApp.login("新老师", "13812349999", "老师");
        MyTeacherOrStudentActivity empty = start(MyTeacherOrStudentActivity.class, new Intent());
        assertEquals("您还没有加过任何学生呢！", toast());
        assertNull(((ListView) empty.findViewById(R.id.my_listView)).getAdapter());
    }
}

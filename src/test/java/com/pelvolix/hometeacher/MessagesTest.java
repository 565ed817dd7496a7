/*
 * Drives the app's push-message handling end to end under Robolectric. push() broadcasts the
 * PUSH_MESSAGE intent, and the tests then check the per-kind tables, the unread flags in shared
 * preferences, the message tab icon, the posted notifications and the screens that list and open
 * messages. Helpers wrap the repeated lookups, such as the third tab's icon resource, a row's text
 * and the first child of an empty-list frame. Other helpers start activities, calling
 * TestApp.idle() after each step before anything is asserted. The last test serves a real page
 * from a local HTTP server to check the actions on the page a notification opens.
 */
package com.pelvolix.hometeacher;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;


import com.pelvolix.hometeacher.javabean.MyCollection;
import com.pelvolix.hometeacher.sqlitedao.MessageDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceEducationDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceLifeDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceSchoolDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceStudyDao;
import com.pelvolix.hometeacher.sqlitedao.MySystemMessage;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.activity.ServiceMessageActivity;
import com.pelvolix.hometeacher.view.activity.ShowNotFWebActivity;
import com.pelvolix.hometeacher.view.activity.ShowWebActivity;
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * One application instance per test; every broadcast, preference read, DAO and system service
     * below goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends a push with a fixed title. A null url is how the tests push a message that should post
     * no notification and leave contentUrl unset, as receiverStoresEachKindInItsTableAndSetsItsKey
     * checks.
     */
    private void push(String type, String time, String content, String url) {
        app.sendBroadcast(new Intent("com.pelvolix.hometeacher.PUSH_MESSAGE").putExtra("type", type)
                .putExtra("title", "标题").putExtra("time", time).putExtra("content", content).putExtra("url", url));
        // Idles before returning, since callers read the DAOs, preferences and notifications
        // straight after the push.
        TestApp.idle();
    }

    private List<Notification> notifications() {
        // The shadow NotificationManager keeps every notification posted during the test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int messageTabIcon(FrameActivity frame) {
        TabWidget tabs = (TabWidget) frame.findViewById(android.R.id.tabs);
        // Tab index 2 is the message tab. The shadow reports which drawable resource the icon was
        // created from, so a test can tell tab_message from tab_message_tip.
        ImageView icon = (ImageView) tabs.getChildTabViewAt(2).findViewById(R.id.tab_iv_image);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private FrameActivity openMessageTab() {
        FrameActivity frame = Robolectric.setupActivity(FrameActivity.class);
        ((TabWidget) frame.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // The third tab has just been clicked, so the frame is returned with the message page
        // showing.
        TestApp.idle();
        return frame;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String notice(View frame) {
        // When a list is empty the page puts its notice as the first child of the frame layout, so
        // this reads that TextView's text.
        return ((TextView) ((ViewGroup) frame).getChildAt(0)).getText().toString();
    }

    private ServiceMessageActivity openService(Intent intent) {
        // setup() runs create, start and resume with the given intent, and the idle afterwards
        // comes before the list is read.
        ServiceMessageActivity activity = Robolectric.buildActivity(ServiceMessageActivity.class, intent).setup().get();
        TestApp.idle();
        return activity;
    }

    @Test
    public void pushedPageMessageMarksTheOpenFrameAndPostsItsNotification() {
        TestApp.login("msg1", "13800000001", "学生");
        FrameActivity frame = Robolectric.setupActivity(FrameActivity.class);
        // Before any push the message tab shows its normal icon.
        assertEquals(R.drawable.tab_message, messageTabIcon(frame));

        // A study push with a url while the frame is open has several effects: the icon switches
        // to the tip drawable, the service flag becomes "1", the row lands in the study table, the
        // url and kind are kept on MyApplication, and a notification is posted.
        push("study", "2024-05-01 10:00", "新的学习资源", "http://127.0.0.1:1/page");
        assertEquals(R.drawable.tab_message_tip, messageTabIcon(frame));
        assertEquals("1", SharedPreferenceTool.readData(app, "isHaveServiceMessage"));
        assertEquals("新的学习资源", new MyServiceStudyDao(app).getMyServiceStudyMessageList(0, 15).get(0).getStudycontent());
        assertEquals("http://127.0.0.1:1/page", MyApplication.getMyApplicationInstance().contentUrl);
        assertEquals("study", MyApplication.getMyApplicationInstance().contentType);
        Notification notification = notifications().get(0);
        // The notification's content intent targets ShowNotFWebActivity.
        assertEquals(ShowNotFWebActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void receiverStoresEachKindInItsTableAndSetsItsKey() {
        // A system push sets only the system flag. With no url nothing is posted and contentUrl
        // stays null.
        push("system", "t", "系统", null);
        assertEquals("系统", new MessageDao<>(app, MySystemMessage.class).getMessageList(0, 15).get(0).getMycontent());
        assertEquals("1", SharedPreferenceTool.readData(app, "isHaveSystemMessage"));
        assertEquals("0", SharedPreferenceTool.readData(app, "isHaveServiceMessage"));
        assertTrue(notifications().isEmpty());
        assertNull(MyApplication.getMyApplicationInstance().contentUrl);

        // The three other service kinds each go to their own table. The study table stays empty
        // and the system table still holds only its one row, so no kind writes into another kind's
        // table.
        push("education", "t", "教育", null);
        push("life", "t", "生活", null);
        push("school", "t", "学校", null);
        assertEquals("教育", new MyServiceEducationDao(app).getMyServiceEducationMessageList(0, 15).get(0).getEducationcontent());
        assertEquals("生活", new MyServiceLifeDao(app).getMyServiceLifeMessageList(0, 15).get(0).getLifecontent());
        assertEquals("学校", new MyServiceSchoolDao(app).getMyServiceSchoolMessageList(0, 15).get(0).getSchoolcontent());
        assertEquals(0, new MyServiceStudyDao(app).getMyServiceStudyMessageList(0, 15).size());
        assertEquals(1, new MessageDao<>(app, MySystemMessage.class).getMessageList(0, 15).size());
        assertEquals("1", SharedPreferenceTool.readData(app, "isHaveServiceMessage"));
    }

    @Test
    public void unreadMarkShowsAtStartAndOpeningTheTabClearsIt() {
        TestApp.login("msg2", "13800000002", "学生");
        // The push comes before the frame exists, so the tip icon must come from the stored flag
        // read at start.
        push("school", "t", "学校开放日", null);
        FrameActivity frame = Robolectric.setupActivity(FrameActivity.class);
        assertEquals(R.drawable.tab_message_tip, messageTabIcon(frame));

        ((TabWidget) frame.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        TestApp.idle();
        // Once the tab opens, the message page is shown, the icon is reset and both flags are back
        // at "0".
        assertNotNull(frame.findViewById(R.id.message_school));
        assertEquals(R.drawable.tab_message, messageTabIcon(frame));
        assertEquals("0", SharedPreferenceTool.readData(app, "isHaveSystemMessage"));
        assertEquals("0", SharedPreferenceTool.readData(app, "isHaveServiceMessage"));
    }

    @Test
    public void messageTabListsSystemMessagesNewestFirstOrItsNotice() {
        TestApp.login("msg3", "13800000003", "学生");
        // With no messages the system list area shows the empty notice. This activity is finished
        // before the next one is opened.
        FrameActivity empty = openMessageTab();
        assertEquals("暂时没有消息", notice(empty.findViewById(R.id.system_message_frameLayout)));
        empty.finish();

        // Two system pushes; the one pushed later appears as row 0 with its own time.
        push("system", "2024-05-01", "旧消息", null);
        push("system", "2024-05-02", "新消息", null);
        ListView list = (ListView) openMessageTab().findViewById(R.id.systemListView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("2024-05-02", text(first, R.id.getMessageTime));
        // Row content is shown with two full-width spaces in front.
        assertEquals("　　新消息", text(first, R.id.messageContent));
    }

    @Test
    public void serviceEntriesOpenTheirKindsMessagesAndLinkRowsOpenThePage() {
        TestApp.login("msg4", "13800000004", "学生");
        // The study content carries a link inside its text, ending before the full-width comma.
        // The education content has none, and life and school get no pushes at all.
        push("study", "t", "新课程http://127.0.0.1:1/course，看看", null);
        push("education", "t", "没有链接的资讯", null);
        FrameActivity frame = openMessageTab();
        int[] entries = {R.id.message_study, R.id.message_education, R.id.message_life, R.id.message_school};
        String[] titles = {"学习资源", "教育资讯", "附近生活资讯", "附近学校资讯"};
        // Each entry starts ServiceMessageActivity. The captured intent is replayed into a real
        // instance so its toolbar title can be matched against titles at the same index.
        for (int i = 0; i < 4; i++) {
            frame.findViewById(entries[i]).performClick();
            ServiceMessageActivity activity = openService(shadowOf(frame).getNextStartedActivity());
            assertEquals(titles[i], text(activity.findViewById(R.id.frameToolBar), R.id.currentPage));
            ListView list = (ListView) activity.findViewById(R.id.serviceMessageListView);
            // Indexes 2 and 3 are life and school, whose lists are empty, so only the notice is
            // checked.
            if (i >= 2) {
                assertEquals("暂时没有消息", notice(activity.findViewById(R.id.service_message_frameLayout)));
                continue;
            }
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.service_layout_message).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            // Tapping the study row opens ShowWebActivity with the link taken out of the message
            // text. The url extra is only the part before the comma.
            if (i == 0) {
                assertEquals(ShowWebActivity.class.getName(), page.getComponent().getClassName());
                assertEquals("http://127.0.0.1:1/course", page.getStringExtra("url"));
            } else {
                assertEquals("　　没有链接的资讯", text(row, R.id.ServicemessageContent));
                assertNull(page);
            }
        }
    }

    @Test
    public void scrollingToTheLastRowLoadsFifteenMoreUntilNoneAreLeft() {
        // Twenty life rows are pushed. The first page holds 15, newest first, so row 0 is "生活19".
        for (int i = 0; i < 20; i++) {
            push("life", "t", "生活" + i, null);
        }
        ServiceMessageActivity activity = openService(new Intent(app, ServiceMessageActivity.class)
                .putExtra("serviceMessageTitle", "life"));
        ListView list = (ListView) activity.findViewById(R.id.serviceMessageListView);
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("　　生活19", text(list.getAdapter().getView(0, null, list), R.id.ServicemessageContent));

        // Reaching row 14, the last of the first page, loads the remaining 5 (15 + 5 = 20), and
        // row 19 is the oldest, "生活0".
        scrollTo(activity, list, 14);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("　　生活0", text(list.getAdapter().getView(19, null, list), R.id.ServicemessageContent));

        // Scrolling back to the top leaves the count at 20.
        scrollTo(activity, list, 0);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("加载跟多·····", ShadowToast.getTextOfLatestToast());
        // At the last row with nothing left, the count stays 20 and the no-more toast is shown.
        scrollTo(activity, list, 19);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("没有跟多数据了···", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationOpensThePageWithShareCollectSizeAndBackToTheFrame() throws Exception {
        // Port 0 lets the system pick a free port, and the url is built from the port actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets the same page, whose title and first paragraph the share action is
        // expected to use.
        server.createContext("/", exchange -> {
            byte[] body = "<html><head><title>开放日</title></head><body><p>欢迎参观</p></body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/day";
        // The shadow connectivity manager reports a connected Wi-Fi network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        TestApp.login("msg5", "13800000005", "学生");
        push("school", "t", "学校开放日", url);
        // Sending the notification's PendingIntent records the started activity on the application
        // shadow. That intent is then used to build the page.
        notifications().get(0).contentIntent.send();
        ShowNotFWebActivity page = Robolectric.buildActivity(ShowNotFWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.showWebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        Intent send = null;
        // The page text comes from the local server outside the main looper, so sharing is retried
        // up to 100 times, 20 ms apart, until the sent text starts with the paragraph. Picking
        // item 0 in the share dialog produces the send intent.
        for (int i = 0; i < 100 && (send == null || !send.getStringExtra(Intent.EXTRA_TEXT).startsWith("欢迎参观")); i++) {
            Thread.sleep(20);
            TestApp.touch(page.findViewById(R.id.share));
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            TestApp.idle();
            send = shadowOf(page).getNextStartedActivity();
        }
        // The subject is the page title. The text is the first paragraph, a newline, then the url.
        assertEquals("开放日", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("欢迎参观\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));

        // Favoriting stores a MyCollection row with the url and the push's kind.
        TestApp.touch(page.findViewById(R.id.fav));
        TestApp.idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The empty anonymous subclass keeps MyCollection as a type argument that can be read at
        // runtime.
        List<MyCollection> saved = new TestApp.Rows<MyCollection>() { }.read();
        assertEquals(url, saved.get(0).getMessageUrl());
        assertEquals("school", saved.get(0).getMessageType());

        // The yueke button opens the text-size popup. Checking R.id.da sets LARGER text and closes
        // the popup.
        page.findViewById(R.id.yueke).performClick();
        PopupWindow sizes = shadowOf(app).getLatestPopupWindow();
        ((RadioGroup) sizes.getContentView().findViewById(R.id.setWebSize)).check(R.id.da);
        assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
        assertFalse(sizes.isShowing());

        // A volume key neither finishes the page nor starts anything.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // The station image returns to FrameActivity and finishes this page.
        page.findViewById(R.id.station_image).performClick();
        assertEquals(FrameActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        server.stop(0);
    }

    /**
     * Moves the list to a row, then calls the activity's scroll listener by hand with
     * SCROLL_STATE_IDLE, the state after which these tests see more rows loaded or a toast.
     */
    private void scrollTo(ServiceMessageActivity activity, ListView list, int row) {
        list.setSelection(row);
        TestApp.idle();
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

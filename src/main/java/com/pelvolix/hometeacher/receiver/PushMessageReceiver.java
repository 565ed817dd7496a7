/*
 * Stores each push broadcast as a local message row and, when it carries a url, posts a
 * notification. The "type" extra picks one of four service message classes or, for anything else,
 * a system message, and title, time and content fill that row. After the insert, a preference flag
 * and the open FrameActivity's tip announce unread mail. A url message also leaves its url and
 * type in MyApplication, since the notification's intent carries no extras.
 */
package com.pelvolix.hometeacher.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.sqlitedao.DatabaseHelper;
import com.pelvolix.hometeacher.sqlitedao.MyServiceEducationMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceLifeMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceSchoolMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceStudyMessage;
import com.pelvolix.hometeacher.sqlitedao.MySystemMessage;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.ShowNotFWebActivity;
import com.pelvolix.hometeacher.view.application.MyApplication;

import java.sql.SQLException;

/**
 * 接收推送的消息：按类型存入本地消息表，标记有新消息；带网页的消息发出通知，点击打开该网页
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type"), title = intent.getStringExtra("title"),
                time = intent.getStringExtra("time"), content = intent.getStringExtra("content");
        Object message;
        if ("study".equals(type)) {
            MyServiceStudyMessage study = new MyServiceStudyMessage();
            study.setStudytitle(title);
            study.setStudytime(time);
            study.setStudycontent(content);
            message = study;
        } else if ("education".equals(type)) {
            MyServiceEducationMessage education = new MyServiceEducationMessage();
            education.setEducationtitle(title);
            education.setEducationtime(time);
            education.setEducationcontent(content);
            message = education;
        } else if ("life".equals(type)) {
            MyServiceLifeMessage life = new MyServiceLifeMessage();
            life.setLifetitle(title);
            life.setLifetime(time);
            life.setLifecontent(content);
            message = life;
        } else if ("school".equals(type)) {
            MyServiceSchoolMessage school = new MyServiceSchoolMessage();
            school.setSchooltitle(title);
            school.setSchooltime(time);
            school.setSchoolcontent(content);
            message = school;
        } else {
            // Any other type lands here, e.g. "news" or a broadcast without a type extra.
            MySystemMessage system = new MySystemMessage();
            system.setMytitle(title);
            system.setMytime(time);
            system.setMycontent(content);
            message = system;
        }
        // A new helper per broadcast; closing it in finally releases the database even when the
        // insert throws.
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            // The raw class cast lets one call insert whichever of the five message classes was
            // built.
            helper.getDao((Class<Object>) message.getClass()).create(message);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        // FragmentMessage sets both flags back to "0" when its view is created.
        SharedPreferenceTool.writeData(context, message instanceof MySystemMessage ? "isHaveSystemMessage" : "isHaveServiceMessage", "1");
        MyApplication application = MyApplication.getMyApplicationInstance();
        // activity is null when no FrameActivity is open, and the tip is then skipped.
        if (application.activity != null) {
            application.activity.showMessageTip();
        }
        String url = intent.getStringExtra("url");
        if (url != null) {
            // Only the latest url is kept; a second push overwrites the first before it is tapped.
            application.contentUrl = url;
            application.contentType = type;
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; repeating the call with the same id does not add
            // a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Request code 0 and a bare intent make every notification open the same screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, ShowNotFWebActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The fixed id 0 makes each new notification replace the one shown; setAutoCancel
            // removes it once tapped.
            manager.notify(0, new NotificationCompat.Builder(context, "message").setSmallIcon(R.mipmap.start_icon)
                    .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setAutoCancel(true).build());
        }
    }
}

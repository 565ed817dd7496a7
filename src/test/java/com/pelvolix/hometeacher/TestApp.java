package com.pelvolix.hometeacher;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.pelvolix.hometeacher.javabean._User;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: run what the main looper holds, and sign a user up and log in through
 * the Bmob replacement as RegisterActivity and LoginActivity do.
 */
public final class TestApp {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view that acts in its onTouch (ACTION_DOWN, then ACTION_UP), then idle(). */
    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Reads a table back from the store; the anonymous subclass's type argument names it: new Rows<MyTeacher>() { }.read() */
    public abstract static class Rows<T> extends FindListener<T> {
        private final List<T> rows = new ArrayList<>();

        @Override
        public void done(List<T> list, BmobException e) {
            rows.addAll(list);
        }

        public List<T> read() {
            return read(new BmobQuery<T>());
        }

        public List<T> read(BmobQuery<T> query) {
            query.findObjects(this);
            idle();
            return rows;
        }
    }

    /** Signs up a user with password "123456" and the given role ("老师" or "学生"), logs in, returns it. */
    public static _User login(String name, String phone, String role) {
        _User user = new _User();
        user.setUsername(name);
        user.setPassword("123456");
        user.setMobilePhoneNumber(phone);
        user.setTeacher_or_student(role);
        user.signUp(new SaveListener<_User>() {
            @Override
            public void done(_User u, BmobException e) {
            }
        });
        idle();
        BmobUser login = new BmobUser();
        login.setUsername(name);
        login.setPassword("123456");
        login.login(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser u, BmobException e) {
            }
        });
        idle();
        return BmobUser.getCurrentUser(_User.class);
    }
}

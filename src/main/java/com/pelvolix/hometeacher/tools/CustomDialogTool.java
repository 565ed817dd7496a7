/*
 * Shows the app's AlertDialogs, all built by builder() from caller-supplied title, message and
 * button texts. Hint dialogs only dismiss; the GPS dialog calls OtherTool.setOpenGps or starts
 * LocationActivity for a result from the given fragment; the phone dialog passes the number to
 * OtherTool.makePhoneTo. The three delete dialogs share popDelete, which deletes a Bmob row by
 * objectId after confirmation. Only when that delete succeeds does it run a Runnable that removes
 * the row from the calling activity's list.
 */
package com.pelvolix.hometeacher.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.pelvolix.hometeacher.javabean.MyCollection;
import com.pelvolix.hometeacher.javabean.MyStudents;
import com.pelvolix.hometeacher.javabean.MyTeacher;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.view.activity.LocationActivity;
import com.pelvolix.hometeacher.view.activity.MyCollectionActivity;
import com.pelvolix.hometeacher.view.activity.MyCovenantClassActivity;
import com.pelvolix.hometeacher.view.activity.MyTeacherOrStudentActivity;

/**
 * 各种提示对话框
 */
public class CustomDialogTool {

    /**
     * Buttons and show() are left to each caller.
     */
    private static AlertDialog.Builder builder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    //认证通过的提示
    public static void popAuthDialog(Context context, String title, String message, String ok, String cancel) {
        // Same dialog as popHintDialog; both buttons only close it.
        popHintDialog(context, title, message, ok, cancel);
    }

    public static void popHintDialog(Context context, String title, String message, String ok, String cancel) {
        // A null listener makes a button just dismiss the dialog.
        builder(context, title, message).setPositiveButton(ok, null).setNegativeButton(cancel, null).show();
    }

    //没有打开GPS：去打开GPS，或者去手动选点
    public static void popoSetGPSWindows(final Context context, String title, String message, String gps, String pick, final Fragment fragment) {
        // Either choice dismisses the dialog before its action runs.
        builder(context, title, message).setPositiveButton(gps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OtherTool.setOpenGps(context);
            }
        }).setNegativeButton(pick, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen point comes back to this fragment's onActivityResult with request
                // code 20.
                fragment.startActivityForResult(new Intent(context, LocationActivity.class), 20);
            }
        }).show();
    }

    public static void popPhoneDialog(final Context context, String title, String message, String ok, String cancel, final String phone) {
        builder(context, title, message).setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OtherTool.makePhoneTo(phone, context);
            }
        }).setNegativeButton(cancel, null).show();
    }

    //type 1：删除我的老师，0：删除我的学生
    public static void popDeleteStudentOrTeacher(final Context context, String title, String message, String ok, String cancel,
                                                 final String objectId, final int position, int type) {
        // Any type other than 1 deletes from MyStudents, e.g. 0 or 2.
        BmobObject bean = type == 1 ? new MyTeacher() : new MyStudents();
        // context must be a MyTeacherOrStudentActivity; otherwise the cast throws
        // ClassCastException after the server delete has already succeeded.
        popDelete(context, title, message, ok, cancel, bean, objectId, new Runnable() {
            @Override
            public void run() {
                ((MyTeacherOrStudentActivity) context).removeListItem(position, context);
            }
        });
    }

    public static void popDeleteCocenantClass(final Context context, String title, String message, String ok, String cancel,
                                              String objectId, final int position) {
        // The cast needs a MyCovenantClassActivity context and is reached only when the delete
        // succeeds.
        popDelete(context, title, message, ok, cancel, new covenantClass(), objectId, new Runnable() {
            @Override
            public void run() {
                ((MyCovenantClassActivity) context).removeListViewItem(position, context);
            }
        });
    }

    public static void popDeleteMyCollection(final Context context, String title, String message, String ok, String cancel,
                                             String objectId, final int position) {
        // Likewise, context must be a MyCollectionActivity for the cast in the success callback.
        popDelete(context, title, message, ok, cancel, new MyCollection(), objectId, new Runnable() {
            @Override
            public void run() {
                ((MyCollectionActivity) context).removeCollectionListItem(position, context);
            }
        });
    }

    /**
     * bean is an empty instance that only selects the Bmob table; objectId selects the row.
     */
    private static void popDelete(final Context context, String title, String message, String ok, String cancel,
                                  final BmobObject bean, final String objectId, final Runnable removeItem) {
        builder(context, title, message).setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is deleted unless the positive button is pressed; the result arrives
                // later through the listener.
                bean.delete(objectId, new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        // The list row goes only after a successful delete, so a failure keeps the
                        // list as it was and toasts the server's message.
                        if (e == null) {
                            ShowBaseMessage.showMessage(context, "删除成功");
                            removeItem.run();
                        } else {
                            ShowBaseMessage.showMessage(context, "删除失败：" + e.getMessage());
                        }
                    }
                });
            }
        }).setNegativeButton(cancel, null).show();
    }
}

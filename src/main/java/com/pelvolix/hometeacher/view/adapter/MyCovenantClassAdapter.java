/*
 * Binds covenantClass records to rows showing grade, sex, subject, time, price, creation time and
 * an open or closed status, plus a toggle button and a delete button. getView inflates and caches
 * a row through a ViewHolder only when no recycled view is given, then fills the texts from the
 * record at the position. The toggle button's label both shows the state and decides the next one.
 * Releasing it sends a Bmob update of the record's status by object id, and only on success do the
 * list element and both labels change. The delete button passes the record's object id and
 * position to CustomDialogTool for a confirmation dialog.
 */
package com.pelvolix.hometeacher.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;

import java.util.List;

public class MyCovenantClassAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by position on every bind and again inside the update callback, so tagged positions
     * must still index the same records when the callback runs.
     */
    private List<covenantClass> list;

    public MyCovenantClassAdapter(Context context, List<covenantClass> list) {
        this.context = context;
        this.list = list;

    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself, not the record; getItemId also uses the position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View viewContent, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // New rows are inflated and their children looked up once; recycled rows reuse the
        // ViewHolder kept in the tag.
        if (viewContent == null) {
            viewHolder = new ViewHolder();

            viewContent = LayoutInflater.from(context).inflate(R
                    .layout.mycovenant_item, null);

            viewHolder.myCovenantGrade = (TextView) viewContent.findViewById(R.id.myCovenantGrade);
            viewHolder.myCovenantSex = (TextView) viewContent.findViewById(R.id.myCovenantSex);
            viewHolder.myCovenantSubject = (TextView) viewContent.findViewById(R.id.myCovenantSubject);
            viewHolder.myCovenantTime = (TextView) viewContent.findViewById(R.id.myCovenantTime);
            viewHolder.myCovenantPrice = (TextView) viewContent.findViewById(R.id.myCovenantPrice);
            viewHolder.sendCovenantTime = (TextView) viewContent.findViewById(R.id.sendCovenantTime);
            viewHolder.myCovenantClose = (TextView) viewContent.findViewById(R.id.myCovenantClose);
            viewHolder.myCovenantDelete = (TextView) viewContent.findViewById(R.id.myCovenantDelete);
            viewHolder.myCovenantIsSuccess = (TextView) viewContent.findViewById(R.id.myCovenantIsSuccess);

            viewContent.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) viewContent.getTag();
        }
        // Both buttons carry the current position as a tag, reset on every bind because a recycled
        // row may now show another record; the listeners read it from v instead of from the
        // captured position.
        viewHolder.myCovenantDelete.setTag(position);
        viewHolder.myCovenantClose.setTag(position);
        // Final copy captured by both listeners and the update callback, so they can change this
        // row's labels and backgrounds.
        final ViewHolder holder = viewHolder;

        viewHolder.myCovenantGrade.setText(list.get(position).getGradeClass());
        viewHolder.myCovenantSex.setText(list.get(position).getSexCovenant());
        viewHolder.myCovenantSubject.setText(list.get(position).getSubjectCovenant());
        viewHolder.myCovenantTime.setText(list.get(position).getTimeCovenant());
        viewHolder.sendCovenantTime.setText(list.get(position).getCreatedAt());
        viewHolder.myCovenantPrice.setText(list.get(position).getPriceCovenant());



        // Status "0" shows the open state with the close label on the button; any other value
        // shows the closed state with the reopen label. The status must be non-null here, since
        // equals is called on it.
        if (list.get(position).getIsCovenantSuccess().equals("0")) {
            viewHolder.myCovenantIsSuccess.setText("约课中");
            viewHolder.myCovenantClose.setText("关闭约课");
        } else {
            viewHolder.myCovenantIsSuccess.setText("已关闭");
            viewHolder.myCovenantClose.setText("重新开启");
        }
        // Returning true consumes every event for the button: press shows statusColor, release or
        // move restores the background, and only release sends the update.
        viewHolder.myCovenantClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //设置按下背景
                        holder.myCovenantClose.setBackgroundResource(R.color.statusColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        //恢复原来背景
                        holder.myCovenantClose.setBackgroundResource(R.color.background);
                        // A fresh object carries only the new status; update aims it at the listed
                        // record through that record's object id.
                        covenantClass mCovenant = new covenantClass();
                        // The next status comes from the button's current text, not from the list:
                        // the close label sends "1", anything else sends "0". Example: a row with
                        // status "0" shows the close label, so "1" is sent.
                        if (holder.myCovenantClose.getText().toString().equals("关闭约课")) {

                            mCovenant.setIsCovenantSuccess("1");

                        } else {

                            mCovenant.setIsCovenantSuccess("0");
                        }
                        mCovenant.update(list.get((Integer) v.getTag()).getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                // A null exception means success. The list element takes the new
                                // status so a later rebind shows it. The labels then flip based on
                                // the text still showing, which has not changed yet. Continuing
                                // the example, the element becomes "1" and the row shows the
                                // closed state and the reopen label, so the next release sends
                                // "0".
                                if (e == null) {
                                    list.get((Integer) v.getTag()).setIsCovenantSuccess(mCovenant.getIsCovenantSuccess());
                                    if (holder.myCovenantClose.getText().toString().equals("关闭约课")) {
                                        ShowBaseMessage.showMessage(context,"约课关闭成功");
                                        holder.myCovenantIsSuccess.setText("已关闭");
                                        holder.myCovenantClose.setText("重新开启");
                                    } else {
                                        ShowBaseMessage.showMessage(context,"约课重新开启成功");
                                        holder.myCovenantIsSuccess.setText("约课中");
                                        holder.myCovenantClose.setText("关闭约课");
                                    }
                                } else {
                                    // On failure nothing local changes, and the message appends
                                    // the exception text.
                                    ShowBaseMessage.showMessage(context,"操作失败" + e.getMessage());
                                }
                            }
                        });
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //恢复原来背景
                        holder.myCovenantClose.setBackgroundResource(R.color.background);
                        break;
                }
                return true;
            }
        });


        // Same press feedback as the toggle; release opens a confirmation dialog with the record's
        // object id and the tagged position.
        viewHolder.myCovenantDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //设置按下背景
                        holder.myCovenantDelete.setBackgroundResource(R.color.statusColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        //恢复原来背景
                        holder.myCovenantDelete.setBackgroundResource(R.color.background);

                        //弹出删除约课的确认框
                        CustomDialogTool.popDeleteCocenantClass(context, "海南家教平台提示", "您正在删除一条约课信息，您确定要删除它吗?", "确定", "取消",
                                list.get((Integer) v.getTag()).getObjectId(), (Integer) v.getTag());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //恢复原来背景
                        holder.myCovenantDelete.setBackgroundResource(R.color.background);
                        break;
                }
                return true;
            }
        });

        return viewContent;
    }

    /**
     * Cached child views of one row, reused when the list view recycles it.
     */
    private static class ViewHolder {
        TextView myCovenantGrade;
        TextView myCovenantSex;
        TextView myCovenantSubject;
        TextView myCovenantTime;
        TextView sendCovenantTime;
        TextView myCovenantPrice;
        TextView myCovenantIsSuccess;
        TextView myCovenantClose;
        TextView myCovenantDelete;
    }
}

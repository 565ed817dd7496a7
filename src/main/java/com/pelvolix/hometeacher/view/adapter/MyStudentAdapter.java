/*
 * Binds MyStudents records to rows showing the linked student's head image, username and current
 * ability, plus a delete button. getView inflates the shared my_teacher_or_student_item layout
 * only when no recycled row is given and caches its children in a ViewHolder tag. It then reads
 * each displayed value through getUserStudent of the record at the position, so that linked user
 * must be non-null. Releasing the delete button passes the record's object id, its tagged position
 * and 0 to CustomDialogTool for a confirmation dialog; MyTeacherAdapter makes the same call with
 * 1.
 */
package com.pelvolix.hometeacher.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.MyStudents;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.util.List;

//头像使用Glide加载
public class MyStudentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Indexed by position on every bind and again at release time, so a tagged position must still
     * be valid when the button is released.
     */
    private List<MyStudents> list;

    public MyStudentAdapter(Context context, List<MyStudents> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position, not the record; getItemId also uses the position.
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
        // ViewHolder from the tag.
        if (viewContent == null) {
            viewHolder = new ViewHolder();

            viewContent = LayoutInflater.from(context).inflate(R
                    .layout.my_teacher_or_student_item, null);

            viewHolder.my_image_head = (ImageView) viewContent.findViewById(R.id.my_image_head);
            viewHolder.my_name = (TextView) viewContent.findViewById(R.id.my_name);
            viewHolder.my_ability = (TextView) viewContent.findViewById(R.id.my_ability);
            viewHolder.delete_student = (TextView) viewContent.findViewById(R.id.delete_student);

            viewContent.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewContent.getTag();
        }
        // Reset on every bind since a recycled row may now show another record; the listener reads
        // this tag at release time.
        viewHolder.delete_student.setTag(position);

        String urlImage = this.list.get(position).getUserStudent().getUserHeadUrl();
        // A null head URL falls back to the start_icon mipmap with the same shape transform, so a
        // recycled ImageView is given a load for this record either way.
        if(urlImage != null) {
            Glide.with(context).load(urlImage) .transform(new CustomglideBitmapShape(context)).into(viewHolder.my_image_head);
        }
        else {
            Glide.with(context).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(context)).into(viewHolder.my_image_head);
        }

        // The delete label and both texts are set on every bind, so a recycled row shows only this
        // record's values.
        viewHolder.delete_student.setText("删除该学生");
        viewHolder.my_name.setText(this.list.get(position).getUserStudent().getUsername());
        viewHolder.my_ability.setText("学生目前状况:" + this.list.get(position).getUserStudent().getAbility());
        // Returning true consumes every event: press shows statusColor, release or move restores
        // the background, and only release opens the dialog.
        viewHolder.delete_student.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //设置按下背景
                        v.setBackgroundResource(R.color.statusColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        //恢复原来背景
                        v.setBackgroundResource(R.color.background);

                        //弹出删除学生的确认框
                        CustomDialogTool.popDeleteStudentOrTeacher(context, "海南家教平台提示", "您确定要删除他吗?", "确定", "取消",
                                list.get((Integer) v.getTag()).getObjectId(),(Integer)v.getTag(),0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //恢复原来背景
                        v.setBackgroundResource(R.color.background);
                        break;
                }
                return true;
            }
        });
        return viewContent;
    }

    /**
     * Child views of one row, kept in its tag for reuse.
     */
    private static class ViewHolder {
        ImageView my_image_head;
        TextView my_name;
        TextView my_ability;
        TextView delete_student;
    }
}

/*
 * Lists either the current user's students or their teachers, depending on the role string stored
 * on the logged-in user. A role of exactly "老师" means teacher, and any other value is treated as a
 * student. onCreate runs the UI setup before the data load, because the load writes the title into
 * currentPage and binds adapters to myListView, both of which are found during setup. The Bmob
 * query fills only one of listStudent or listTeacher. The item click handler and removeListItem
 * each re-read the role and use the matching list, so the role must not change while the screen is
 * open. Tapping an item opens the matching profile screen with the userId, lat and lon extras.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.MyStudents;
import com.pelvolix.hometeacher.javabean.MyTeacher;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.adapter.MyStudentAdapter;
import com.pelvolix.hometeacher.view.adapter.MyTeacherAdapter;

import java.util.List;

public class MyTeacherOrStudentActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbarMyTeacherOrStudentActivity;
    private ImageView mImageView;
    private TextView currentPage;
    private ListView myListView;
    private TextView complete;
    /**
     * Stays null unless the user is a teacher and the query returns at least one record.
     * listTeacher follows the same rule for non-teacher users.
     */
    private List<MyStudents> listStudent;
    private List<MyTeacher> listTeacher;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_teacher_or_student_list);
        initMyTeacherOrStudentActivityUI();
        initMyTeacherOrStudentActivityData();
    }

    private void initMyTeacherOrStudentActivityUI() {
        toolbarMyTeacherOrStudentActivity=(Toolbar)findViewById(R.id.frameToolBar);
        toolbarMyTeacherOrStudentActivity.setBackgroundResource(R.color.background);

        mImageView=(ImageView)findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage=(TextView)findViewById(R.id.currentPage);
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));

        complete = (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);

        //把状态栏设置成主题一样的颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);

        myListView = (ListView) findViewById(R.id.my_listView);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The role is read again on every click, and position indexes the same list the
                // adapter was built from. A click is only possible after a non-empty result, which
                // is also when that list is set.
                if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){//老师看
                    Intent intent=new Intent(MyTeacherOrStudentActivity.this, MessageShowStudentActivity.class);
                    // The query's include("userStudent") is what fills this related user, so its
                    // object id and coordinates can be read here.
                    intent.putExtra("userId",listStudent.get(position).getUserStudent().getObjectId());
                    intent.putExtra("lat",listStudent.get(position).getUserStudent().getCurrent_latitude());
                    intent.putExtra("lon",listStudent.get(position).getUserStudent().getCurrent_longitude());
                    startActivity(intent);
                }else{//学生看
                    // This branch covers every role value other than "老师", and it reads
                    // listTeacher, which only the student-side query fills.
                    Intent intent=new Intent(MyTeacherOrStudentActivity.this, MessageShowTeacherActivity.class);
                    intent.putExtra("userId",listTeacher.get(position).getUserTeacher().getObjectId());
                    intent.putExtra("lat",listTeacher.get(position).getUserTeacher().getCurrent_latitude());
                    intent.putExtra("lon",listTeacher.get(position).getUserTeacher().getCurrent_longitude());
                    startActivity(intent);
                }
            }
        });
    }

    //初始化数据
    private void initMyTeacherOrStudentActivityData() {
        // The check is negated, so students and any unexpected role value both land in the
        // teacher-list branch.
        if(!BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){//如果是学生，则显示我的老师
            currentPage.setText("我的老师");
            //查找当前登录账号的所有老师
            BmobQuery<MyTeacher> query = new BmobQuery<MyTeacher>();
            query.addWhereEqualTo("user",  BmobUser.getCurrentUser(_User.class));
            // Including "userTeacher" returns the related teacher user with each record, which
            // both the adapter and the click handler read.
            query.include("userTeacher");
            query.findObjects(new FindListener<MyTeacher>() {
                @Override
                public void done(List<MyTeacher> object, BmobException e) {
                    if (e == null) {
                        if (object != null && object.size() > 0) {
                            myListView.setAdapter(new MyTeacherAdapter(MyTeacherOrStudentActivity.this,object));
                            // The field and the adapter share one list object, so a later removal
                            // through listTeacher matches what is shown after the rebind.
                            listTeacher = object;
                        } else {
                            // On an empty result, no adapter is set and listTeacher stays null, so
                            // removeListItem does nothing.
                            ShowBaseMessage.showMessage(MyTeacherOrStudentActivity.this, "您还没有加过任何老师呢！");
                        }
                    } else {
                        ShowBaseMessage.showMessage(MyTeacherOrStudentActivity.this, "数据加载失败！" + e.getMessage());
                    }
                }
            });
        }else{//如果当前是老师
            // The teacher branch mirrors the one above, but it queries MyStudents and includes the
            // related "userStudent" user.
            currentPage.setText("我的学生");
            //查找当前登录账户的所有学生
            BmobQuery<MyStudents> query = new BmobQuery<MyStudents>();
            query.addWhereEqualTo("user",BmobUser.getCurrentUser(_User.class));
            query.include("userStudent");
            query.findObjects(new FindListener<MyStudents>() {
                @Override
                public void done(List<MyStudents> object, BmobException e) {
                    if (e == null) {
                        if (object != null && object.size() > 0) {
                            myListView.setAdapter(new MyStudentAdapter(MyTeacherOrStudentActivity.this,object));
                            // The field is set only for a non-empty result, so the click handler
                            // never sees a null list when rows exist.
                            listStudent = object;
                        } else {
                            ShowBaseMessage.showMessage(MyTeacherOrStudentActivity.this, "您还没有加过任何学生呢！");
                        }
                    } else {
                        ShowBaseMessage.showMessage(MyTeacherOrStudentActivity.this, "数据加载失败！" + e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so a click on it closes the
        // screen.
        if(v==mImageView){
            finish();
        }
    }

    //删除listView item的代码。
    public void removeListItem(int position,Context context){
        // The role decides which list to edit, and it must match the role used at load time, or
        // the wrong (possibly null) list is checked. The context parameter is not used, because
        // the adapters are built with this activity.
        if(!BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
            if (listTeacher != null && listTeacher.size() > 0) {
                // The position must be a valid index into the shown list, or remove throws
                // IndexOutOfBoundsException. After removal, later rows shift down by one, and the
                // new adapter reflects that.
                listTeacher.remove(position);
                myListView.setAdapter(new MyTeacherAdapter(MyTeacherOrStudentActivity.this,listTeacher));
            }
        }else{
            if (listStudent != null && listStudent.size() > 0) {
                listStudent.remove(position);
                myListView.setAdapter(new MyStudentAdapter(MyTeacherOrStudentActivity.this,listStudent));
            }
        }
    }
}

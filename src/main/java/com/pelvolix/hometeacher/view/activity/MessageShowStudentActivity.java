/*
 * Shows one other user's profile, loaded from Bmob by the id in the launching intent, and offers
 * three actions on it: add that user as the current user's student, open navigation to coordinates
 * also passed in the intent, or start a phone call. onCreate finds and wires the views first and
 * only then starts the query, because the query callback writes straight into those views. The
 * callback also keeps the full phone number in a field that the call action reads later. The three
 * action buttons run on raw touch events rather than clicks: a press colours them, a release
 * restores the colour and runs the action.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.MyStudents;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.tools.OtherTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.util.ArrayList;
import java.util.List;

public class MessageShowStudentActivity extends BaseActivity implements View.OnClickListener , View.OnTouchListener {
    private ImageView mImageView;
    private TextView currentPage,complete;
    private ImageView student_message_head_image;
    private TextView student_message_user_name;
    private TextView student_message_user_sex;
    private TextView student_message_user_school;
    private TextView student_message_user_xueli;
    private TextView student_message_user_phone;
    private TextView student_substance_description;
    private TextView student_message_tab_goTO;
    private TextView student_message_goTo_phone;
    private TextView add_my_student;
    private Toolbar toolbarMessageShowStudentActivity;
    /**
     * objectId comes from the "userId" extra and is null when that extra is absent; userPhone
     * stays null until the profile query succeeds, and the call action reads it whenever it is
     * pressed.
     */
    private String  objectId,userPhone;
    private TextView otherQuestion;
    private String customMessage;
    /**
     * Destination coordinates from the "lat" and "lon" extras, read once at start-up; a missing
     * extra leaves 0, and that 0 is still handed to the navigation helper.
     */
    private double latT;
    private double lonT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_message);
        // UI setup must come before data setup, since the asynchronous profile callback fills the
        // views that initMessageShowStudentActivityUI looks up.
        initMessageShowStudentActivityUI();
        initMessageShowStudentActivityData();
    }

    private void initMessageShowStudentActivityUI(){
         toolbarMessageShowStudentActivity = (Toolbar)findViewById(R.id.frameToolBar);
        toolbarMessageShowStudentActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView)findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage = (TextView)findViewById(R.id.currentPage);
        currentPage.setText("信息详情");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        complete = (TextView)findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background),10);
        //初始化具体信息TextView
        student_message_head_image= (ImageView)findViewById(R.id.student_message_head_image);
        student_message_user_name = (TextView)findViewById(R.id.student_message_user_name);
        student_message_user_sex = (TextView)findViewById(R.id.student_message_user_sex);
        student_message_user_school = (TextView)findViewById(R.id.student_message_user_school);
        student_message_user_xueli = (TextView)findViewById(R.id.student_message_user_xueli);
        student_message_user_phone = (TextView)findViewById(R.id.student_message_user_phone);
        student_substance_description= (TextView)findViewById(R.id.student_substance_description);
        student_message_tab_goTO = (TextView)findViewById(R.id.student_message_tab_goTO);
        // The three action views get touch listeners, not click listeners, so their pressed colour
        // and their action both come from onTouch.
        student_message_tab_goTO.setOnTouchListener(this);
        student_message_goTo_phone= (TextView)findViewById(R.id.student_message_goTo_phone);
        student_message_goTo_phone.setOnTouchListener(this);
        add_my_student= (TextView)findViewById(R.id.add_my_student);
        add_my_student.setOnTouchListener(this);
        otherQuestion= (TextView)findViewById(R.id.otherQuestion);
    }

    private void initMessageShowStudentActivityData() {
        objectId = getIntent().getStringExtra("userId");
        latT = getIntent().getDoubleExtra("lat",0);
        lonT = getIntent().getDoubleExtra("lon",0);
        customMessage = getIntent().getStringExtra("customMessage");
        // The layout's own text in otherQuestion is replaced only when a non-empty custom message
        // was passed in.
        if(customMessage != null &&  ! customMessage.equals("")){
            otherQuestion.setText(customMessage);
        }
        // Without an id no query is made, so the profile views keep their layout defaults and the
        // add action later refuses to run.
        if(objectId != null){
            BmobQuery<_User> bmobQuery = new BmobQuery<>();
            bmobQuery.getObject(objectId, new QueryListener<_User>() {
                @Override
                public void done(_User user, BmobException e) {
                    // The screen may be gone before the profile arrives; Glide refuses a destroyed activity.
                    if(isDestroyed()){
                        return;
                    }
                    if(e == null){
                        //头像
                        if(user.getUserHeadUrl()!= null){
                            // A missing head URL falls back to the bundled start_icon, passed
                            // through the same CustomglideBitmapShape transform as a real avatar.
                            Glide.with(MessageShowStudentActivity.this).load(user.getUserHeadUrl())
                                    .transform(new CustomglideBitmapShape(MessageShowStudentActivity.this))
                                    .into(student_message_head_image);
                        }else{
                            Glide.with(MessageShowStudentActivity.this).load(R.mipmap.start_icon)
                                    .transform(new CustomglideBitmapShape(MessageShowStudentActivity.this))
                                    .into(student_message_head_image);
                        }
                        //姓名
                        student_message_user_name.setText(user.getUsername());
                        //性别
                        student_message_user_sex.setText(user.getSex());
                        //详细描述
                        student_substance_description.setText("　　"+(user.getAbility()==null?"":user.getAbility()));
                        //学历
                        student_message_user_xueli.setText(user.getTeachLevel());
                        //大学
                        student_message_user_school.setText(user.getUserSchool());
                        //电话号码
                        userPhone = user.getMobilePhoneNumber();
                        // Only the first three characters of the number are shown, followed by
                        // eight asterisks: "13812345678" becomes "138********". A number shorter
                        // than three characters leaves the field with its layout text, though the
                        // full value is still kept in userPhone.
                        if(userPhone != null && userPhone.length() >= 3){
                            String userPhoneNo = userPhone.substring(0,3);
                            student_message_user_phone.setText(userPhoneNo+"********");
                        }
                    }else{
                        // On a failed query the views keep their defaults and userPhone stays
                        // null.
                        ShowBaseMessage.showMessage(MessageShowStudentActivity.this,"数据加载失败..."+e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any click here closes the
        // screen.
        if(v == mImageView){
            finish();
        }
    }

    @Override
    public boolean onTouch(View view , MotionEvent event) {
        // DOWN paints the touched button in the pressed colour, UP restores it and runs that
        // button's action, and MOVE only restores the colour. Other actions, such as cancel, fall
        // to default and change nothing.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(view == add_my_student){
                    add_my_student.setBackgroundResource(R.color.statusColor);
                }else if(view == student_message_tab_goTO){
                    student_message_tab_goTO.setBackgroundResource(R.color.statusColor);
                }else if(view == student_message_goTo_phone){
                    student_message_goTo_phone.setBackgroundResource(R.color.statusColor);
                }
                break;
            case MotionEvent.ACTION_UP:
                 if(view == add_my_student){
                     add_my_student.setBackgroundResource(R.color.background);
                     // Adding needs the viewed user's id.
                     if(objectId == null){
                         ShowBaseMessage.showMessage(this,"无法获取学生信息，所以无法添加..");
                         break;
                     }
                     //把查找到的数据跟当前用户匹配起来,存到另一张表中
                     final MyStudents myStudents = new MyStudents();
                        //表中保存当前用户
                     _User user = BmobUser.getCurrentUser(_User.class);
                     // The current user comes from the locally cached Bmob session; the student
                     // side is built as a bare _User carrying only the id, which is enough to act
                     // as a pointer in the saved row.
                     myStudents.setUser(user);
                         //表中保存查询的用户
                     _User userStudent = new _User();
                     userStudent.setObjectId(objectId);
                     myStudents.setUserStudent(userStudent);
                     //查询表中是否已经存在该数据
                     BmobQuery<MyStudents> bmobQuery = new BmobQuery<MyStudents>();
                     // Before saving, two equality conditions are combined with and(), so a match
                     // needs the same student and the same current user. For example, a row
                     // linking this teacher to a different student does not block the save.
                     bmobQuery.addWhereEqualTo("userStudent",userStudent);
                     BmobQuery<MyStudents> bmobQuery2 = new BmobQuery<MyStudents>();
                     bmobQuery2.addWhereEqualTo("user",BmobUser.getCurrentUser(_User.class));
                     List<BmobQuery<MyStudents>> queryList = new ArrayList<>();
                     queryList.add(bmobQuery);
                     queryList.add(bmobQuery2);
                     BmobQuery<MyStudents> bmobQuery3 = new BmobQuery<>();
                     bmobQuery3.and(queryList);
                     bmobQuery3.findObjects(new FindListener<MyStudents>() {
                         @Override
                         public void done(List<MyStudents> list, BmobException e) {
                             // Only a successful query with at least one row counts as "already
                             // added". A query error falls into the else branch, so a save is then
                             // attempted anyway.
                             if(e ==null && list != null && list.size() > 0){
                                 ShowBaseMessage.showMessage(MessageShowStudentActivity.this,"他已经是你的学生了，去 我的学生 里面看看吧");
                             }else{
                                 // The progress dialog blocks the screen while the save runs and
                                 // is dismissed in both the success and the failure branch.
                                 final ProgressDialog pd = ProgressDialog.show(MessageShowStudentActivity.this,"","正在把他添加为您的学生,请稍后...");
                                 myStudents.save(new SaveListener<String>() {
                                     @Override
                                     public void done(String s, BmobException e) {
                                         if(e == null){
                                             pd.dismiss();
                                             ShowBaseMessage.showMessage(MessageShowStudentActivity.this,"添加成功，他现在已是你的学生了。你可以去 我的学生 里面查看哦...");
                                         }else{
                                             pd.dismiss();
                                             ShowBaseMessage.showMessage(MessageShowStudentActivity.this,"添加失败了，"+e.getMessage());
                                         }
                                     }
                                 });
                             }
                         }
                     });
                 }else if(view == student_message_tab_goTO){
                     student_message_tab_goTO.setBackgroundResource(R.color.background);
                     //用一个引入的布局，代替popwindow出来
                     View popuView = getLayoutInflater().inflate(R.layout.nav_item,null);
                     final PopupWindow popu = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                     TextView walkTo = (TextView) popuView.findViewById(R.id.walkTo);
                     //走路
                     walkTo.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             ShowBaseMessage.showMessage(MessageShowStudentActivity.this,"正在为您调起导航页面，如果第一次未调起成功，请再次点击...");
                             // The last argument picks the travel mode for
                             // OtherTool.makeTabGoToThere: 0 from walkTo, 1 from rideTo, 2 from
                             // busTo. Each item dismisses the popup after starting navigation.
                             OtherTool.makeTabGoToThere(latT,lonT,MessageShowStudentActivity.this,0);
                             popu.dismiss();
                         }
                     });
                     //骑行
                     TextView rideTo = (TextView) popuView.findViewById(R.id.rideTo);
                     rideTo.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             ShowBaseMessage.showMessage(MessageShowStudentActivity.this,"正在为您调起导航页面，如果第一次未调起成功，请再次点击...");
                             OtherTool.makeTabGoToThere(latT,lonT,MessageShowStudentActivity.this,1);
                             popu.dismiss();
                         }
                     });
                     //公交
                     TextView busTo = (TextView) popuView.findViewById(R.id.busTo);
                     busTo.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             ShowBaseMessage.showMessage(MessageShowStudentActivity.this,"正在为您调起公交路径规划页面，如果第一次未调起成功，请再次点击...");
                             OtherTool.makeTabGoToThere(latT,lonT,MessageShowStudentActivity.this,2);
                             popu.dismiss();
                         }
                     });
                     //测量popuView的宽和高
                     popuView.measure(0,0);
                     final int popupWidth = popuView.getMeasuredWidth();
                     final int popupHeight = popuView.getMeasuredHeight();
                     final int[] location = new int[2];
                     // A background drawable together with outside-touchable and focusable lets a
                     // touch outside the popup, or the back key, dismiss it.
                     popu.setFocusable(true);
                     popu.setOutsideTouchable(true);
                     popu.setBackgroundDrawable(new BitmapDrawable());
                     //获取导航按钮的位置
                     student_message_tab_goTO.getLocationOnScreen(location);
                     // The popup is centred horizontally on the button and sits just above it. For
                     // a button at screen x 100, y 800, width 200, and a popup of 120 by 90, the
                     // popup is placed at x 100 + 100 - 60 = 140, y 800 - 90 = 710.
                     popu.showAtLocation(student_message_tab_goTO,Gravity.NO_GRAVITY, location[0] + student_message_tab_goTO.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                 }else if(view == student_message_goTo_phone){
                     student_message_goTo_phone.setBackgroundResource(R.color.background);
                     // userPhone is passed as it is now: null if the profile has not loaded or its
                     // query failed.
                     CustomDialogTool.popPhoneDialog(this,"海南家教平台提示","您确定要给这位家长/学生打电话吗?","确定","取消",userPhone);
                 }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving a finger only clears the pressed colour; it does not stop the action,
                // which still runs on the following UP.
                if(view == add_my_student){
                    add_my_student.setBackgroundResource(R.color.background);
                }else if(view == student_message_tab_goTO){
                    student_message_tab_goTO.setBackgroundResource(R.color.background);
                }else if(view == student_message_goTo_phone){
                    student_message_goTo_phone.setBackgroundResource(R.color.background);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, which keeps DOWN, MOVE and UP coming to this
        // listener for the whole gesture.
        return true;
    }
}

/*
 * Shows one teacher's profile and comments, with buttons to post a comment, add the teacher to the
 * current user's teachers, pick a route to the teacher and phone them. onCreate binds the views
 * first and then reads the teacher id, coordinates and an optional extra message from the
 * launching intent. The id drives two independent loads: a direct Bmob fetch of the teacher's
 * _User record, which fills the header fields, and a comment load through
 * TeacherDataMessageAndCommentPS, which is built with this activity as its ViewGetDataInterface.
 * The four action views share one onTouch handler that tints them on press, restores them on move
 * or release, and runs the action only on release. The comment screen is started for a result, and
 * a result code of 55 reloads the comments.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.pelvolix.hometeacher.javabean.MyTeacher;
import com.pelvolix.hometeacher.javabean.UserComment;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.presenter.TeacherDataMessageAndCommentPS;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.tools.OtherTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.adapter.teacherMessageShowAdapter;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;
import com.pelvolix.hometeacher.view.viewinterface.ViewGetDataInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：老师详细信息界面，包括老师的基本信息，老师的评论，到老师那里的导航，给老师打电话，把老师加入我的老师等
 */
public class MessageShowTeacherActivity extends BaseActivity implements ViewGetDataInterface<UserComment>,View.OnClickListener,View.OnTouchListener{
    /**
     * Built in initMessageShowActivityUI with this activity; setSubmitData with the teacher id is
     * called on creation and again after a comment is posted.
     */
    private TeacherDataMessageAndCommentPS tDMACPS;
    private ListView mListView;
    private Toolbar toolbarMessageShowActivity;
    private ImageView mImageView;//返回的箭头
    private TextView currentPage;//当前页面的类型
    private TextView complete;//评论按键
    /**
     * Shared by the comment-loading dialog and the add-teacher dialog; each new show replaces the
     * reference, so a dismiss always acts on the most recent dialog.
     */
    private ProgressDialog pd;
    /**
     * Inflated once without a parent and not part of the activity layout; it holds mListView and
     * is placed into comment_message_frameLayout only when comments arrive.
     */
    private View comment_messageListView;

    private ImageView message_head_image;//用户头像
    private TextView message_user_name;//用户昵称
    private TextView message_user_sex;//用户性别
    private TextView message_user_ability;//老师能教的内容
    private TextView message_user_xueli;//老师的教学水平
    private TextView message_user_phone;//老师电话，只显示前三位
    private TextView message_user_auth;//是否已经认证
    private FrameLayout comment_message_frameLayout;//显示评论列表或无评论提示
    private TextView message_user_school;//用户学校
    /**
     * Full number from the fetched profile, null until that fetch succeeds; only the masked form
     * is displayed, but this full value is what the call dialog receives.
     */
    private String userPhone;//老师的电话号码

    private TextView message_addTeacher;//加入我的老师列表中的按键
    private TextView message_tab_goTO;//到老师的教课位置，弹出一个菜单，选择到老师那里的方式
    private TextView message_goTo_phone;//打电话给老师,弹出一个对话框确定
    /**
     * Null when the intent carries no "userId"; commenting and adding then show a message instead
     * of acting.
     */
    private String objectId;//老师的用户id
    /**
     * Read with a default of 0, as is lonT, so a missing extra sends the route request to
     * coordinate 0.
     */
    private double latT;//老师的纬度
    private double lonT;//老师的经度
    private TextView otherQuestionT;//其他问题
    private String customMessage;//其他问题的具体内容

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_message);
        // Must run before initMessageShowActivityData, which writes into otherQuestionT and calls
        // tDMACPS, both created here.
        initMessageShowActivityUI();
        initMessageShowActivityData();
    }

    private void initMessageShowActivityUI(){
        toolbarMessageShowActivity = (Toolbar)findViewById(R.id.frameToolBar);
        toolbarMessageShowActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView)findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage = (TextView)findViewById(R.id.currentPage);
        currentPage.setText("信息详情");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        complete = (TextView)findViewById(R.id.yueke);
        complete.setBackgroundResource(R.mipmap.comment_icon);
        // The toolbar's right-hand view is reused as the comment button and gets touch handling
        // rather than a click listener, like the three bottom buttons.
        complete.setOnTouchListener(this);
        //设置状态栏颜色
        StatusBarUtil.setColor(this,getResources().getColor(R.color.background),10);

        // Inflated with a null parent so it stays detached; mListView is looked up inside this
        // view because it is not in the activity's own layout.
        comment_messageListView = getLayoutInflater().inflate(R.layout.system_message_listview,null);
        mListView = (ListView)comment_messageListView.findViewById(R.id.systemListView);

        message_head_image = (ImageView)findViewById(R.id.message_head_image);
        message_user_name = (TextView)findViewById(R.id.message_user_name);
        message_user_sex = (TextView)findViewById(R.id.message_user_sex);
        message_user_ability = (TextView)findViewById(R.id.message_user_ability);
        message_user_xueli = (TextView)findViewById(R.id.message_user_xueli);
        message_user_phone = (TextView)findViewById(R.id.message_user_phone);
        message_user_auth = (TextView)findViewById(R.id.message_user_auth);
        comment_message_frameLayout = (FrameLayout)findViewById(R.id.comment_message_frameLayout);

        message_user_school = (TextView)findViewById(R.id.message_user_school);

        // Created here so the presenter exists before initMessageShowActivityData starts the
        // comment load.
        tDMACPS = new TeacherDataMessageAndCommentPS(this);

        message_addTeacher = (TextView)findViewById(R.id.message_addTeacher);
        message_addTeacher.setOnTouchListener(this);
        message_tab_goTO = (TextView)findViewById(R.id.message_tab_goTO);
        message_tab_goTO.setOnTouchListener(this);
        message_goTo_phone = (TextView)findViewById(R.id.message_goTo_phone);
        message_goTo_phone.setOnTouchListener(this);

        otherQuestionT = (TextView)findViewById(R.id.otherQuestionT);
    }

    private void initMessageShowActivityData(){
        objectId = getIntent().getStringExtra("userId");
        latT = getIntent().getDoubleExtra("lat",0);
        lonT = getIntent().getDoubleExtra("lon", 0);
        customMessage = getIntent().getStringExtra("customMessage");
        // A missing or empty message leaves the layout's default text in otherQuestionT.
        if (customMessage!=null&&!customMessage.equals("")){
            otherQuestionT.setText(customMessage);
        }//如果用户添加了其他约课理由，则再次显示出来
        // Without a teacher id neither the profile nor the comments are requested, and the header
        // keeps its layout defaults.
        if (objectId!=null){
            // The comment load starts before the profile query, and the two run independently, so
            // their callbacks can arrive in either order.
            tDMACPS.setSubmitData(objectId);
            BmobQuery<_User> query = new BmobQuery<>();
            query.getObject(objectId, new QueryListener<_User>() {
                @Override
                public void done(_User user, BmobException e) {
                    // The screen may be gone before the profile arrives; Glide refuses a destroyed activity.
                    if (isDestroyed()){
                        return;
                    }
                    if (e==null){
                        //获取到了老师的基本信息
                        if (user.getUserHeadUrl()!=null){
                            Glide.with(MessageShowTeacherActivity.this).load(user.getUserHeadUrl()).transform(new CustomglideBitmapShape(MessageShowTeacherActivity.this)).into(message_head_image);
                        }else {
                            Glide.with(MessageShowTeacherActivity.this).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(MessageShowTeacherActivity.this)).into(message_head_image);
                        }
                        message_user_name.setText(user.getUsername());
                        message_user_sex.setText(user.getSex());
                        // A null ability is replaced by an empty string, so the label then shows
                        // only its fixed prefix.
                        message_user_ability.setText("我能教 "+(user.getAbility()==null?"":user.getAbility()));
                        message_user_xueli.setText(user.getTeachLevel());
                        message_user_school.setText(user.getUserSchool());
                        userPhone = user.getMobilePhoneNumber();
                        // Keeps the first three digits and adds eight asterisks, 11 characters in
                        // all. For example, 13812345678 shows as "138********". A null number or
                        // one shorter than three characters leaves the field at its layout default.
                        if (userPhone!=null&&userPhone.length()>=3){
                            String userPhoneNo = userPhone.substring(0,3);
                            message_user_phone.setText(userPhoneNo+"********");
                        }
                        // The verified label is written for every successfully fetched profile; no
                        // field of the user is consulted.
                        message_user_auth.setText("已认证");
                    }else {
                        // A failed fetch only shows a toast with the error text; the header fields
                        // keep their layout defaults and nothing retries.
                        ShowBaseMessage.showMessage(MessageShowTeacherActivity.this,"数据加载失败..."+e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode; the comment screen is started with request
        // code 44 and reloads the same teacher's comments when it returns 55.
        if (resultCode == 55){//发布评论后刷新评论数据
            tDMACPS.setSubmitData(objectId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getAboutClassData(List<UserComment> dataBean) {
        if (dataBean!=null){
            mListView.setAdapter(new teacherMessageShowAdapter(this,dataBean));
            // Called after setAdapter so that it works from the rows of the new adapter.
            OtherTool.setListViewHeightBasedOnChildren(mListView);
            // On a reload the frame already holds the list container, and adding a view that
            // already has a parent throws IllegalStateException, so the frame is cleared before
            // the container is added again.
            if (comment_message_frameLayout.getChildCount()>0){
                comment_message_frameLayout.removeAllViews();
                comment_message_frameLayout.addView(comment_messageListView);
            }else {
                comment_message_frameLayout.addView(comment_messageListView);
            }

        }else {
            // The placeholder is added without clearing the frame, so anything already in the
            // frame stays.
            View no_comment_message = getLayoutInflater().inflate(R.layout.no_comment_message,null);
            comment_message_frameLayout.addView(no_comment_message);
        }
    }

    @Override
    public void showLoading() {
        // Both hideLoading and showError dismiss pd, so they rely on this having run first.
        pd = ProgressDialog.show(this,"","正在努力为您加载评论数据····");
    }

    @Override
    public void hideLoading() {
        pd.dismiss();
        ShowBaseMessage.showMessage(this,"数据加载完成了...");
    }

    @Override
    public void showError(Exception e) {
        pd.dismiss();
        ShowBaseMessage.showMessage(this,"数据加载失败了..."+e.getMessage());
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow uses this click listener; the other action views are handled in
        // onTouch.
        if (view==mImageView){
            finish();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN only tints, ACTION_MOVE restores the normal look, and ACTION_UP restores it
        // and performs the action, so a release still acts even after the finger has moved.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (view==complete){
                    complete.setBackgroundResource(R.mipmap.comment_press);
                }else if (view==message_addTeacher){
                    message_addTeacher.setBackgroundResource(R.color.statusColor);
                }else if (view==message_tab_goTO){
                    message_tab_goTO.setBackgroundResource(R.color.statusColor);
                }else if (view==message_goTo_phone){
                    message_goTo_phone.setBackgroundResource(R.color.statusColor);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (view==complete){
                    complete.setBackgroundResource(R.mipmap.comment_icon);
                }else if (view==message_addTeacher){
                    message_addTeacher.setBackgroundResource(R.color.background);
                }else if (view==message_tab_goTO){
                    message_tab_goTO.setBackgroundResource(R.color.background);
                }else if (view==message_goTo_phone){
                    message_goTo_phone.setBackgroundResource(R.color.background);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (view==complete){
                    complete.setBackgroundResource(R.mipmap.comment_icon);
                    if (objectId!=null){
                        Intent mIntent = new Intent(this,UserCommentActivity.class);
                        mIntent.putExtra("objectId",objectId);
                        // Request code 44 is not checked on return; onActivityResult reacts only
                        // to result code 55.
                        startActivityForResult(mIntent,44);
                    }else {
                        ShowBaseMessage.showMessage(this,"无法获取老师信息，所以无法评论..");
                    }
                }else if (view==message_addTeacher){
                    message_addTeacher.setBackgroundResource(R.color.background);
                    // Like commenting, adding needs the teacher id.
                    if (objectId==null){
                        ShowBaseMessage.showMessage(this,"无法获取老师信息，所以无法添加..");
                        break;
                    }
                    // The record is built before the duplicate check and saved only when that
                    // check finds nothing; the teacher is a _User that carries only its objectId.
                    final MyTeacher teacher = new MyTeacher();//新的我的老师记录
                    teacher.setUser(BmobUser.getCurrentUser(_User.class));
                    final _User teacherUser = new _User();
                    teacherUser.setObjectId(objectId);
                    teacher.setUserTeacher(teacherUser);

                    //查询当前用户是否已经添加过这位老师
                    BmobQuery<MyTeacher> query1 = new BmobQuery<>();
                    // The two equality conditions are combined with and(), so a match means a
                    // record already links this teacher to the current user.
                    query1.addWhereEqualTo("userTeacher",teacherUser);
                    BmobQuery<MyTeacher> query2 = new BmobQuery<>();
                    query2.addWhereEqualTo("user",BmobUser.getCurrentUser(_User.class));
                    List<BmobQuery<MyTeacher>> addQuerys = new ArrayList<>();
                    addQuerys.add(query1);
                    addQuerys.add(query2);
                    BmobQuery<MyTeacher> query4 = new BmobQuery<>();
                    query4.and(addQuerys);
                    query4.findObjects(new FindListener<MyTeacher>() {
                        @Override
                        public void done(List<MyTeacher> list, BmobException e) {
                            if (e==null){
                                // A null list and an empty list both count as not yet added and
                                // lead to the save.
                                if (list!=null&&list.size()>0){
                                    ShowBaseMessage.showMessage(MessageShowTeacherActivity.this,"他已经是你的老师了，去我的老师 里面看看吧");
                                }else {
                                    // Replaces pd, and both branches of the save callback dismiss
                                    // this dialog before showing their toast.
                                    pd = ProgressDialog.show(MessageShowTeacherActivity.this,"","正在把他加为您的老师...");
                                    teacher.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String savedId, BmobException e) {
                                            if (e==null){
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(MessageShowTeacherActivity.this,"添加成功，他现在已成为你的老师了。你可以去我的老师里面查看哦...");
                                            }else {
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(MessageShowTeacherActivity.this,"添加失败了，"+e.getMessage());
                                            }
                                        }
                                    });
                                }
                            }else {
                                ShowBaseMessage.showMessage(MessageShowTeacherActivity.this,"操作失败了，"+e.getMessage());
                            }
                        }
                    });
                }else if (view==message_tab_goTO){
                    message_tab_goTO.setBackgroundResource(R.color.background);
                    // The popup and its three listeners are rebuilt on every release; each option
                    // passes the stored coordinates and a mode code to makeTabGoToThere.
                    View popuView = getLayoutInflater().inflate(R.layout.nav_item,null);
                    TextView walkTo = (TextView)popuView.findViewById(R.id.walkTo);
                    walkTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OtherTool.makeTabGoToThere(latT,lonT,MessageShowTeacherActivity.this,0);//0表示步行
                        }
                    });
                    TextView rideTo = (TextView)popuView.findViewById(R.id.rideTo);
                    rideTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //骑行
                            OtherTool.makeTabGoToThere(latT,lonT,MessageShowTeacherActivity.this,1);
                        }
                    });
                    TextView busTo = (TextView)popuView.findViewById(R.id.busTo);
                    busTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //公交
                            OtherTool.makeTabGoToThere(latT,lonT,MessageShowTeacherActivity.this,2);
                        }
                    });
                    PopupWindow popu = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Measuring with 0, which is MeasureSpec.UNSPECIFIED, for both dimensions
                    // gives the popup's natural size before it has been laid out, which the
                    // centring below needs.
                    popuView.measure(0,0);
                    int popupWidth = popuView.getMeasuredWidth();
                    int popupHeight = popuView.getMeasuredHeight();
                    int [] location = new int[2];
                    popu.setFocusable(true);
                    popu.setOutsideTouchable(true);
                    // Clicking outside a PopupWindow closes it only when it has a background
                    // drawable, so an empty BitmapDrawable is set together with focusable and
                    // outside-touchable.
                    popu.setBackgroundDrawable(new BitmapDrawable());
                    message_tab_goTO.getLocationOnScreen(location);
                    //弹窗显示在按键的正上方
                    popu.showAtLocation(message_tab_goTO,Gravity.NO_GRAVITY, (location[0]+message_tab_goTO.getWidth()/2)-popupWidth/2, location[1]- popupHeight);
                }else if (view==message_goTo_phone){
                    message_goTo_phone.setBackgroundResource(R.color.background);
                    // Passes the full number held in userPhone, not the masked text shown on
                    // screen.
                    CustomDialogTool.popPhoneDialog(this,"海南家教平台提示","您确定要给这位老师打电话吗?","确定","取消",userPhone);
                }
                break;
        }
        // Returning true consumes every touch event, so these views never receive click callbacks,
        // and their actions come only from ACTION_UP above.
        return true;
    }
}

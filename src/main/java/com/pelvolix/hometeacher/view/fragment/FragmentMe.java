/*
 * Builds the profile ("me") tab for the currently logged-in Bmob user. onCreateView inflates the
 * layout and lets a host that implements FragmentMeInterf set its toolbar. It then calls
 * initFragmentMeUI to find views and register this fragment as their click listener, and
 * initFragmentMeData to fill in the avatar, name and skill line and to fetch the customer-service
 * phone asynchronously. onClick routes each row to its screen; the header opens a profile editor
 * for a result. onActivityResult redraws the header from the saved avatar preference and the
 * cached user when the result code is 77.
 */
package com.pelvolix.hometeacher.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.OtherSystemTable;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.tools.OtherTool;
import com.pelvolix.hometeacher.tools.ShareDialogTool;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.view.activity.MyCollectionActivity;
import com.pelvolix.hometeacher.view.activity.MyCovenantClassActivity;
import com.pelvolix.hometeacher.view.activity.MyTeacherOrStudentActivity;
import com.pelvolix.hometeacher.view.activity.PersonalMessageStudentActivity;
import com.pelvolix.hometeacher.view.activity.PersonalMessageTeacherActivity;
import com.pelvolix.hometeacher.view.activity.SettingActivity;
import com.pelvolix.hometeacher.view.activity.ShowWebTextActivity;
import com.pelvolix.hometeacher.view.activity.SuggestActivity;
import com.pelvolix.hometeacher.view.activity.UserAuthActivity;
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;
import com.umeng.socialize.UMShareAPI;

/**
 * Acts as the click listener for every clickable row, so onClick must compare against the exact
 * field references set in initFragmentMeUI.
 */
public class FragmentMe extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; every findViewById lookup in this class goes through it.
     */
    private View fragment_me;
    private ImageView myUserHeadImage;
    private TextView myUserName;
    private TextView myUserSkill;
    /**
     * Filled only by the asynchronous system-table query, and read again in onClick as the number
     * to dial.
     */
    private TextView servicePhoneNumber;
    /**
     * Completion prompt, hidden as soon as OtherTool.chickeMessageIsFinish returns true, both at
     * setup and after an edit result.
     */
    private TextView myFinish;
    /**
     * Row label whose text depends on the user's role: students see their teachers, teachers see
     * their students.
     */
    private TextView my;
    private LinearLayout myServicePhone;
    private LinearLayout mySetting;
    private LinearLayout myTeacher;
    private LinearLayout myCollection;
    private LinearLayout myUseDescription;
    private LinearLayout mySendFriends;
    private LinearLayout mySuggest;
    private LinearLayout myAuthentication;
    /**
     * Verified badge, hidden when the application-wide isAuth flag equals "0".
     */
    private ImageView auth_marker_img;
    /**
     * Header area; tapping it opens the role-specific profile editor.
     */
    private LinearLayout topLayout;
    private LinearLayout myCovenantClass;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root element's layout_* attributes are not applied to the
        // returned view.
        fragment_me=inflater.inflate(R.layout.fragment_me,null);
        // Hosts that do not implement FragmentMeInterf are skipped, so the fragment still works in
        // any activity.
        if(getActivity() instanceof  FragmentMeInterf){
            ((FragmentMeInterf) getActivity()).setFragmentMeToolBar();
        }
        // UI setup must come first because initFragmentMeData writes into the views found here;
        // swapping the two calls would dereference null fields.
        initFragmentMeUI();
        initFragmentMeData();
        return fragment_me;
    }

    private void initFragmentMeUI() {
        myUserHeadImage= (ImageView) fragment_me.findViewById(R.id.myUserHeadImage);
        myUserName= (TextView) fragment_me.findViewById(R.id.myUserName);
        myUserSkill= (TextView) fragment_me.findViewById(R.id.myUserSkill);
        servicePhoneNumber= (TextView) fragment_me.findViewById(R.id.servicePhoneNumber);
        myFinish = (TextView) fragment_me.findViewById(R.id.myFinish);
        if(OtherTool.chickeMessageIsFinish()){
            myFinish.setVisibility(View.GONE);
        }
        my = (TextView) fragment_me.findViewById(R.id.my);
        // Assumes a logged-in user with a non-null role. Exactly "老师" selects the student label;
        // any other value selects the teacher label.
        if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
            my.setText("我的学生");
        }else{
            my.setText("我的老师");
        }
        auth_marker_img = (ImageView) fragment_me.findViewById(R.id.auth_marker_img);
        if(MyApplication.getMyApplicationInstance().isAuth.equals("0")){
            auth_marker_img.setVisibility(View.GONE);
        }
        topLayout= (LinearLayout) fragment_me.findViewById(R.id.topLayout);
        topLayout.setOnClickListener(this);
        myTeacher= (LinearLayout) fragment_me.findViewById(R.id.myTeacher);
        myTeacher.setOnClickListener(this);
        myCollection= (LinearLayout) fragment_me.findViewById(R.id.myCollection);
        myCollection.setOnClickListener(this);
        mySetting= (LinearLayout) fragment_me.findViewById(R.id.mySetting);
        mySetting.setOnClickListener(this);
        myUseDescription= (LinearLayout) fragment_me.findViewById(R.id.myUseDescription);
        myUseDescription.setOnClickListener(this);
        myServicePhone= (LinearLayout) fragment_me.findViewById(R.id.myServicePhone);
        myServicePhone.setOnClickListener(this);
        mySendFriends= (LinearLayout) fragment_me.findViewById(R.id.mySendFriends);
        mySendFriends.setOnClickListener(this);
        mySuggest= (LinearLayout) fragment_me.findViewById(R.id.mySuggest);
        mySuggest.setOnClickListener(this);
        myAuthentication= (LinearLayout) fragment_me.findViewById(R.id.myAuthentication);
        myAuthentication.setOnClickListener(this);
        // Only the exact role "学生" hides the authentication row, so an unexpected role value still
        // shows it.
        if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("学生")){
            myAuthentication.setVisibility(View.GONE);
        }
        myCovenantClass= (LinearLayout) fragment_me.findViewById(R.id.myCovenantClass);
        myCovenantClass.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the share SDK before the profile check, so share flows get
        // their callbacks whatever the result code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

        // The refresh depends only on the result code, not on the request codes 76 or 78 used in
        // onClick, so either editor triggers it by returning 77.
        if(resultCode==77){
            //拉取个人资料修改资料界面传递的值
            String userHead = SharedPreferenceTool.readData(getActivity(), "headUrl");

            // "0" in the headUrl preference means no locally saved avatar. The code then falls
            // back to the user's server URL, and to start_icon when that is null or empty.
            if(userHead.equals("0")){
                if(BmobUser.getCurrentUser(_User.class).getUserHeadUrl()== null){
                    Glide.with(getActivity()).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);
                }else{
                    if(BmobUser.getCurrentUser(_User.class).getUserHeadUrl().equals("")){
                        Glide.with(getActivity()).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);
                    }else{
                        Glide.with(getActivity()).load(BmobUser.getCurrentUser(_User.class).getUserHeadUrl()).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);
                    }
                }
            }else {
                Glide.with(getActivity()).load(userHead).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);
            }

            if(OtherTool.chickeMessageIsFinish()){
                myFinish.setVisibility(View.GONE);
            }
            myUserName.setText(BmobUser.getCurrentUser(_User.class).getUsername());

            // A null or empty ability shows the prompt to complete the profile. Otherwise teachers
            // get the "我能教: " prefix and students see the raw text, e.g. teacher ability "数学"
            // shows "我能教: 数学".
            if(BmobUser.getCurrentUser(_User.class).getAbility() ==null || BmobUser.getCurrentUser(_User.class).getAbility().equals("")){
                myUserSkill.setText("你还没有完善你的个人信息呢，去完善吧！");
            }else{
                if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                    myUserSkill.setText("我能教: "+BmobUser.getCurrentUser(_User.class).getAbility());
                }else{
                    myUserSkill.setText(BmobUser.getCurrentUser(_User.class).getAbility());
                }
            }
        }
    }

    private void initFragmentMeData() {

        // The avatar is resolved in this order: a preference value other than "0" is loaded
        // directly, else the server URL, else start_icon. For example, preference "0" with server
        // URL "" gives start_icon.
        String headUrl = SharedPreferenceTool.readData(getActivity(), "headUrl");
        if(headUrl.equals("0")){
            headUrl = BmobUser.getCurrentUser(_User.class).getUserHeadUrl();
            if(headUrl == null || headUrl.equals("")){
                Glide.with(getActivity()).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);
            }else{
                Glide.with(getActivity()).load(headUrl).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);
            }
        }else if (headUrl.equals("0")){
            Glide.with(getActivity()).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);

        }else {
            Glide.with(getActivity()).load(headUrl).transform(new CustomglideBitmapShape(getActivity())).into(myUserHeadImage);

        }

        // Name and skill are read from the locally cached current user, so they show whatever was
        // cached at login or after the last edit.
        myUserName.setText(BmobUser.getCurrentUser(_User.class).getUsername());

        if(BmobUser.getCurrentUser(_User.class).getAbility() ==null || BmobUser.getCurrentUser(_User.class).getAbility().equals("")){
            myUserSkill.setText("你还没有完善你的个人信息呢，去完善吧！");
        }else{
            if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                myUserSkill.setText("我能教: "+BmobUser.getCurrentUser(_User.class).getAbility());
            }else{
                myUserSkill.setText(BmobUser.getCurrentUser(_User.class).getAbility());
            }
        }

        // Fetches one OtherSystemTable row by a fixed object id. On error the label keeps its
        // layout text, and the phone row then takes the failure branch in onClick if that text is
        // empty.
        BmobQuery<OtherSystemTable> query = new BmobQuery<>();
        query.getObject("NFyQ666E", new QueryListener<OtherSystemTable>() {
            @Override
            public void done(OtherSystemTable otherSystemTable, BmobException e) {
                if(e == null){
                    servicePhoneNumber.setText(otherSystemTable.getCustomerPhone());
                }
            }
        });

        }

    /**
     * Dispatches by reference equality against the fields bound in initFragmentMeUI; a view not
     * listed here does nothing.
     */
    @Override
    public void onClick(View view) {
        if(view==topLayout){
            // Any role other than "老师" opens the student editor with request code 76; teachers
            // open the teacher editor with 78.
            if(!BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                startActivityForResult(new Intent(getActivity(), PersonalMessageStudentActivity.class),76);
            }else {
                startActivityForResult(new Intent(getActivity(), PersonalMessageTeacherActivity.class),78);
            }
        }else if(view==mySetting){
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }else if(view==myCovenantClass){
            startActivity(new Intent(getActivity(), MyCovenantClassActivity.class));
        }else if(view==myTeacher){
            startActivity(new Intent(getActivity(), MyTeacherOrStudentActivity.class));
        }else if(view==myCollection){
            startActivity(new Intent(getActivity(), MyCollectionActivity.class));
        }else if(view==myServicePhone){
            // Empty text, as when the phone query has not returned or has failed, shows the
            // network hint instead of the call dialog.
            if(servicePhoneNumber.getText().toString()!=null){
                if(!servicePhoneNumber.getText().toString().equals("")){
                    CustomDialogTool.popPhoneDialog(getActivity() , "海南家教平台提示","您确定要给我们的客服打电话吗?","确定","取消",servicePhoneNumber.getText().toString());
                }else{
                    ShowBaseMessage.showMessage(getActivity() , "现在无法获得客服电话，请检查你的网络是否可用...");
                }
            }else {
                ShowBaseMessage.showMessage(getActivity() , "现在无法获得客服电话，请检查你的网络是否可用...");
            }
        }else if(view==mySuggest){
            startActivity(new Intent(getActivity(), SuggestActivity.class));
        }else if(view == myAuthentication){
            startActivity(new Intent(getActivity() , UserAuthActivity.class));
        }else if(view==myUseDescription){
            startActivity(new Intent(getActivity(), ShowWebTextActivity.class));
        }else if(view==mySendFriends){
            // The cast requires the host to be an AppCompatActivity; any other host throws
            // ClassCastException when this row is tapped.
            ShareDialogTool.showShareDialog((AppCompatActivity) getActivity(),"海南家教平台","找家教就上海南家教平台，原来找家教还可以这么的简单方便！", R.mipmap.start_icon,"http://app-home.example/application/download.html");
        }
    }

    /**
     * Implemented by host activities so the fragment can ask them to configure their toolbar each
     * time its view is created.
     */
    public interface FragmentMeInterf{
        void setFragmentMeToolBar();
    }

}

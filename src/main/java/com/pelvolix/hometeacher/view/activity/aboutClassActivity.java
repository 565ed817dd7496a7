/*
 * Builds a class booking from a form of tappable TextViews, a radio group, an address label and a
 * free-text box, then hands it to SubmitAboutClassPS. Touching a choice highlights it and writes
 * its text into the shared arr slot for its group (0 grade, 1 subject, 3 price, 5 teaching time),
 * while the radio group writes slot 2. The address label starts from the logged-in user's stored
 * address and can be replaced by a pick returned from LocationActivity, which also sets about_lat
 * and about_lon. Pressing send checks the user's role, authorization and profile, and dateGet then
 * validates every slot before submitting. The ViewBaseInterface callbacks create and dismiss a
 * progress dialog, so showLoading must run before hideLoading or showError.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.presenter.SubmitAboutClassPS;
import com.pelvolix.hometeacher.tools.OtherTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.pelvolix.hometeacher.view.viewinterface.ViewBaseInterface;

/**
 * Acts as the touch, radio, click listener and as the presenter's view at once, so every callback
 * below reads and writes the same fields.
 */
public class aboutClassActivity extends  BaseActivity implements View.OnTouchListener
        ,RadioGroup.OnCheckedChangeListener,View.OnClickListener,ViewBaseInterface{

    private Toolbar toolbaraboutClassActivity;
    private ImageView mImageView;
    private TextView currentPage,send;

    private TextView class_youer_S,class_youer_M,class_youer_B
            ,class_xiaoxue_one,class_xiaoxue_two,class_xiaoxue_tree
            ,class_xiaoxue_four,class_xiaoxue_five,class_xiaoxue_six
            ,class_chuzhong_one,class_chuzhong_two,class_chuzhong_tree
            ,class_gaozhong_one,class_gaozhong_two,class_gaozhong_tree;

    private TextView  subject_chinese
            ,subject_math
            ,subject_english
            ,subject_physical
            ,subject_chemical
            ,subject_biological
            ,subject_geography
            ,subject_history
            ,subject_political
            ,subject_art
            ,subject_music
            ,subject_PE
            ,subject_calligraphy
            ,subject_japanese
            ,subject_MO
            ,subject_GO
    //托福/雅思课程
            ,subject_TOEFL
            ,subject_IELTS;

    private TextView price_20_30,price_30_40,price_40_50,price_50_more,price_more;
    private TextView teach_time_M,
            teach_tiem_A,
            teach_tiem_N,
            teach_tiem_No_limit;

    /**
     * Each of these holds the currently highlighted TextView of one group, so the next pick in
     * that group can reset it; each is null until the first pick in its group.
     */
    private TextView readTextView_class//用来存放被点击过的textview
            ,readTextView_subject
            ,readTextView_price
            ,readTextView_teach_time;

    /**
     * aboutAddress is copied from this label in dateGet on every send, so whatever the label shows
     * at that moment is what gets submitted.
     */
    private TextView location_address;
    private String aboutAddress;
    private ProgressDialog pd;
    /**
     * These stay null until onActivityResult receives a map pick; dateGet only uses them when the
     * label text differs from the user's stored address.
     */
    private Double about_lat,about_lon;//地图选点返回的经纬度

    /**
     * 在这个数组中存放被点击过的TextView的内容
     */
    private String[] arr;
    /**
     * Receives the finished booking; it is created in inintaboutClassActivityUI with this activity
     * as its view, before any listener can reach dateGet.
     */
    private SubmitAboutClassPS sACPS;
    private RadioGroup sexRadioGroup;

    /**
     * 存放用户输入的自定义信息
     */
    private EditText addMessage;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before both init methods because they look views up by id; the UI
        // init also creates arr and the presenter, which the listeners wired in the second init
        // depend on.
        setContentView(R.layout.aboutclassactivity);
        inintaboutClassActivityUI();
        initAboutClassActivityTextView();
    }


    /**
     * Sets up the toolbar, routing both the back icon and the send label to onClick, and creates
     * the state that the listeners share.
     */
    private void inintaboutClassActivityUI(){
    //为Toolbar设置样式
        toolbaraboutClassActivity = (Toolbar)findViewById(R.id.frameToolBar);
        toolbaraboutClassActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView)findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage = (TextView)findViewById(R.id.currentPage);
        currentPage.setText(getResources().getString(R.string.yueke));
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        send = (TextView)findViewById(R.id.yueke);
        send.setText(getResources().getString(R.string.fabu));
        send.setTextColor(getResources().getColor(R.color.statusColor));
        send.setOnClickListener(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.background),10);

        // Slots are indexed by group: 0 grade, 1 subject, 2 sex, 3 price, 5 teaching time; each
        // stays null until chosen, and dateGet treats null as not chosen.
        arr = new String[6];
        sACPS = new SubmitAboutClassPS(this);
        addMessage = (EditText)findViewById(R.id.addMessage);
    }
//初始化所有Textview
    private void initAboutClassActivityTextView(){
    //学生年级选择
        class_youer_S = (TextView)findViewById(R.id.youer_small);
        // Every choice TextView gets this same touch listener and the unselected background;
        // onTouch tells the groups apart by the layout row the view sits in, not by which field
        // holds it.
        class_youer_S.setOnTouchListener(this);
        class_youer_S.setBackgroundResource(R.drawable.circletextview);
        class_youer_M = (TextView)findViewById(R.id.youer_md);
        class_youer_M.setOnTouchListener(this);
        class_youer_M.setBackgroundResource(R.drawable.circletextview);
        class_youer_B = (TextView)findViewById(R.id.youer_big);
        class_youer_B.setOnTouchListener(this);
        class_youer_B.setBackgroundResource(R.drawable.circletextview);

        class_xiaoxue_one = (TextView)findViewById(R.id.xiaoxue_one);
        class_xiaoxue_one.setOnTouchListener(this);
        class_xiaoxue_one.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_two = (TextView)findViewById(R.id.xiaoxue_two);
        class_xiaoxue_two.setOnTouchListener(this);
        class_xiaoxue_two.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_tree = (TextView)findViewById(R.id.xiaoxue_tree);
        class_xiaoxue_tree.setOnTouchListener(this);
        class_xiaoxue_tree.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_four = (TextView)findViewById(R.id.xiaoxue_four);
        class_xiaoxue_four.setOnTouchListener(this);
        class_xiaoxue_four.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_five = (TextView)findViewById(R.id.xiaoxue_five);
        class_xiaoxue_five.setOnTouchListener(this);
        class_xiaoxue_five.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_six = (TextView)findViewById(R.id.xiaoxue_six);
        class_xiaoxue_six.setOnTouchListener(this);
        class_xiaoxue_six.setBackgroundResource(R.drawable.circletextview);
        class_chuzhong_one = (TextView)findViewById(R.id.chuzhong_one);
        class_chuzhong_one.setOnTouchListener(this);
        class_chuzhong_one.setBackgroundResource(R.drawable.circletextview);
        class_chuzhong_two = (TextView)findViewById(R.id.chuzhong_two);
        class_chuzhong_two.setOnTouchListener(this);
        class_chuzhong_two.setBackgroundResource(R.drawable.circletextview);
        class_chuzhong_tree = (TextView)findViewById(R.id.chuzhong_tree);
        class_chuzhong_tree.setOnTouchListener(this);
        class_chuzhong_tree.setBackgroundResource(R.drawable.circletextview);
        class_gaozhong_one = (TextView)findViewById(R.id.gaozhong_one);
        class_gaozhong_one.setOnTouchListener(this);
        class_gaozhong_one.setBackgroundResource(R.drawable.circletextview);
        class_gaozhong_two = (TextView)findViewById(R.id.gaozhong_two);
        class_gaozhong_two.setOnTouchListener(this);
        class_gaozhong_two.setBackgroundResource(R.drawable.circletextview);
        class_gaozhong_tree = (TextView)findViewById(R.id.gaozhong_tree);
        class_gaozhong_tree.setOnTouchListener(this);
        class_gaozhong_tree.setBackgroundResource(R.drawable.circletextview);

    //学科选择
        subject_chinese = (TextView)findViewById(R.id.subject_chinese);
        subject_chinese.setOnTouchListener(this);
        subject_chinese.setBackgroundResource(R.drawable.circletextview);
        subject_math = (TextView)findViewById(R.id.subject_math);
        subject_math.setOnTouchListener(this);
        subject_math.setBackgroundResource(R.drawable.circletextview);
        subject_english = (TextView)findViewById(R.id.subject_english);
        subject_english.setOnTouchListener(this);
        subject_english.setBackgroundResource(R.drawable.circletextview);
        subject_physical = (TextView)findViewById(R.id.subject_physical);
        subject_physical.setOnTouchListener(this);
        subject_physical.setBackgroundResource(R.drawable.circletextview);
        subject_chemical = (TextView)findViewById(R.id.subject_chemical);
        subject_chemical.setOnTouchListener(this);
        subject_chemical.setBackgroundResource(R.drawable.circletextview);
        subject_biological = (TextView)findViewById(R.id.subject_biological);
        subject_biological.setOnTouchListener(this);
        subject_biological.setBackgroundResource(R.drawable.circletextview);
        subject_geography = (TextView)findViewById(R.id.subject_geography);
        subject_geography.setOnTouchListener(this);
        subject_geography.setBackgroundResource(R.drawable.circletextview);
        subject_history = (TextView)findViewById(R.id.subject_history);
        subject_history.setOnTouchListener(this);
        subject_history.setBackgroundResource(R.drawable.circletextview);
        subject_political = (TextView)findViewById(R.id.subject_political);
        subject_political.setOnTouchListener(this);
        subject_political.setBackgroundResource(R.drawable.circletextview);
        subject_art = (TextView)findViewById(R.id.subject_art);
        subject_art.setOnTouchListener(this);
        subject_art.setBackgroundResource(R.drawable.circletextview);
        subject_music = (TextView)findViewById(R.id.subject_music);
        subject_music.setOnTouchListener(this);
        subject_music.setBackgroundResource(R.drawable.circletextview);
        subject_PE = (TextView)findViewById(R.id.subject_PE);
        subject_PE.setOnTouchListener(this);
        subject_PE.setBackgroundResource(R.drawable.circletextview);
        subject_calligraphy = (TextView)findViewById(R.id.subject_calligraphy);
        subject_calligraphy.setOnTouchListener(this);
        subject_calligraphy.setBackgroundResource(R.drawable.circletextview);
        subject_japanese = (TextView)findViewById(R.id.subject_japanese);
        subject_japanese.setOnTouchListener(this);
        subject_japanese.setBackgroundResource(R.drawable.circletextview);
        subject_MO = (TextView)findViewById(R.id.subject_MO);
        subject_MO.setOnTouchListener(this);
        subject_MO.setBackgroundResource(R.drawable.circletextview);
        subject_GO = (TextView)findViewById(R.id.subject_GO);
        subject_GO.setOnTouchListener(this);
        subject_GO.setBackgroundResource(R.drawable.circletextview);
        //托福/雅思课程
        subject_TOEFL = (TextView)findViewById(R.id.subject_TOEFL);
        subject_TOEFL.setOnTouchListener(this);
        subject_TOEFL.setBackgroundResource(R.drawable.circletextview);
        subject_IELTS = (TextView)findViewById(R.id.subject_IELTS);
        subject_IELTS.setOnTouchListener(this);
        subject_IELTS.setBackgroundResource(R.drawable.circletextview);

        //性别选择
        sexRadioGroup = (RadioGroup)findViewById(R.id.radioGroupSix);
        // Sex is chosen through a RadioGroup rather than touch, so it fills arr[2] in
        // onCheckedChanged instead of going through onTouch.
        sexRadioGroup.setOnCheckedChangeListener(this);

    //价格选择
        price_20_30 = (TextView)findViewById(R.id.price_20_30);
        price_20_30.setOnTouchListener(this);
        price_20_30.setBackgroundResource(R.drawable.circletextview);

        price_30_40 = (TextView)findViewById(R.id.price_30_40);
        price_30_40.setOnTouchListener(this);
        price_30_40.setBackgroundResource(R.drawable.circletextview);

        price_40_50 = (TextView)findViewById(R.id.price_40_50);
        price_40_50.setOnTouchListener(this);
        price_40_50.setBackgroundResource(R.drawable.circletextview);

        price_50_more = (TextView)findViewById(R.id.price_50_more);
        price_50_more.setOnTouchListener(this);
        price_50_more.setBackgroundResource(R.drawable.circletextview);

        price_more = (TextView)findViewById(R.id.price_more);
        price_more.setOnTouchListener(this);
        price_more.setBackgroundResource(R.drawable.circletextview);

    //家教位置选择
        location_address = (TextView)findViewById(R.id.location_address);
        // Falls back to a placeholder when the user has no stored address; dateGet refuses to
        // submit while the label still contains that placeholder's opening words.
        if(BmobUser.getCurrentUser(_User.class).getCurrent_address() != null){
            location_address.setText(BmobUser.getCurrentUser(_User.class).getCurrent_address());
        }else{
            location_address.setText("无法获取你的位置，点击进入 地图选点-->");
        }
        // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
        // switched back on right after.
        location_address.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        location_address.getPaint().setAntiAlias(true);
        location_address.setOnClickListener(this);
    //家教时间选择
        teach_time_M = (TextView)findViewById(R.id.teach_time_M);
        teach_time_M.setOnTouchListener(this);
        teach_time_M.setBackgroundResource(R.drawable.circletextview);

        teach_tiem_A = (TextView)findViewById(R.id.teach_tiem_A);
        teach_tiem_A.setOnTouchListener(this);
        teach_tiem_A.setBackgroundResource(R.drawable.circletextview);

        teach_tiem_N = (TextView)findViewById(R.id.teach_tiem_N);
        teach_tiem_N.setOnTouchListener(this);
        teach_tiem_N.setBackgroundResource(R.drawable.circletextview);

        teach_tiem_No_limit = (TextView)findViewById(R.id.teach_tiem_No_limit);
        teach_tiem_No_limit.setOnTouchListener(this);
        teach_tiem_No_limit.setBackgroundResource(R.drawable.circletextview);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN selects a choice; the method returns true for every action, so the view
        // consumes the whole gesture and no click fires on these views.
        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The group is found from the first child of the touched view's parent row, so
                // each choice TextView must sit directly in a LinearLayout whose first child is
                // one of these ids. For example, touching xiaoxue_five in the row that starts with
                // xiaoxue_four goes to slot 0; a view in a row starting with any other id is
                // ignored.
                if (((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                        R.id.youer_small||
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                        R.id.xiaoxue_one||
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.xiaoxue_four||
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.chuzhong_one||
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.gaozhong_one){
                    sellectedTextViewClass((TextView)view,0);

                }else if(
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.subject_chinese ||

                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.subject_geography||
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.subject_calligraphy){
                    // Subject rows begin with chinese, geography or calligraphy, and the chosen
                    // text goes to arr[1].
                    sellectedTextViewSubjiet((TextView)view, 1);
                }else if(
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.price_20_30||
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.price_50_more){
                    // Price rows begin with price_20_30 or price_50_more, and the chosen text goes
                    // to arr[3].
                    sellectedTextViewPrice((TextView)view,3);
                }else if(
                        ((LinearLayout)view.getParent()).getChildAt(0).getId() ==
                                R.id.teach_time_M){
                    // The time choices share the single row that starts with teach_time_M, and the
                    // chosen text goes to arr[5].
                    sellectedTextViewTeachTime((TextView)view, 5);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
        // Maps the checked radio id to the stored sex text; any other id leaves arr[2] as it was.
        if(chickId == R.id.radioSixMain){
            arr[2] = "男";
        }else if(chickId == R.id.radioSixWoman){
            arr[2] = "女";
        }else if(chickId == R.id.radioSix_No){
            arr[2] = "不限";
        }
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity because one listener serves the back icon, the send label
        // and the address label.
        if(view == mImageView){
            finish();
        }else if(view == send){
            // Teachers need both the application-level isAuth flag equal to "1" and a finished
            // profile, while every other role needs only the profile check. Each failed check
            // shows its own message and stops before dateGet.
            if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){
                if(MyApplication.getMyApplicationInstance().isAuth.equals("1")){
                    if(OtherTool.chickeMessageIsFinish()){
                        dateGet();
                    }else{
                        ShowBaseMessage.showMessage(this,"老师,在约课前，请您先去完善个人信息吧");
                    }
                }else{
                    ShowBaseMessage.showMessage(this,"老师，您还没有认证呢！请您先去认证吧。");
                }
            }else{
                if(OtherTool.chickeMessageIsFinish()){
                    dateGet();
                }else{
                    ShowBaseMessage.showMessage(this,"在约课前，请您先去完善个人信息吧");
                }
            }

        }else if(view == location_address){
            // Request code 22 is sent here, but onActivityResult decides only by the result code.
            Intent mIntent = new Intent(this,LocationActivity.class);
            startActivityForResult(mIntent, 22);
        }
    }
    private void dateGet(){
            // The booking is filled in before validation and is only handed to the presenter if
            // every check below passes; otherwise it is simply dropped.
            covenantClass mCovenantClass  = new covenantClass();
            _User mUser = BmobUser.getCurrentUser(_User.class);
            mCovenantClass.setUser(mUser);
            mCovenantClass.setProfessionCovenant(mUser.getTeacher_or_student());
            aboutAddress  = location_address.getText().toString();
            mCovenantClass.setAddressCovenant(aboutAddress);
            // If the label still shows the stored address, the user's stored coordinates are used;
            // after a map pick that changed the text, the picked about_lat and about_lon are used
            // instead.
            if(aboutAddress.equals(mUser.getCurrent_address())){
                mCovenantClass.setLocation_lat(mUser.getCurrent_latitude());
                mCovenantClass.setLocation_lon(mUser.getCurrent_longitude());
            }else{
                mCovenantClass.setLocation_lat(about_lat);
                mCovenantClass.setLocation_lon(about_lon);
            }
            mCovenantClass.setGradeClass(arr[0]);
            mCovenantClass.setIsCovenantSuccess("0");
            mCovenantClass.setSubjectCovenant(arr[1]);
            mCovenantClass.setSexCovenant(arr[2]);
            mCovenantClass.setPriceCovenant(arr[3]);
            mCovenantClass.setTimeCovenant(arr[5]);
            // The custom message is set only when the box is non-empty, so an empty box leaves
            // that field unset rather than storing an empty string.
            if(addMessage.getText().toString() != null&&
                    !addMessage.getText().toString().equals("")){
                mCovenantClass.setCustomMessage(addMessage.getText().toString());
            }
            // Checks run in the order grade, subject, sex, price, time, address, and only the
            // first missing item is reported; for example, with no grade and no price chosen only
            // the grade message appears.
            if(arr[0] != null){
                if(arr[1] != null){
                    if(arr[2] != null){
                        if(arr[3] != null){
                            if(arr[5] != null){
                                // The placeholder text set during init is the marker for having no
                                // address, so matching on its opening words detects an unchanged
                                // label.
                                if(!aboutAddress.contains("无法获取你的位置")){
                                    sACPS.setSubmitData(mCovenantClass);
                                }else{
                                    ShowBaseMessage.showMessage(this,"请把家教地址加上");
                                }
                            }else{
                                ShowBaseMessage.showMessage(this,"请把家教时间选上");
                            }
                        }else{
                            ShowBaseMessage.showMessage(this,"请把价格选上");
                        }
                    }else{
                        ShowBaseMessage.showMessage(this,"请把性别选上");
                    }
                }else{
                    ShowBaseMessage.showMessage(this,"请把科目选上");
                }
            }else{
                ShowBaseMessage.showMessage(this,"请把年级选上");
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 21 marks a completed map pick; a missing coordinate extra gives 0 and a
        // missing address extra gives null.
        if (resultCode == 21) {
            about_lat = data.getDoubleExtra("lat", 0);
            about_lon = data.getDoubleExtra("lon", 0);
            location_address.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Highlights the touched view, stores its text in arr[postion], and resets the previously
     * highlighted view of the same group unless it is the same view, so touching the selected
     * choice again keeps it selected.
     */
    private void sellectedTextViewClass(TextView textview, int postion){
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion] = textview.getText().toString();
        if(readTextView_class != null && readTextView_class != textview){
            notSellectedTextView(readTextView_class);
        }
        readTextView_class = textview;
    }
    /**
     * Works like sellectedTextViewClass but remembers readTextView_subject, so a pick here never
     * resets a choice in another group.
     */
    private void sellectedTextViewSubjiet(TextView textview, int postion){
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion] = textview.getText().toString();
        if(readTextView_subject != null && readTextView_subject != textview){
            notSellectedTextView(readTextView_subject);
        }
        readTextView_subject = textview;
    }
    /**
     * Works like sellectedTextViewClass but remembers readTextView_price.
     */
    private void sellectedTextViewPrice(TextView textview, int postion){
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion] =  textview.getText().toString();
        if(readTextView_price != null && readTextView_price != textview){
            notSellectedTextView(readTextView_price);
        }
        readTextView_price = textview;
    }
    /**
     * Works like sellectedTextViewClass but remembers readTextView_teach_time.
     */
    private void sellectedTextViewTeachTime(TextView textview, int postion){
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion] = textview.getText().toString();
        if(readTextView_teach_time != null && readTextView_teach_time != textview){
            notSellectedTextView(readTextView_teach_time);
        }
        readTextView_teach_time = textview;
    }
    /**
     * Restores the colour and background that init gave every choice view, undoing the highlight.
     */
    private void notSellectedTextView(TextView textview){
        textview.setTextColor(getResources().getColor(R.color.black));
        textview.setBackgroundResource(R.drawable.circletextview);
    }
    /**
     * Must be called before hideLoading or showError, both of which dismiss the dialog stored in
     * pd here.
     */
    @Override
    public void showLoading() {
        pd = ProgressDialog.show(this, "", "正在努力为您递交约课信息······");
    }

    /**
     * Treats the end of loading as success: it closes the dialog, shows the success message and
     * closes the activity.
     */
    @Override
    public void hideLoading() {
      pd.dismiss();
        ShowBaseMessage.showMessage(this,"信息提交成功.请耐心等待，保持手机畅通哦！");
        finish();
    }

    /**
     * Keeps the activity open after a failure so the form stays filled for another try; the
     * exception message is appended to the notice.
     */
    @Override
    public void showError(Exception e) {
        pd.dismiss();
        ShowBaseMessage.showMessage(this,"信息提交失败了..."+e.getMessage());
    }
}

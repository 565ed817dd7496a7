/*
 * Filter screen where the user picks one grade, one subject, a sex option, a price range, a
 * distance and a teaching time, then returns them to the calling activity. onCreate builds the
 * toolbar, allocates the six-slot array arr and attaches this activity as touch listener to every
 * tag. onTouch works out a tapped tag's group from its row and hands it to that group's selector,
 * which highlights it, stores its text in arr and un-highlights the group's previous pick. The sex
 * RadioGroup fills slot 2 directly. The complete button returns all six values only once every
 * slot is non-null.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;

/*
 *  筛选界面
 *
 */
public class FilterActivity extends BaseActivity implements View.OnTouchListener ,
        RadioGroup.OnCheckedChangeListener,View.OnClickListener{
    private Toolbar toolbarFilterActivity;
    private ImageView mImageView;
    private TextView currentPage;
    private TextView complete;

    //标签
    private TextView subject_chinese;//语文
    /**
     * Subject tags; any of them, when picked, is written to arr[1].
     */
    private TextView subject_math;//数学
    private TextView subject_english;//英语
    private TextView subject_physical;//物理
    private TextView subject_chemical;//化学
    private TextView subject_biological;//生物
    private TextView subject_geography;//地理
    private TextView subject_history;//历史
    private TextView subject_political;//政治
    private TextView subject_art;//美术
    private TextView subject_music;//音乐
    private TextView subject_PE;//体育
    private TextView subject_calligraphy;//书法
    private TextView subject_japanese;//日语
    private TextView subject_MO;
    private TextView subject_GO;
    private TextView subject_TOEFL;//托福
    private TextView subject_IELTS;//雅思
    /**
     * Price tags; a pick is written to arr[3].
     */
    private TextView price_20_30;//20-30元每小时
    private TextView price_30_40;//30-40元每小时
    private TextView price_40_50;//40-50元每小时
    private TextView price_50_more;//50元以上
    private TextView price_more;//不限价格
    /**
     * Distance tags; a pick is written to arr[4].
     */
    private TextView distance_1km;//1千米
    private TextView distance_2km;//2千米
    private TextView distance_3km;//3千米
    private TextView distance_4km;//4千米
    private TextView distance_5km;//5千米
    private TextView distance_50km;//50千米
    /**
     * Teaching-time tags; a pick is written to arr[5].
     */
    private TextView teach_time_M;//上午
    private TextView teach_tiem_A;//下午
    private TextView teach_tiem_N;//晚上
    private TextView teach_tiem_No_limit;

    private RadioGroup sexRadioGroup;//性别选择组



    //幼儿班级 S:小,M:中,B:大;
    private TextView class_youer_S;
    private TextView class_youer_M;
    private TextView class_youer_B;

    /**
     * Every grade tag below, whether kindergarten, primary, junior or senior, shares one selection
     * and writes to arr[0], so only one grade can be highlighted at a time.
     */
    private TextView class_xiaoxue_one;
    private TextView class_xiaoxue_two;
    private TextView class_xiaoxue_tree;
    private TextView class_xiaoxue_four;
    private TextView class_xiaoxue_five;
    private TextView class_xiaoxue_six;

    private TextView class_chuzhong_one;
    private TextView class_chuzhong_two;
    private TextView class_chuzhong_tree;

    private TextView class_gaozhong_one;
    private TextView class_gaozhong_two;
    private TextView class_gaozhong_tree;

    /**
     * Each of these holds the currently highlighted tag of one group, or null before the first
     * pick, so that the next pick in the same group can reset it.
     */
    private TextView readTextView_class=null;//记录上一次课程的选择
    private TextView readTextView_subject=null;//记录上一次科目的选择
    private TextView readTextView_price=null;//记录上一次价格的选择
    private TextView readTextView_distance=null;//记录上一次距离的选择
    private TextView readTextView_teach_time=null;//记录上一次授课时段的选择

    /**
     * Fixed slots: 0 grade, 1 subject, 2 sex, 3 price, 4 distance, 5 teaching time. A null slot
     * means nothing has been chosen yet, which onClick reports as a missing choice.
     */
    private String [] arr;//保存筛选的信息每个位上代表不同的意思

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity);
        inintFilterActivityUI();
        initTextView();
    }
    /**
     * Styles the shared toolbar for this screen: the left image acts as a back button and the
     * right text acts as the complete button, both handled in onClick.
     */
    private void inintFilterActivityUI(){
        toolbarFilterActivity=(Toolbar)findViewById(R.id.frameToolBar);
        toolbarFilterActivity.setBackgroundResource(R.color.background);

        mImageView=(ImageView)findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage=(TextView)findViewById(R.id.currentPage);
        currentPage.setText(getResources().getString(R.string.filter));
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));

        complete=(TextView)findViewById(R.id.yueke);
        complete.setText(getResources().getString(R.string.complete));
        complete.setTextColor(getResources().getColor(R.color.statusColor));
        complete.setOnClickListener(this);
        // Colors the status bar to match the toolbar background.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background),10);
        // Six slots, one per filter group, all starting as null.
        arr=new String[6];
    }
    /**
     * Looks up every tag view, makes this activity its touch listener and gives it the unselected
     * circle background that notSellectedTextView later restores.
     */
    private void initTextView(){

        class_youer_S=(TextView)findViewById(R.id.youer_small);
        // Tags use touch listeners rather than click listeners, and onTouch consumes every event,
        // so selection happens on finger down.
        class_youer_S.setOnTouchListener(this);
        class_youer_S.setBackgroundResource(R.drawable.circletextview);
        class_youer_M=(TextView)findViewById(R.id.youer_md);
        class_youer_M.setOnTouchListener(this);
        class_youer_M.setBackgroundResource(R.drawable.circletextview);
        class_youer_B=(TextView)findViewById(R.id.youer_big);
        class_youer_B.setOnTouchListener(this);
        class_youer_B.setBackgroundResource(R.drawable.circletextview);

        class_xiaoxue_one=(TextView)findViewById(R.id.xiaoxue_one);
        class_xiaoxue_one.setOnTouchListener(this);
        class_xiaoxue_one.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_two=(TextView)findViewById(R.id.xiaoxue_two);
        class_xiaoxue_two.setOnTouchListener(this);
        class_xiaoxue_two.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_tree=(TextView)findViewById(R.id.xiaoxue_tree);
        class_xiaoxue_tree.setOnTouchListener(this);
        class_xiaoxue_tree.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_four=(TextView)findViewById(R.id.xiaoxue_four);
        class_xiaoxue_four.setOnTouchListener(this);
        class_xiaoxue_four.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_five=(TextView)findViewById(R.id.xiaoxue_five);
        class_xiaoxue_five.setOnTouchListener(this);
        class_xiaoxue_five.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_six=(TextView)findViewById(R.id.xiaoxue_six);
        class_xiaoxue_six.setOnTouchListener(this);
        class_xiaoxue_six.setBackgroundResource(R.drawable.circletextview);

        class_chuzhong_one=(TextView)findViewById(R.id.chuzhong_one);
        class_chuzhong_one.setOnTouchListener(this);
        class_chuzhong_one.setBackgroundResource(R.drawable.circletextview);
        class_chuzhong_two=(TextView)findViewById(R.id.chuzhong_two);
        class_chuzhong_two.setOnTouchListener(this);
        class_chuzhong_two.setBackgroundResource(R.drawable.circletextview);
        class_chuzhong_tree=(TextView)findViewById(R.id.chuzhong_tree);
        class_chuzhong_tree.setOnTouchListener(this);
        class_chuzhong_tree.setBackgroundResource(R.drawable.circletextview);

        class_gaozhong_one=(TextView)findViewById(R.id.gaozhong_one);
        class_gaozhong_one.setOnTouchListener(this);
        class_gaozhong_one.setBackgroundResource(R.drawable.circletextview);
        class_gaozhong_two=(TextView)findViewById(R.id.gaozhong_two);
        class_gaozhong_two.setOnTouchListener(this);
        class_gaozhong_two.setBackgroundResource(R.drawable.circletextview);
        class_gaozhong_tree=(TextView)findViewById(R.id.gaozhong_tree);
        class_gaozhong_tree.setOnTouchListener(this);
        class_gaozhong_tree.setBackgroundResource(R.drawable.circletextview);
        //-----------------------------------科目的标签    subject
        subject_chinese=(TextView)findViewById(R.id.subject_chinese);
        subject_chinese.setOnTouchListener(this);
        subject_chinese.setBackgroundResource(R.drawable.circletextview);
        subject_math=(TextView)findViewById(R.id.subject_math);
        subject_math.setOnTouchListener(this);
        subject_math.setBackgroundResource(R.drawable.circletextview);

        subject_english=(TextView)findViewById(R.id.subject_english);
        subject_english.setOnTouchListener(this);
        subject_english.setBackgroundResource(R.drawable.circletextview);

        subject_physical=(TextView)findViewById(R.id.subject_physical);
        subject_physical.setOnTouchListener(this);
        subject_physical.setBackgroundResource(R.drawable.circletextview);

        subject_chemical=(TextView)findViewById(R.id.subject_chemical);
        subject_chemical.setOnTouchListener(this);
        subject_chemical.setBackgroundResource(R.drawable.circletextview);

        subject_biological=(TextView)findViewById(R.id.subject_biological);
        subject_biological.setOnTouchListener(this);
        subject_biological.setBackgroundResource(R.drawable.circletextview);

        subject_geography=(TextView)findViewById(R.id.subject_geography);
        subject_geography.setOnTouchListener(this);
        subject_geography.setBackgroundResource(R.drawable.circletextview);

        subject_history=(TextView)findViewById(R.id.subject_history);
        subject_history.setOnTouchListener(this);
        subject_history.setBackgroundResource(R.drawable.circletextview);

        subject_political=(TextView)findViewById(R.id.subject_political);
        subject_political.setOnTouchListener(this);
        subject_political.setBackgroundResource(R.drawable.circletextview);

        subject_art=(TextView)findViewById(R.id.subject_art);
        subject_art.setOnTouchListener(this);
        subject_art.setBackgroundResource(R.drawable.circletextview);

        subject_music=(TextView)findViewById(R.id.subject_music);
        subject_music.setOnTouchListener(this);
        subject_music.setBackgroundResource(R.drawable.circletextview);

        subject_PE=(TextView)findViewById(R.id.subject_PE);
        subject_PE.setOnTouchListener(this);
        subject_PE.setBackgroundResource(R.drawable.circletextview);

        subject_calligraphy=(TextView)findViewById(R.id.subject_calligraphy);
        subject_calligraphy.setOnTouchListener(this);
        subject_calligraphy.setBackgroundResource(R.drawable.circletextview);

        subject_japanese=(TextView)findViewById(R.id.subject_japanese);
        subject_japanese.setOnTouchListener(this);
        subject_japanese.setBackgroundResource(R.drawable.circletextview);

        subject_MO=(TextView)findViewById(R.id.subject_MO);
        subject_MO.setOnTouchListener(this);
        subject_MO.setBackgroundResource(R.drawable.circletextview);
        subject_GO=(TextView)findViewById(R.id.subject_GO);
        subject_GO.setOnTouchListener(this);
        subject_GO.setBackgroundResource(R.drawable.circletextview);
        subject_TOEFL=(TextView)findViewById(R.id.subject_TOEFL);
        subject_TOEFL.setOnTouchListener(this);
        subject_TOEFL.setBackgroundResource(R.drawable.circletextview);
        subject_IELTS=(TextView)findViewById(R.id.subject_IELTS);
        subject_IELTS.setOnTouchListener(this);
        subject_IELTS.setBackgroundResource(R.drawable.circletextview);


        //性别
        sexRadioGroup=(RadioGroup)findViewById(R.id.radioGroupSix);
        // Sex choices are not tags; they come through onCheckedChanged instead of onTouch.
        sexRadioGroup.setOnCheckedChangeListener(this);
        //价格的筛选
        price_20_30=(TextView)findViewById(R.id.price_20_30);
        price_20_30.setOnTouchListener(this);
        price_20_30.setBackgroundResource(R.drawable.circletextview);
        price_30_40=(TextView)findViewById(R.id.price_30_40);
        price_30_40.setOnTouchListener(this);
        price_30_40.setBackgroundResource(R.drawable.circletextview);
        price_40_50=(TextView)findViewById(R.id.price_40_50);
        price_40_50.setOnTouchListener(this);
        price_40_50.setBackgroundResource(R.drawable.circletextview);
        price_50_more=(TextView)findViewById(R.id.price_50_more);
        price_50_more.setOnTouchListener(this);
        price_50_more.setBackgroundResource(R.drawable.circletextview);
        price_more=(TextView)findViewById(R.id.price_more);
        price_more.setOnTouchListener(this);
        price_more.setBackgroundResource(R.drawable.circletextview);
        //搜索距离的筛选
        distance_1km=(TextView)findViewById(R.id.distance_1km);
        distance_1km.setOnTouchListener(this);
        distance_1km.setBackgroundResource(R.drawable.circletextview);
        distance_2km=(TextView)findViewById(R.id.distance_2km);
        distance_2km.setOnTouchListener(this);
        distance_2km.setBackgroundResource(R.drawable.circletextview);
        distance_3km=(TextView)findViewById(R.id.distance_3km);
        distance_3km.setOnTouchListener(this);
        distance_3km.setBackgroundResource(R.drawable.circletextview);
        distance_4km=(TextView)findViewById(R.id.distance_4km);
        distance_4km.setOnTouchListener(this);
        distance_4km.setBackgroundResource(R.drawable.circletextview);
        distance_5km=(TextView)findViewById(R.id.distance_5km);
        distance_5km.setOnTouchListener(this);
        distance_5km.setBackgroundResource(R.drawable.circletextview);
        distance_50km=(TextView)findViewById(R.id.distance_50km);
        distance_50km.setOnTouchListener(this);
        distance_50km.setBackgroundResource(R.drawable.circletextview);

        //筛选时间的筛选
        teach_time_M=(TextView)findViewById(R.id.teach_time_M);
        teach_time_M.setOnTouchListener(this);
        teach_time_M.setBackgroundResource(R.drawable.circletextview);
        teach_tiem_A=(TextView)findViewById(R.id.teach_tiem_A);
        teach_tiem_A.setOnTouchListener(this);
        teach_tiem_A.setBackgroundResource(R.drawable.circletextview);
        teach_tiem_N=(TextView)findViewById(R.id.teach_tiem_N);
        teach_tiem_N.setOnTouchListener(this);
        teach_tiem_N.setBackgroundResource(R.drawable.circletextview);
        teach_tiem_No_limit=(TextView)findViewById(R.id.teach_tiem_No_limit);
        teach_tiem_No_limit.setOnTouchListener(this);
        teach_tiem_No_limit.setBackgroundResource(R.drawable.circletextview);


    }
    /*
     *监听textview 事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled; other actions fall through and are still consumed by the
        // final return.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The group is decided by the id of the first child of the tapped view's parent,
                // which is cast to LinearLayout. For example, tapping xiaoxue_two in a row that
                // starts with xiaoxue_one counts as a grade pick. A row whose first child matches
                // none of the listed ids is ignored.
                if (((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.youer_small
                        ||((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.xiaoxue_one
                        ||((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.xiaoxue_four
                        ||((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.chuzhong_one
                        ||((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.gaozhong_one){

                    // Grade rows are the ones starting with youer_small, xiaoxue_one,
                    // xiaoxue_four, chuzhong_one or gaozhong_one; the pick goes to slot 0.
                    sellectedTextViewClass((TextView) view,0);

                }else if (((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.subject_chinese
                        ||((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.subject_geography
                        ||((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.subject_calligraphy){

                    // Subject rows start with subject_chinese, subject_geography or
                    // subject_calligraphy; the pick goes to slot 1.
                    sellectedTextViewSubjiet((TextView) view,1);
                } else if (((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.price_20_30
                        || ((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.price_50_more){
                    // Price rows start with price_20_30 or price_50_more; the pick goes to slot 3,
                    // since slot 2 belongs to sex.
                    sellectedTextViewPrice((TextView) view,3);

                }else if (((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.distance_1km
                        || ((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.distance_4km){
                    // Distance rows start with distance_1km or distance_4km; the pick goes to slot
                    // 4.
                    sellectedTextViewDistance((TextView) view,4);
                }else if (((LinearLayout)view.getParent()).getChildAt(0).getId()==R.id.teach_time_M){
                    // The single teaching-time row starts with teach_time_M; the pick goes to slot
                    // 5.
                    sellectedTextViewTeachTime((TextView) view,5);
                }
                break;
        }
        // Returning true consumes the touch, so the view gets no further handling of this gesture.
        return true;
    }
    /*
    *记录textViewClass的选择
    */
   private void sellectedTextViewClass(TextView textview,int postion){
       // Highlights the tapped tag with the background color as text and the pressed circle
       // drawable.
       textview.setTextColor(getResources().getColor(R.color.background));
       textview.setBackgroundResource(R.drawable.circletextviewpress);
       // Overwrites the slot, so the last tag tapped wins; for example, tapping xiaoxue_one and
       // then chuzhong_one leaves chuzhong_one's text in arr[0].
       arr[postion]=textview.getText().toString();
       // Resets the previous pick only if it exists and differs from this tag. Tapping the same
       // tag again keeps it highlighted, with no toggle off, and leaves the slot holding the same
       // text.
       if (readTextView_class!=null&&readTextView_class!=textview){
           notSellectedTextView(readTextView_class);
       }
       // Remembers this tag so the next grade pick can un-highlight it.
       readTextView_class=textview;
   }
    /*
    *记录textViewSubjiet的选择
    */
    private void sellectedTextViewSubjiet(TextView textview,int postion){
        // Same select, record and reset pattern as for grades, using the subject tracker and slot
        // 1.
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion]=textview.getText().toString();
        if (readTextView_subject!=null&&readTextView_subject!=textview){
            notSellectedTextView(readTextView_subject);
        }
        readTextView_subject=textview;
    }
    /*
    *记录textViewPrice的选择
    */
    private void sellectedTextViewPrice(TextView textview,int postion){
        // Same pattern for price, using the price tracker; called with slot 3.
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion]=textview.getText().toString();
        if (readTextView_price!=null&&readTextView_price!=textview){
            notSellectedTextView(readTextView_price);
        }
        readTextView_price=textview;
    }
    /*
    *记录textViewDistance的选择
    */
    private void sellectedTextViewDistance(TextView textview,int postion){
        // Same pattern for distance, using the distance tracker; called with slot 4.
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion]=textview.getText().toString();
        if (readTextView_distance!=null&&readTextView_distance!=textview){
            notSellectedTextView(readTextView_distance);
        }
        readTextView_distance =textview;
    }
    /*
    *记录textViewTeachTime的选择
    */
    private void sellectedTextViewTeachTime(TextView textview,int postion){
        // Same pattern for teaching time, using its own tracker; called with slot 5.
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        arr[postion]=textview.getText().toString();
        if (readTextView_teach_time!=null&&readTextView_teach_time!=textview){
            notSellectedTextView(readTextView_teach_time);
        }
        readTextView_teach_time =textview;
    }


    /*
    *将textview 的状态 复原为未选择状态
     */
    private void notSellectedTextView(TextView textView){
        // Restores black text and the unselected circle drawable set in initTextView; the slot in
        // arr is left unchanged because the new pick overwrites it.
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setBackgroundResource(R.drawable.circletextview);
    }

    /*
    *选择的性别
    */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
        // Maps the three radio ids to fixed strings in arr[2]. Any other id, such as the -1 passed
        // when the group is cleared, leaves the previous value in place.
        if (chickId==R.id.radioSixMain){
            arr[2]="男";
        }else if (chickId==R.id.radioSixWoman){
            arr[2]="女";
        }else if (chickId==R.id.radioSix_No){
            arr[2]="不限";
        }
    }
    //操作完成吧所有的筛选信息传回上一个页面

    @Override
    public void onClick(View view) {
        // The back image closes the screen without setting a result, so the caller receives no
        // filter data.
        if (view==mImageView){
            finish();
        }else if (view==complete){
            // Slots are checked in order 0 to 5, and only the first missing one is reported. For
            // example, with grade and subject chosen but sex and price both empty, only the sex
            // message appears.
            if (arr[0]!=null){
                if (arr[1]!=null){
                    if (arr[2]!=null){
                        if (arr[3]!=null){
                            if (arr[4]!=null){
                                if (arr[5]!=null){
                                    // Each slot goes into the result under its own key, in slot
                                    // order from grade to teaching time.
                                    Intent intent=new Intent();
                                    intent.putExtra("nianji",arr[0]);
                                    intent.putExtra("kemu",arr[1]);
                                    intent.putExtra("xingbie",arr[2]);
                                    intent.putExtra("jiage",arr[3]);
                                    intent.putExtra("juli",arr[4]);
                                    intent.putExtra("shijian",arr[5]);
                                    // Result code 12 is what the caller receives alongside this
                                    // intent; finishing right after hands the data back.
                                    setResult(12,intent);
                                    finish();
                                }else {
                                    ShowBaseMessage.showMessage(this,"请选择你要筛选的家教的时间");
                                }
                            }else {
                                ShowBaseMessage.showMessage(this,"请选择你要筛选的搜索距离");
                            }
                        }else {
                            ShowBaseMessage.showMessage(this,"请选择你要筛选的价格");
                        }
                    }else {
                        ShowBaseMessage.showMessage(this,"请选择你要筛选的性别");
                    }
                }else {
                    ShowBaseMessage.showMessage(this,"请选择你要筛选的科目");
                }
            }else {
                ShowBaseMessage.showMessage(this,"请选择你要筛选的年级");
            }
        }
    }
}

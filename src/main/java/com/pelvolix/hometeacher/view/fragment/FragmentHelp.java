/*
 * Lets a logged-in user fill in a tutoring request by choosing a grade, subject, tutor sex and
 * price, picking a location and entering a phone number. The same request is then submitted to the
 * Bmob backend. Each choice is written into two arrays at the same index: the local
 * fragmentHelpArr and the application-wide MyApplication.sendDataArray. Grade, subject and price
 * are tap-to-select TextViews grouped by their parent row, and sex comes from a RadioGroup.
 * sendHelpData checks the fields in a fixed order, builds a HelpTeachTable and hands it to
 * SubmitHelpTeachPS with this fragment as the view that reports progress. When the view is
 * created, the fragment also checks whether the user's authentication has been approved and caches
 * the result in MyApplication and shared preferences.
 */
package com.pelvolix.hometeacher.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.HelpTeachTable;
import com.pelvolix.hometeacher.javabean.MessageAuth;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.presenter.SubmitHelpTeachPS;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.view.activity.LocationActivity;
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.pelvolix.hometeacher.view.viewinterface.ViewBaseInterface;

import java.util.List;

/**
 * Acts as its own touch, radio, click and ViewBaseInterface listener, so every option view and the
 * presenter call back into this single instance.
 */
public class FragmentHelp extends Fragment implements View.OnTouchListener, RadioGroup.OnCheckedChangeListener
        , View.OnClickListener, ViewBaseInterface {

    /**
     * Implemented by a host activity that wants to set up its toolbar for this screen;
     * onCreateView calls it only when the activity implements it.
     */
    public interface FragmentHelpInter {
        void setFragmentHelpToolBar();
    }

    /**
     * Request code passed to startActivityForResult when opening LocationActivity.
     */
    private final int QUEST_NUMBER = 20;

    /**
     * Root of the inflated layout; every findViewById in inintFragmentHelpTextViewUI searches it,
     * so it must be set before that method runs.
     */
    private View fragment_help;


    /**
     * Grade options. Each starts with the circletextview background and becomes selectable through
     * onTouch.
     */
    private TextView class_youer_S;
    private TextView class_youer_M;
    private TextView class_youer_B;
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
     * Subject options, handled the same way as the grades but stored at slot 1.
     */
    private TextView subject_chinese;
    private TextView subject_math;
    private TextView subject_english;
    private TextView subject_physical;
    private TextView subject_chemical;
    private TextView subject_biological;
    private TextView subject_geography;
    private TextView subject_history;
    private TextView subject_political;
    private TextView subject_art;
    private TextView subject_music;
    private TextView subject_PE;
    private TextView subject_calligraphy;
    private TextView subject_japanese;
    private TextView subject_MO;
    private TextView subject_GO;
    private TextView subject_TOEFL;
    private TextView subject_IELTS;
    /**
     * Price options, stored at slot 3.
     */
    private TextView price_20_30;
    private TextView price_30_40;
    private TextView price_40_50;
    private TextView price_50_more;
    private TextView price_more;

    /**
     * Shows either the user's stored address or a placeholder; sendHelpData detects the
     * placeholder by its text, so the two strings must stay in sync.
     */
    private TextView location_address;

    /**
     * Sex choice; its listener writes slot 2 of both selection arrays.
     */
    private RadioGroup sexRadioGroup;

    /**
     * Contact number, which sendHelpData requires to be exactly 11 characters long.
     */
    private EditText help_phoneNumber;

    /**
     * Hold the currently highlighted option of each group so that a new selection can restore the
     * old one; null until the first tap in that group.
     */
    private TextView readTextView_class;
    private TextView readTextView_subject;
    private TextView readTextView_price;
    /**
     * Slots 0 to 3 hold grade, subject, sex and price text; slots 4 and 5 are allocated but not
     * written by this class.
     */
    private String[] fragmentHelpArr;
    /**
     * Created in showLoading; hideLoading and showError dismiss it, so they expect showLoading to
     * have run first.
     */
    private ProgressDialog pd;

    private TextView tv_text1;

    /**
     * Shows a modal spinner while the submission is in progress.
     */
    @Override
    public void showLoading() {
        pd = ProgressDialog.show(getActivity(), "", "正在努力为您递交数据······");
    }

    /**
     * Serves as the success signal: besides closing the dialog it shows a success message, so it
     * is not meant for the failure path.
     */
    @Override
    public void hideLoading() {
        pd.dismiss();
        ShowBaseMessage.showMessage(getActivity(), "数据提交成功...");
    }

    /**
     * Failure path: closes the dialog and shows a failure message with the exception's message
     * appended.
     */
    @Override
    public void showError(Exception e) {
        pd.dismiss();
        ShowBaseMessage.showMessage(getActivity(), "数据提交失败了..." + e.getMessage());
    }

    /**
     * Inflates the layout, lets the host activity adjust its toolbar, and registers this instance
     * in MyApplication.helpFragment until onDestroyView clears it. It then wires up the views
     * before starting the authentication check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_help = inflater.inflate(R.layout.fragment_help, null);
        if (getActivity() instanceof FragmentHelpInter) {
            ((FragmentHelpInter) getActivity()).setFragmentHelpToolBar();
        }
        MyApplication.getMyApplicationInstance().helpFragment = this;
        inintFragmentHelpTextViewUI();
        initFragmentHelpData();
        return fragment_help;
    }

    /**
     * Decides whether the user is authenticated. If the cached preference is "0", it queries the
     * MessageAuth rows for the current user and looks only at the first row. A non-null value
     * other than "0" shows an approval dialog and writes "1" to both MyApplication and the
     * preference, so later launches skip the query. A query error or an empty result leaves the
     * value read from preferences in place.
     */
    private void initFragmentHelpData() {
        MyApplication.getMyApplicationInstance().isAuth = SharedPreferenceTool.readData(getActivity(), "isAuth");
        if (MyApplication.getMyApplicationInstance().isAuth.equals("0")) {
            BmobQuery<MessageAuth> query = new BmobQuery<>();
            query.addWhereEqualTo("user", BmobUser.getCurrentUser(_User.class));
            query.findObjects(new FindListener<MessageAuth>() {
                @Override
                public void done(List<MessageAuth> list, BmobException e) {
                    if (e == null) {
                        if (list != null && list.size() > 0) {
                            if (list.get(0).getIsAuth() != null && !list.get(0).getIsAuth().equals("0")) {
                                CustomDialogTool.popAuthDialog(getActivity(), "海南家教平台提示", "您的认证已经通过审核了，您现在可以去约课了",
                                        "知道了", "取消");
                                MyApplication.getMyApplicationInstance().isAuth = "1";
                                SharedPreferenceTool.writeData(getActivity(), "isAuth", "1");
                            } else {
                                MyApplication.getMyApplicationInstance().isAuth = "0";
                            }
                        }
                    }
                }
            });
        } else {
            // Any cached value other than "0" is treated as authenticated.
            MyApplication.getMyApplicationInstance().isAuth = "1";
        }
    }

    /**
     * Allocates a fresh selection array every time the view is created, so earlier selections do
     * not carry over. It then binds each option view with this fragment as its touch listener and
     * the unselected background, and fills the location label.
     */
    private void inintFragmentHelpTextViewUI() {
        fragmentHelpArr = new String[6];

        // Made visible and given focus on every view creation.
        tv_text1 = (TextView) fragment_help.findViewById(R.id.tv_text1);
        tv_text1.setVisibility(View.VISIBLE);
        tv_text1.requestFocus();

        help_phoneNumber = (EditText) fragment_help.findViewById(R.id.help_phoneNumber);

        class_youer_S = (TextView) fragment_help.findViewById(R.id.youer_small);
        class_youer_S.setOnTouchListener(this);
        class_youer_S.setBackgroundResource(R.drawable.circletextview);
        class_youer_M = (TextView) fragment_help.findViewById(R.id.youer_md);
        class_youer_M.setOnTouchListener(this);
        class_youer_M.setBackgroundResource(R.drawable.circletextview);
        class_youer_B = (TextView) fragment_help.findViewById(R.id.youer_big);
        class_youer_B.setOnTouchListener(this);
        class_youer_B.setBackgroundResource(R.drawable.circletextview);

        class_xiaoxue_one = (TextView) fragment_help.findViewById(R.id.xiaoxue_one);
        class_xiaoxue_one.setOnTouchListener(this);
        class_xiaoxue_one.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_two = (TextView) fragment_help.findViewById(R.id.xiaoxue_two);
        class_xiaoxue_two.setOnTouchListener(this);
        class_xiaoxue_two.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_tree = (TextView) fragment_help.findViewById(R.id.xiaoxue_tree);
        class_xiaoxue_tree.setOnTouchListener(this);
        class_xiaoxue_tree.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_four = (TextView) fragment_help.findViewById(R.id.xiaoxue_four);
        class_xiaoxue_four.setOnTouchListener(this);
        class_xiaoxue_four.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_five = (TextView) fragment_help.findViewById(R.id.xiaoxue_five);
        class_xiaoxue_five.setOnTouchListener(this);
        class_xiaoxue_five.setBackgroundResource(R.drawable.circletextview);
        class_xiaoxue_six = (TextView) fragment_help.findViewById(R.id.xiaoxue_six);
        class_xiaoxue_six.setOnTouchListener(this);
        class_xiaoxue_six.setBackgroundResource(R.drawable.circletextview);

        class_chuzhong_one = (TextView) fragment_help.findViewById(R.id.chuzhong_one);
        class_chuzhong_one.setOnTouchListener(this);
        class_chuzhong_one.setBackgroundResource(R.drawable.circletextview);
        class_chuzhong_two = (TextView) fragment_help.findViewById(R.id.chuzhong_two);
        class_chuzhong_two.setOnTouchListener(this);
        class_chuzhong_two.setBackgroundResource(R.drawable.circletextview);
        class_chuzhong_tree = (TextView) fragment_help.findViewById(R.id.chuzhong_tree);
        class_chuzhong_tree.setOnTouchListener(this);
        class_chuzhong_tree.setBackgroundResource(R.drawable.circletextview);

        class_gaozhong_one = (TextView) fragment_help.findViewById(R.id.gaozhong_one);
        class_gaozhong_one.setOnTouchListener(this);
        class_gaozhong_one.setBackgroundResource(R.drawable.circletextview);
        class_gaozhong_two = (TextView) fragment_help.findViewById(R.id.gaozhong_two);
        class_gaozhong_two.setOnTouchListener(this);
        class_gaozhong_two.setBackgroundResource(R.drawable.circletextview);
        class_gaozhong_tree = (TextView) fragment_help.findViewById(R.id.gaozhong_tree);
        class_gaozhong_tree.setOnTouchListener(this);
        class_gaozhong_tree.setBackgroundResource(R.drawable.circletextview);


        subject_chinese = (TextView) fragment_help.findViewById(R.id.subject_chinese);
        subject_chinese.setOnTouchListener(this);
        subject_chinese.setBackgroundResource(R.drawable.circletextview);
        subject_math = (TextView) fragment_help.findViewById(R.id.subject_math);
        subject_math.setOnTouchListener(this);
        subject_math.setBackgroundResource(R.drawable.circletextview);
        subject_english = (TextView) fragment_help.findViewById(R.id.subject_english);
        subject_english.setOnTouchListener(this);
        subject_english.setBackgroundResource(R.drawable.circletextview);
        subject_physical = (TextView) fragment_help.findViewById(R.id.subject_physical);
        subject_physical.setOnTouchListener(this);
        subject_physical.setBackgroundResource(R.drawable.circletextview);
        subject_chemical = (TextView) fragment_help.findViewById(R.id.subject_chemical);
        subject_chemical.setOnTouchListener(this);
        subject_chemical.setBackgroundResource(R.drawable.circletextview);
        subject_biological = (TextView) fragment_help.findViewById(R.id.subject_biological);
        subject_biological.setOnTouchListener(this);
        subject_biological.setBackgroundResource(R.drawable.circletextview);
        subject_geography = (TextView) fragment_help.findViewById(R.id.subject_geography);
        subject_geography.setOnTouchListener(this);
        subject_geography.setBackgroundResource(R.drawable.circletextview);
        subject_history = (TextView) fragment_help.findViewById(R.id.subject_history);
        subject_history.setOnTouchListener(this);
        subject_history.setBackgroundResource(R.drawable.circletextview);
        subject_political = (TextView) fragment_help.findViewById(R.id.subject_political);
        subject_political.setOnTouchListener(this);
        subject_political.setBackgroundResource(R.drawable.circletextview);
        subject_art = (TextView) fragment_help.findViewById(R.id.subject_art);
        subject_art.setOnTouchListener(this);
        subject_art.setBackgroundResource(R.drawable.circletextview);
        subject_music = (TextView) fragment_help.findViewById(R.id.subject_music);
        subject_music.setOnTouchListener(this);
        subject_music.setBackgroundResource(R.drawable.circletextview);
        subject_PE = (TextView) fragment_help.findViewById(R.id.subject_PE);
        subject_PE.setOnTouchListener(this);
        subject_PE.setBackgroundResource(R.drawable.circletextview);
        subject_calligraphy = (TextView) fragment_help.findViewById(R.id.subject_calligraphy);
        subject_calligraphy.setOnTouchListener(this);
        subject_calligraphy.setBackgroundResource(R.drawable.circletextview);
        subject_japanese = (TextView) fragment_help.findViewById(R.id.subject_japanese);
        subject_japanese.setOnTouchListener(this);
        subject_japanese.setBackgroundResource(R.drawable.circletextview);
        subject_MO = (TextView) fragment_help.findViewById(R.id.subject_MO);
        subject_MO.setOnTouchListener(this);
        subject_MO.setBackgroundResource(R.drawable.circletextview);
        subject_GO = (TextView) fragment_help.findViewById(R.id.subject_GO);
        subject_GO.setOnTouchListener(this);
        subject_GO.setBackgroundResource(R.drawable.circletextview);
        subject_TOEFL = (TextView) fragment_help.findViewById(R.id.subject_TOEFL);
        subject_TOEFL.setOnTouchListener(this);
        subject_TOEFL.setBackgroundResource(R.drawable.circletextview);
        subject_IELTS = (TextView) fragment_help.findViewById(R.id.subject_IELTS);
        subject_IELTS.setOnTouchListener(this);
        subject_IELTS.setBackgroundResource(R.drawable.circletextview);

        // Only this group feeds slot 2; there is no tap-to-select handling for sex.
        sexRadioGroup = (RadioGroup) fragment_help.findViewById(R.id.radioGroupSix);
        sexRadioGroup.setOnCheckedChangeListener(this);

        price_20_30 = (TextView) fragment_help.findViewById(R.id.price_20_30);
        price_20_30.setOnTouchListener(this);
        price_20_30.setBackgroundResource(R.drawable.circletextview);
        price_30_40 = (TextView) fragment_help.findViewById(R.id.price_30_40);
        price_30_40.setOnTouchListener(this);
        price_30_40.setBackgroundResource(R.drawable.circletextview);
        price_40_50 = (TextView) fragment_help.findViewById(R.id.price_40_50);
        price_40_50.setOnTouchListener(this);
        price_40_50.setBackgroundResource(R.drawable.circletextview);
        price_50_more = (TextView) fragment_help.findViewById(R.id.price_50_more);
        price_50_more.setOnTouchListener(this);
        price_50_more.setBackgroundResource(R.drawable.circletextview);
        price_more = (TextView) fragment_help.findViewById(R.id.price_more);
        price_more.setOnTouchListener(this);
        price_more.setBackgroundResource(R.drawable.circletextview);


        location_address = (TextView) fragment_help.findViewById(R.id.location_address);
        // Expects a logged-in user. A stored address is shown as is; otherwise the placeholder
        // asks the user to pick a point on the map.
        if (BmobUser.getCurrentUser(_User.class).getCurrent_address() != null) {
            location_address.setText(BmobUser.getCurrentUser(_User.class).getCurrent_address());
        } else {
            location_address.setText("无法获取你的位置，点击进入 地图选点-->");
        }
        // Paint.setFlags replaces all paint flags, which clears anti-aliasing; the next line turns
        // it back on.
        location_address.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        location_address.getPaint().setAntiAlias(true);
        location_address.setOnClickListener(this);

    }

    /**
     * Only the location label is registered for clicks here; it opens the map picker and expects a
     * result under QUEST_NUMBER.
     */
    @Override
    public void onClick(View view) {
        if (view == location_address) {
            Intent mIntent = new Intent(getActivity(), LocationActivity.class);
            startActivityForResult(mIntent, QUEST_NUMBER);
        }
    }

    /**
     * Only the resultCode is tested: a result of 21 replaces the label with the returned "address"
     * extra, and any other result leaves the current text in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 21) {
            location_address.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Dispatches an option tap to the right group by checking the id of the first child in the
     * tapped view's parent LinearLayout. This requires every option to sit directly inside a
     * LinearLayout whose first child is one of the listed ids. For example, a tap on a view in the
     * row that starts with price_50_more goes to sellectedTextViewPrice with slot 3. Only
     * ACTION_DOWN selects anything, and true is returned for every event, so the views never get
     * their own click or press handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first child of the touched row tells which group (grade, subject, price) it belongs to
                if (((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.youer_small
                        || ((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.xiaoxue_one
                        || ((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.xiaoxue_four
                        || ((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.chuzhong_one
                        || ((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.gaozhong_one) {
                    sellectedTextViewClass((TextView) view, 0);
                } else if (((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.subject_chinese
                        || ((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.subject_geography
                        || ((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.subject_calligraphy) {
                    sellectedTextViewSubjiet((TextView) view, 1);
                } else if (((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.price_20_30
                        || ((LinearLayout) view.getParent()).getChildAt(0).getId() == R.id.price_50_more) {
                    sellectedTextViewPrice((TextView) view, 3);
                }
                break;
        }
        return true;
    }

    /**
     * Writes the label for the checked button into slot 2 of both arrays; a checked id outside the
     * three known buttons changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
        if (chickId == R.id.radioSixMain) {
            fragmentHelpArr[2] = "男";
            MyApplication.getMyApplicationInstance().sendDataArray[2] = "男";
        } else if (chickId == R.id.radioSixWoman) {
            fragmentHelpArr[2] = "女";
            MyApplication.getMyApplicationInstance().sendDataArray[2] = "女";
        } else if (chickId == R.id.radioSix_No) {
            fragmentHelpArr[2] = "不限";
            MyApplication.getMyApplicationInstance().sendDataArray[2] = "不限";
        }
    }

    //年级
    private void sellectedTextViewClass(TextView textview, int postion) {
        // Highlights the tapped grade, stores its text at the given slot in both arrays, and then
        // unhighlights the previous grade. Tapping grade A and then grade B restores A to black
        // text on circletextview and leaves B's text in slot 0. Tapping the same view twice keeps
        // it selected.
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);

        fragmentHelpArr[postion] = textview.getText().toString();
        MyApplication.getMyApplicationInstance().sendDataArray[postion] = textview.getText().toString();

        if (readTextView_class != null && readTextView_class != textview) {
            notSellectedTextView(readTextView_class);
        }
        readTextView_class = textview;
    }

    /**
     * Same flow as the grade selector, but it tracks readTextView_subject, so a subject tap never
     * clears a grade or price highlight.
     */
    private void sellectedTextViewSubjiet(TextView textview, int postion) {
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        fragmentHelpArr[postion] = textview.getText().toString();
        MyApplication.getMyApplicationInstance().sendDataArray[postion] = textview.getText().toString();

        if (readTextView_subject != null && readTextView_subject != textview) {
            notSellectedTextView(readTextView_subject);
        }
        readTextView_subject = textview;
    }

    /**
     * Same flow again for prices, tracked through readTextView_price and called with slot 3.
     */
    private void sellectedTextViewPrice(TextView textview, int postion) {
        textview.setTextColor(getResources().getColor(R.color.background));
        textview.setBackgroundResource(R.drawable.circletextviewpress);
        fragmentHelpArr[postion] = textview.getText().toString();
        MyApplication.getMyApplicationInstance().sendDataArray[postion] = textview.getText().toString();

        if (readTextView_price != null && readTextView_price != textview) {
            notSellectedTextView(readTextView_price);
        }
        readTextView_price = textview;
    }

    /**
     * Restores the unselected look that inintFragmentHelpTextViewUI gives every option.
     */
    private void notSellectedTextView(TextView textview) {
        textview.setTextColor(getResources().getColor(R.color.black));
        textview.setBackgroundResource(R.drawable.circletextview);
    }

    /**
     * Checks the fields in order: grade, subject, sex, price, location, empty phone, then phone
     * length. It stops at the first failure and shows its message, so the user sees one problem at
     * a time. A phone entry of 10 or 12 characters is rejected, while any 11-character entry
     * passes because only the length is checked.
     */
    public void sendHelpData() {
        if (fragmentHelpArr[0] == null || fragmentHelpArr[0].equals("")) {
            ShowBaseMessage.showMessage(getActivity(), "请选择家教的年级");
        } else if (fragmentHelpArr[1] == null || fragmentHelpArr[1].equals("")) {
            ShowBaseMessage.showMessage(getActivity(), "请选择家教的科目");
        } else if (fragmentHelpArr[2] == null || fragmentHelpArr[2].equals("")) {
            ShowBaseMessage.showMessage(getActivity(), "请选择性别");
        } else if (fragmentHelpArr[3] == null || fragmentHelpArr[3].equals("")) {
            ShowBaseMessage.showMessage(getActivity(), "请选择家教的价格");
        } else if (location_address.getText().toString().contains("无法获取你的位置")) {
            ShowBaseMessage.showMessage(getActivity(), "请选择家教的位置");
        } else if (help_phoneNumber.getText().toString().equals("")) {
            ShowBaseMessage.showMessage(getActivity(), "请选填写您的电话，以便我们客服联系你");
        } else if (help_phoneNumber.getText().toString().length() != 11) {
            ShowBaseMessage.showMessage(getActivity(), "请选填写正确的联系方式");
        } else {

            // Builds the record from the local array rather than sendDataArray; the profession and
            // user come from the current logged-in user.
            HelpTeachTable mHelpTeach = new HelpTeachTable();
            mHelpTeach.setUser(BmobUser.getCurrentUser(_User.class));
            mHelpTeach.setTeachGrade(fragmentHelpArr[0]);
            mHelpTeach.setTeachSubject(fragmentHelpArr[1]);
            mHelpTeach.setTeachSex(fragmentHelpArr[2]);
            mHelpTeach.setTeachPrice(fragmentHelpArr[3]);
            mHelpTeach.setTeachProfession(BmobUser.getCurrentUser(_User.class).getTeacher_or_student());
            // The address is whatever text the label shows, either the stored address or the one
            // returned by LocationActivity.
            mHelpTeach.setTeachAddress(location_address.getText().toString());
            mHelpTeach.setTeachPhoneNumber(help_phoneNumber.getText().toString());

            // Passes this fragment as the ViewBaseInterface, whose showLoading, hideLoading and
            // showError report progress and outcome.
            new SubmitHelpTeachPS(this).setSubmitData(mHelpTeach);
        }
    }

    /**
     * Clears the application-wide reference set in onCreateView so it does not keep pointing at a
     * fragment whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getMyApplicationInstance().helpFragment = null;
    }
}

/*
 * Shows one of four kinds of stored service messages (study, education, nearby life, nearby
 * school) as a paged list. The intent extra "serviceMessageTitle" picks the kind. The matching DAO
 * supplies the first page, and addOurView puts either the list or an empty-state view into the
 * frame layout. When scrolling stops with the last row visible, onScrollStateChanged fetches the
 * next range from the same DAO, appends it to the kind's list and notifies the adapter. The title
 * text set at startup is also the key the scroll handler uses to choose that DAO, so both sets of
 * strings must stay identical.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.sqlitedao.MyServiceEducationDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceEducationMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceLifeDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceLifeMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceSchoolDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceSchoolMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceStudyDao;
import com.pelvolix.hometeacher.sqlitedao.MyServiceStudyMessage;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.adapter.ServiceMessageAdapter;

import java.util.List;

public class ServiceMessageActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private Toolbar toolbarServiceMessageActivity;
    private ImageView mImageView;
    private TextView currentPage, complete;
    /**
     * currentItemSize is the start of the next range and addItemsize is the step. The first load
     * asks for (0, 15), the first scroll-load for (15, 30), then (30, 45), and the start moves up
     * after each request.
     */
    private int currentItemSize = 15, addItemsize = 15;
    private FrameLayout service_message_frameLayout;
    private View noMessageView, serviceMessageListView;
    /**
     * Only the list for the chosen kind is ever assigned, and the other three stay null. The
     * scroll handler appends new rows to that list and then calls notifyDataSetChanged on the
     * adapter that was built with it.
     */
    private List<MyServiceStudyMessage> dataListStudy;
    private List<MyServiceEducationMessage> dataListEducation;
    private List<MyServiceLifeMessage> dataListLife;
    private List<MyServiceSchoolMessage> dataListSchool;
    private ListView listView;
    /**
     * Index of the last row on screen. onScroll updates it, and onScrollStateChanged compares it
     * with the adapter's last index, because that callback receives no positions of its own.
     */
    private int visibleLastIndex;
    private ServiceMessageAdapter serviceAdapter;
    //下拉刷新对象
    private SwipeRefreshLayout serviceSwipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_message_activity);
        // The UI must be set up first, because the data step writes into currentPage and
        // service_message_frameLayout, which the UI step looks up.
        inintServiceMessageActivityUI();
        inintServiceMessageActivityData();
    }

    private void inintServiceMessageActivityData() {
        Intent intent = getIntent();
        // The extra must be present, since equals is called on it directly. Study, education and
        // life need an exact match, but any name containing "school" selects the school list. A
        // name that matches none leaves the frame empty, with no list or scroll listener attached.
        String typename = intent.getStringExtra("serviceMessageTitle");
        if (typename.equals("study")) {
            currentPage.setText("学习资源");
            dataListStudy = new MyServiceStudyDao(this).getMyServiceStudyMessageList(0, currentItemSize);
            addOurView(this, dataListStudy, MyServiceStudyMessage.class);
        } else if (typename.equals("education")) {
            currentPage.setText("教育资讯");
            dataListEducation = new MyServiceEducationDao(this).getMyServiceEducationMessageList(0, currentItemSize);
            addOurView(this, dataListEducation, MyServiceEducationMessage.class);
        } else if (typename.equals("life")) {
            currentPage.setText("附近生活资讯");
            dataListLife = new MyServiceLifeDao(this).getMyServiceLifeMessageList(0, currentItemSize);
            addOurView(this, dataListLife, MyServiceLifeMessage.class);
        } else if (typename.contains("school")) {
            currentPage.setText("附近学校资讯");
            dataListSchool = new MyServiceSchoolDao(this).getMyServiceSchoolMessageList(0, currentItemSize);
            addOurView(this, dataListSchool, MyServiceSchoolMessage.class);
        }
    }

    private void inintServiceMessageActivityUI() {
        toolbarServiceMessageActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarServiceMessageActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        complete = (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);
        // Both content views are inflated in advance with no parent. addOurView later adds exactly
        // one of them to the frame layout.
        noMessageView = getLayoutInflater().inflate(R.layout.no_system_message, null);
        serviceMessageListView = getLayoutInflater().inflate(R.layout.service_message_list, null);
        //下拉刷新初始化
        serviceSwipeRefreshLayout = (SwipeRefreshLayout) serviceMessageListView.findViewById(R.id.serviceSwipeRefreshLayout);
        serviceSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        serviceSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The refresh spinner's end position is placed 24dp below the top, converted to pixels
        // with this screen's display metrics.
        serviceSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        serviceSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded here. After a fixed 5000 ms delay the spinner is stopped and
                // the user is told there is no new data. The Handler is created inside onRefresh
                // on the UI thread, so the Runnable also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serviceSwipeRefreshLayout.setRefreshing(false);
                        ShowBaseMessage.showMessage(ServiceMessageActivity.this, "数据刷新完成,暂时没有新数据...");
                    }
                }, 5000);
            }
        });
        service_message_frameLayout = (FrameLayout) findViewById(R.id.service_message_frameLayout);
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            finish();
        }
    }

    //添加自定义的view进入实现自定义ListView
    private void addOurView(Context context, List<?> dataList, Class T) {
        // A non-empty first page adds the list view and registers this activity as its scroll
        // listener. An empty page adds the no-message view instead. This means the scroll
        // callbacks, which use serviceAdapter, only run once an adapter exists.
        if (dataList.size() > 0) {
            service_message_frameLayout.addView(serviceMessageListView);
            listView = (ListView) serviceMessageListView.findViewById(R.id.serviceMessageListView);
            listView.setOnScrollListener(this);
            serviceAdapter = new ServiceMessageAdapter(context, dataList, T);
            listView.setAdapter(serviceAdapter);
        } else {
            service_message_frameLayout.addView(noMessageView);
        }
    }

    // 当滚动状态改变时调用
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More rows load only when scrolling has stopped with the adapter's last row visible.
        // Example: 15 rows give itemsLastIndex 14. If onScroll last saw firstVisibleItem 8 with 7
        // rows visible, visibleLastIndex is 14 and the next range is fetched.
        int itemsLastIndex = serviceAdapter.getCount() - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex) {
            ShowBaseMessage.showMessage(this, "加载跟多·····");
            // The branch is chosen by comparing the toolbar title with the exact strings set in
            // inintServiceMessageActivityData.
            if (currentPage.getText().toString().equals("教育资讯")) {
                List<MyServiceEducationMessage> data = new MyServiceEducationDao(this).getMyServiceEducationMessageList(currentItemSize, currentItemSize + addItemsize);
                // The start index moves forward even when the DAO returns null, so each later stop
                // at the bottom asks for a further range. A null result only shows the
                // no-more-data message. An empty non-null list goes through the else branch and
                // adds nothing.
                currentItemSize = currentItemSize + addItemsize;
                if (data == null) {
                    ShowBaseMessage.showMessage(this, "没有跟多数据了···");
                } else {
                    dataListEducation.addAll(data);
                    serviceAdapter.notifyDataSetChanged();
                }
            } else if (currentPage.getText().toString().equals("学习资源")) {
                List<MyServiceStudyMessage> data = new MyServiceStudyDao(this).getMyServiceStudyMessageList(currentItemSize, currentItemSize + addItemsize);
                currentItemSize = currentItemSize + addItemsize;
                if (data == null) {
                    ShowBaseMessage.showMessage(this, "没有跟多数据了···");
                } else {
                    dataListStudy.addAll(data);
                    serviceAdapter.notifyDataSetChanged();
                }
            } else if (currentPage.getText().toString().equals("附近生活资讯")) {
                List<MyServiceLifeMessage> data = new MyServiceLifeDao(this).getMyServiceLifeMessageList(currentItemSize, currentItemSize + addItemsize);
                currentItemSize = currentItemSize + addItemsize;
                if (data == null) {
                    ShowBaseMessage.showMessage(this, "没有跟多数据了···");
                } else {
                    dataListLife.addAll(data);
                    serviceAdapter.notifyDataSetChanged();
                }
            } else if (currentPage.getText().toString().equals("附近学校资讯")) {
                List<MyServiceSchoolMessage> data = new MyServiceSchoolDao(this).getMyServiceSchoolMessageList(currentItemSize, currentItemSize + addItemsize);
                currentItemSize = currentItemSize + addItemsize;
                if (data == null) {
                    ShowBaseMessage.showMessage(this, "没有跟多数据了···");
                } else {
                    dataListSchool.addAll(data);
                    serviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 3 with 6 visible rows gives visibleLastIndex 8.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

}

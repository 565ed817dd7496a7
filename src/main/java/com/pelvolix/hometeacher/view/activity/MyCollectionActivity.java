/*
 * Lists the current user's saved items, newest first, and opens a tapped item in ShowWebActivity
 * with its URL and type. onCreate binds the views and the item-click handler, then queries the
 * MyCollection records whose user is the current user, showing a progress dialog until the
 * callback arrives. The result is kept in mylist so that item clicks and removeCollectionListItem
 * index the same data the adapter shows.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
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
import com.pelvolix.hometeacher.javabean.MyCollection;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.adapter.MyCollectionAdapter;

import java.util.List;

/**
 * 功能：我的收藏列表，点击条目后进入网页查看详情。
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbarMyCollectionActivity;
    private ImageView mImageView;//返回的箭头
    private TextView currentPage;//当前页面的类型
    private TextView complete;//右上角按键，此页面隐藏
    private ProgressDialog pd;
    private  ListView listView;//用来展示我的收藏列表
    /**
     * Stays null when the query fails or returns nothing; it is set together with the adapter, so
     * any position passed to an item click indexes this list.
     */
    private List<MyCollection> mylist = null;//当前的收藏列表数据
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_list);

        initMyCollectionActivityUI();
        initMyCollectionActivityData();
    }

    private void initMyCollectionActivityUI(){
        toolbarMyCollectionActivity = (Toolbar)findViewById(R.id.frameToolBar);
        toolbarMyCollectionActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView)findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage = (TextView)findViewById(R.id.currentPage);
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        currentPage.setText("我的收藏");
        complete = (TextView)findViewById(R.id.yueke);
        // The toolbar's right-hand button is hidden because this page has no action for it.
        complete.setVisibility(View.GONE);
        //设置状态栏颜色
        StatusBarUtil.setColor(this,getResources().getColor(R.color.background),10);

        listView = (ListView)findViewById(R.id.collection_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent mIntent = new Intent(MyCollectionActivity.this,ShowWebActivity.class);
                mIntent.putExtra("url",mylist.get(position).getMessageUrl());
                mIntent.putExtra("type",mylist.get(position).getMessageType());
                startActivity(mIntent);
            }
        });
    }

    private void initMyCollectionActivityData(){
        // Every branch of the query callback dismisses this dialog, whether the result is full,
        // empty or an error.
        pd = ProgressDialog.show(this,"","正在为你加载数据，请稍后...");
        BmobQuery<MyCollection> query = new BmobQuery<>();
        query.addWhereEqualTo("user",BmobUser.getCurrentUser(_User.class));
        // The "-" prefix sorts createdAt in descending order, so position 0 is the most recent
        // saved item.
        query.order("-createdAt");//降序查询，找到最新收藏的
        query.findObjects(new FindListener<MyCollection>() {
            @Override
            public void done(List<MyCollection> list, BmobException e) {
                if (e==null){
                    // A null list and an empty list both lead to the no-collection message, and no
                    // adapter is set.
                    if (list!=null&&list.size()>0){
                        pd.dismiss();
                        mylist = list;
                        listView.setAdapter(new MyCollectionAdapter(MyCollectionActivity.this,list));
                    }else {
                        pd.dismiss();
                        ShowBaseMessage.showMessage(MyCollectionActivity.this,"您还没有添加过任何收藏。");
                    }
                }else {
                    pd.dismiss();
                    ShowBaseMessage.showMessage(MyCollectionActivity.this,"数据加载失败..."+e.getMessage());
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view == mImageView){
            finish();
        }
    }

    /**
     * 从集合中移除对应的数据，刷新子布局适配器，刷新页面数据
     * @param position 要移除的条目位置
     * @param context 上下文
     */
    public void removeCollectionListItem(int position, Context context){
        if (mylist!=null&&mylist.size()>0){
            mylist.remove(position);
            // A fresh adapter is set over the shortened list rather than notifying the old one, so
            // the view redraws from mylist as it now stands.
            listView.setAdapter(new MyCollectionAdapter(MyCollectionActivity.this,mylist));
        }
    }
}

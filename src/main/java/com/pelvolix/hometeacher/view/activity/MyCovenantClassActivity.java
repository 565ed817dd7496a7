/*
 * Shows the class bookings that the logged-in user has posted. It sets up the toolbar and status
 * bar, opens a progress dialog, and then queries the Bmob backend for covenantClass records whose
 * "user" field matches the current user. The query callback closes the dialog in every branch. On
 * a non-empty result it binds a MyCovenantClassAdapter and keeps the list in listData; on an empty
 * result or an error it shows a message instead. removeListViewItem edits that same listData, and
 * the back image closes the activity.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.adapter.MyCovenantClassAdapter;

import java.util.List;

public class MyCovenantClassActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbarMyCovenantClassActivity;
    private ImageView mImageView;
    private TextView currentPage;
    private ListView listview;
    private TextView complete;
    private ProgressDialog pd;
    /**
     * Stays null until a non-empty query result arrives, so removeListViewItem does nothing before
     * then or when the user has no bookings.
     */
    private List<covenantClass> listData = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycovenant_list);
        initMyCovenantClassActivity();
    }

    private void initMyCovenantClassActivity() {
        toolbarMyCovenantClassActivity=(Toolbar)findViewById(R.id.frameToolBar);
        toolbarMyCovenantClassActivity.setBackgroundResource(R.color.background);

        mImageView=(ImageView)findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage=(TextView)findViewById(R.id.currentPage);
        currentPage.setText("我发布的约课");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));

        complete = (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);

        //把状态栏设置成主题一样的颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);

        listview=(ListView)findViewById(R.id.myCovenantListView);
        // The dialog stays up until the asynchronous query callback dismisses it, and each of the
        // three branches below does so.
        pd=ProgressDialog.show(MyCovenantClassActivity.this, "","正在为你加载约课信息，请稍等...");
        //查询当前登录的用户发布的约课信息
        BmobQuery<covenantClass> query=new BmobQuery<>();
        query.addWhereEqualTo("user", BmobUser.getCurrentUser(_User.class));
        query.findObjects(new FindListener<covenantClass>() {
            @Override
            public void done(List<covenantClass> list, BmobException e) {
                if(e==null){
                    // On an empty result, listData stays null and no adapter is set, so the list
                    // view stays empty.
                    if(list!=null&&list.size()>0){
                        // The adapter is given this same list object, so later removals through
                        // listData change the data the adapter was built from.
                        listData = list;
                        pd.dismiss();
                        //将查询到的约课信息绑定到listView
                        listview.setAdapter(new MyCovenantClassAdapter(MyCovenantClassActivity.this,list));
                    }else{
                        pd.dismiss();
                        ShowBaseMessage.showMessage(MyCovenantClassActivity.this,"你还没有发布过约课信息呢，赶快去约课吧！");
                    }

                }else{
                    pd.dismiss();
                    ShowBaseMessage.showMessage(MyCovenantClassActivity.this,"数据获取失败"+e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==mImageView){
            finish();
        }
    }

    //删除listView item的代码。
    public void removeListViewItem(int position,Context context){
        // The position must lie between 0 and size-1, or remove throws IndexOutOfBoundsException.
        // A fresh adapter is set instead of notifying the old one, so the view redraws from the
        // shortened list. For example, removing position 1 from three items rebuilds the view with
        // two.
        if (listData != null && listData.size() > 0) {
            listData.remove(position);
            listview.setAdapter(new MyCovenantClassAdapter(context,listData));
        }
    }
}

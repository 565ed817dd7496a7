/*
 * Shows a help page titled as a user guide. onCreate sets up a toolbar with only a back button,
 * then fetches one OtherSystemTable record by a fixed object id from Bmob. The record's
 * getCustomerPhone() value is rendered as HTML in the WebView, and a progress dialog covers the
 * fetch and closes on success or failure.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.OtherSystemTable;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;

public class ShowWebTextActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar toolShowWebTextActivity;
    private ImageView mImageView;
    private TextView complete,currentPage;
    private WebView mWebView;
    private ProgressDialog pd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showwebtextactivity);
        initShowWebTextActivityUI();
        initShowWebTextActivityData();
    }

    private void initShowWebTextActivityUI() {
        toolShowWebTextActivity=(Toolbar)findViewById(R.id.frameToolBar);
        toolShowWebTextActivity.setBackgroundResource(R.color.background);
        mImageView=(ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        complete=(TextView)findViewById(R.id.yueke);
        currentPage=(TextView)findViewById(R.id.currentPage);
        currentPage.setText("用户使用说明");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        // The font-size button is hidden; onClick here handles only the back icon.
        complete.setVisibility(View.GONE);
        mWebView=(WebView)findViewById(R.id.showTextWebView);
    }

    private void initShowWebTextActivityData() {
        pd=ProgressDialog.show(this,"","正在为你加载数据，请稍后...");
        BmobQuery<OtherSystemTable> query=new BmobQuery<>();
        query.getObject("jaJQ666K", new QueryListener<OtherSystemTable>() {
            @Override
            public void done(OtherSystemTable otherSystemTable, BmobException e) {
                if(e==null){
                    // The value is loaded as UTF-8 HTML markup through loadDataWithBaseURL, not
                    // fetched as a URL. The null base URL leaves relative links without a real
                    // page to resolve against.
                    mWebView.loadDataWithBaseURL(null,otherSystemTable.getCustomerPhone().toString(),"text/html","utf-8",null);
                    pd.dismiss();
                }else{
                    pd.dismiss();
                    // On failure the dialog still closes and the WebView stays empty, with the
                    // Bmob error text appended to the toast.
                    ShowBaseMessage.showMessage(ShowWebTextActivity.this,"加载失败"+e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    // The back icon just closes the activity; there is no WebView history handling here.
    if(view==mImageView){
        finish();
    }
    }
}

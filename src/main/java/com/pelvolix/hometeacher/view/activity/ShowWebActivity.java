/*
 * Shows a web page named by the intent extra "url" in a WebView, with a toolbar for going back and
 * choosing font size, plus share and favorite buttons driven by touch events. onCreate builds the
 * UI first. Only when a network is reported does it start the WebView load and a background Jsoup
 * fetch of the same URL. That fetch overwrites the shared title, content and imageUrl fields,
 * which the share dialog and the Bmob favorite record read later on ACTION_UP. The back key walks
 * the WebView history before closing the activity.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.MyCollection;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.NetWorkTool;
import com.pelvolix.hometeacher.tools.ShareDialogTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/*
* 这个界面主要实现的功能
*   1.给出头部的导航信息。
*   2.显示加载的网页
*   3.用于实现文字的大小选择和菜单的选择。
*
* */

public class ShowWebActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

    /*
    * 用于进行内容的显示，能够让用户进行内容的查看
    * */
    private WebView mWebView;

    /*
    * 实现界面顶部的功能1.设置内容的文字大小，2，返回上一级目录
    * */
    private ImageView mImageView;
    /**
     * complete is the font-size button that opens the size popup; currentPage shows the title the
     * WebView reports for the loaded page.
     */
    private TextView complete,currentPage;

    /*
    * 这个控件主要的功能就是进行页面的加载时候，能够给用户一个提醒。
    * */
    private ProgressBar myProgressBar;
    private Toolbar toolbarShowWebActivity;

    /*
    * 这个界面中所需要的控件，分享和收藏功能。
    * */
    private ImageView share,fav;
    /**
     * contentUrl and type come from the intent extras "url" and "type". title and content start as
     * fixed text set in initShowWebActivityUI, and the background Jsoup parse replaces them if it
     * succeeds.
     */
    private String contentUrl,content,title,type;
    /**
     * Jsoup copy of the page, filled on the background thread and used there only to derive the
     * title, image and text.
     */
    private Document doc;
    /**
     * Absolute URL of the last .jpg image found on the page, or null when there is none. Null
     * makes sharing fall back to the start icon and leaves the favorite without a picture.
     */
    private String imageUrl=null;
    /**
     * Progress dialog shown while a favorite is checked and saved; every branch of the Bmob
     * callbacks dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        initShowWebActivityUI();
        // Data loading is skipped when the network type text contains the no-network marker. The
        // WebView then stays blank, and share and favorite keep their default title and content
        // with a null contentUrl.
        if(!NetWorkTool.getNetWorkType(this).contains("没有网络可用")){
            initShowWebActivityData();
        }else{
            ShowBaseMessage.showMessage(this,"当前没有可用网络，请链接网络...");
    }
}

    private void initShowWebActivityUI() {
        /*
        * 实现控件的ID和背景进行设置
        * */
        toolbarShowWebActivity=(Toolbar)findViewById(R.id.frameToolBar);
        toolbarShowWebActivity.setBackgroundResource(R.color.background);
        mImageView=(ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        complete=(TextView)findViewById(R.id.yueke);
        complete.setBackgroundResource(R.mipmap.icon_writingsize_normal);
        complete.setOnClickListener(this);
        currentPage=(TextView)findViewById(R.id.currentPage);
        currentPage.setTextColor(getResources().getColor(R.color.black));
        mWebView=(WebView)findViewById(R.id.showWebView);
        myProgressBar=(ProgressBar)findViewById(R.id.myProgressBar);
        share=(ImageView) findViewById(R.id.share);
        // Share and favorite use touch listeners rather than click listeners, so onTouch decides
        // both the pressed artwork and the moment the action runs.
        share.setOnTouchListener(this);
        fav=(ImageView)findViewById(R.id.fav);
        fav.setOnTouchListener(this);
        // Fallback share text and title, used until the background parse replaces them, or for
        // good if it fails.
        content="信息有海南家教平台提供。谢谢您一直以来对海南家教平台的支持。";
        title="海南家教平台";
    }

    private void initShowWebActivityData() {
        contentUrl=getIntent().getStringExtra("url");
        type=getIntent().getStringExtra("type");
        // Without a "url" extra, nothing is loaded or parsed.
        if(contentUrl!=null){
            showWebPage(contentUrl);
            // Jsoup does blocking network I/O, so this second fetch of the page runs off the main
            // thread while the WebView loads the page on its own.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On IOException the catch block does nothing, so title, content and imageUrl
                    // keep whatever values they had before the fetch.
                    try {
                        doc= Jsoup.connect(contentUrl).get();
                        /*
                        * 获取连接的title
                        * */
                        title=doc.title();
                        /*
                        * 进行页面的图片进行查找加载
                        * */
                        Elements imgUrls = doc.select("img[src$=.jpg]");
                        // The loop keeps overwriting imageUrl, so the last match wins. With three
                        // .jpg images, imageUrl ends as the third one's src, resolved against the
                        // page URL by abs:src.
                        if(imgUrls !=null && imgUrls.size()>0) {
                            for (Element url : imgUrls) {
                                imageUrl = url.attr("abs:src");
                            }
                        }else{
                            imageUrl=null;
                        }
                        /*
                        *
                        * 获取p中的内容
                        * */
                        Elements element=doc.getElementsByTag("p");
                        // Paragraph texts are joined with no separator, so
                        // <p>Hello</p><p>World</p> becomes "HelloWorld". A page with no paragraphs
                        // yields an empty content string.
                        if(element!=null){
                            StringBuffer sb=new StringBuffer();
                            for(Element ele:element){
                                sb.append(ele.text());
                            }
                            content=sb.toString();
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        if(view==mImageView){
            finish();
        }else if(view==complete){
            showPopuSetSize();
        }
    }

    /**
     * Configures the WebView's clients and settings, then loads contentUrl. The clients drive the
     * progress bar, the toolbar title and the load-finished toast.
     */
    private void showWebPage(String contentUrl) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                myProgressBar.setVisibility(View.VISIBLE);
                // Starting at 5 gives the bar some fill right away, before the first
                // onProgressChanged call.
                myProgressBar.setProgress(5);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ShowBaseMessage.showMessage(ShowWebActivity.this,"加载完成");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title the WebView reports replaces the toolbar text on each navigation,
                // independent of the title field used for sharing.
                currentPage.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProg) {
                super.onProgressChanged(view, newProg);
                myProgressBar.setProgress(newProg);
                // Reaching 100 hides the bar; onPageStarted makes it visible again for the next
                // navigation.
                if(newProg==100){
                    myProgressBar.setVisibility(View.GONE);
                }
            }
        });
        /*
        * 进行渲染的优先级进行设置
        * */
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A nonzero getNetworkState result uses the normal cache policy. Zero switches to serving
        // cached content first and goes to the network only when nothing is cached.
        if(NetWorkTool.getNetworkState(this)!=0){
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        //既可以大视野图，又可以zoom out 缩小视野图
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //保存用户名和密码
        mWebView.getSettings().setSavePassword(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // This is set after NARROW_COLUMNS above, so SINGLE_COLUMN is the layout algorithm in
        // effect when the page loads.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.loadUrl(contentUrl);
    }

    /**
     * Returning true consumes every event on share and fav. ACTION_DOWN swaps in the pressed icon,
     * ACTION_MOVE and ACTION_UP restore the normal one, and the action itself fires only on
     * ACTION_UP.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int event=motionEvent.getAction();
        switch (event){
            case MotionEvent.ACTION_DOWN:
                if(view==share){
                    share.setBackgroundResource(R.mipmap.fenxiang_icon);
                }else if(view==fav){
                    fav.setBackgroundResource(R.mipmap.shoucangstar_selected);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(view==share){
                    share.setBackgroundResource(R.mipmap.fenxiang_icon01);
                }else if(view==fav){
                    fav.setBackgroundResource(R.mipmap.shoucangstar);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(view==share){
                    share.setBackgroundResource(R.mipmap.fenxiang_icon01);
                    // title, content and imageUrl are read at tap time. Tapping before the
                    // background parse finishes shares the default text and the start icon.
                    if (imageUrl != null) {
                        ShareDialogTool.showShareDialog(this, title, content, imageUrl, contentUrl);
                    } else {
                        ShareDialogTool.showShareDialog(this, title, content, R.mipmap.start_icon, contentUrl);
                    }
                }else if(view==fav){
                    fav.setBackgroundResource(R.mipmap.shoucangstar);
                    pd=ProgressDialog.show(this,"","正在为您收藏它，请稍后....");
                    // Looks up an existing favorite matching the current user, URL and title. A
                    // new MyCollection is saved only when none exists, which keeps one record per
                    // user, URL and title.
                    BmobQuery<MyCollection> query=new BmobQuery<>();
                    query.addWhereEqualTo("user", BmobUser.getCurrentUser(_User.class));
                    query.addWhereEqualTo("messageUrl",contentUrl);
                    query.addWhereEqualTo("messageTitle",title);
                    query.findObjects(new FindListener<MyCollection>() {
                        @Override
                        public void done(List<MyCollection> list, BmobException e) {
                            if(e==null){
                                if(list==null||list.size()<=0){
                                    MyCollection mCollection=new MyCollection();
                                    mCollection.setUser(BmobUser.getCurrentUser(_User.class));
                                    mCollection.setMessageTitle(title);
                                    mCollection.setMessageType(type);
                                    mCollection.setMessageUrl(contentUrl);
                                    // pictureUrl is left unset when the page had no .jpg image.
                                    if(imageUrl!=null){
                                        mCollection.setPictureUrl(imageUrl);
                                    }
                                    mCollection.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                            if(e==null){
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(ShowWebActivity.this,"收藏成功");
                                            }else{
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(ShowWebActivity.this,"收藏失败"+e.getMessage());
                                            }
                                        }
                                    });
                                }else{
                                    pd.dismiss();
                                    ShowBaseMessage.showMessage(ShowWebActivity.this,"您已经收藏过它了，去我的收藏里看看吧。");
                                }
                            }else{
                                pd.dismiss();
                                ShowBaseMessage.showMessage(ShowWebActivity.this,"操作失败，看看网络是否正常"+e.getMessage());
                            }
                        }
                    });
                }
                break;
        }
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when none is left does the default
        // handling close the activity.
        if(keyCode== KeyEvent.KEYCODE_BACK&&mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showPopuSetSize(){
        View mVies=getLayoutInflater().inflate(R.layout.popuwindows_update_size,null);
        RadioGroup setWebSize=(RadioGroup) mVies.findViewById(R.id.setWebSize);
        // The popup wraps its content and is created anew on every tap of the font-size button.
        final PopupWindow mPopupWindow=new PopupWindow(mVies, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /*
        * 这两句代码用来可以点击外部进行页面的消失
        * */
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Along with the two flags above, the background drawable lets an outside tap dismiss the
        // popup. The popup then drops below the font-size button, offset 5 px right and 3 px down.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(complete,5,3);
        setWebSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
                // Each choice applies one WebSettings.TextSize step to the current page and closes
                // the popup; a checked id outside these four changes nothing.
                if (chickId == R.id.xiao)// 字体最小
                {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    mPopupWindow.dismiss();
                } else if (chickId == R.id.zhong)// 字体正常
                {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    mPopupWindow.dismiss();
                } else if (chickId == R.id.da)// 字体大
                {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    mPopupWindow.dismiss();
                } else if (chickId == R.id.teDa)// 字体特别大
                {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    mPopupWindow.dismiss();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives results from activities it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}

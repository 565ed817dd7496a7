/*
 * Shows a web page inside a WebView, with toolbar controls for going back, changing text size,
 * sharing the page and saving it to the user's collection. onCreate builds the views, then loads
 * the page only when a network is reported. initShowWebActivityData takes the URL from the intent
 * and starts the WebView load; at the same time it fetches the same page with Jsoup on a worker
 * thread to fill title, content and imageUrl. Those fields start with the defaults set in
 * initShowWebActivityUI, and onTouch reads them when share or favourite is released, so pressing
 * either before the fetch ends uses the defaults. Back presses first walk the WebView history, and
 * leaving while MyApplication records no activity opens FrameActivity.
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
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.URLUtil;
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
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

//显示网页
public class ShowBRWebActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private Toolbar toolbarShowBRWebActivity;
    private WebView mWebView;
    private ImageView mImageView;
    private ImageView share, fav;
    private TextView complete;
    private TextView currentPage;
    private ProgressBar myProgressBar;
    /**
     * URL being shown, and also the key for sharing and for the collection lookup; it stays null
     * when onCreate skips loading because no network is reported.
     */
    private String contentUrl;
    /**
     * Page parsed by Jsoup on the worker thread; only that thread reads it.
     */
    private Document doc;
    /**
     * Absolute URL of a .jpg image from the page, or null; null makes sharing fall back to the app
     * icon and makes a saved collection entry carry no picture.
     */
    private String imageUrl = null;
    private String content;
    private String title;
    /**
     * The intent's "type" extra, or "其他" when the URL was replaced; stored as the message type of
     * a saved collection entry.
     */
    private String type;
    /**
     * Progress dialog shown while the favourite query and save run; every callback branch
     * dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        initShowWebActivityUI();
        // getNetWorkType returns a description string; if it contains the no-network text, only a
        // message is shown and no data is loaded.
        if (NetWorkTool.getNetWorkType(this).contains("没有网络可用")) {
            ShowBaseMessage.showMessage(this,"当前没有可用网络，请链接网络...");
        } else{
            initShowWebActivityData();
        }
    }

    private void initShowWebActivityUI() {
        toolbarShowBRWebActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarShowBRWebActivity.setBackgroundResource(R.color.background);

        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        // This TextView (id yueke) acts as the text-size button; clicking it opens the size popup.
        complete = (TextView) findViewById(R.id.yueke);
        complete.setBackgroundResource(R.mipmap.icon_writingsize_normal);
        complete.setOnClickListener(this);
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setTextColor(getResources().getColor(R.color.black));
        mWebView = (WebView) findViewById(R.id.showWebView);
        myProgressBar = (ProgressBar) this.findViewById(R.id.myProgressBar);

        share = (ImageView) findViewById(R.id.share);
        share.setOnTouchListener(this);
        fav = (ImageView) findViewById(R.id.fav);
        fav.setOnTouchListener(this);
        // Default share text and title, used until the Jsoup fetch replaces them.
        content = "信息有海南家教平台提供。谢谢您一直以来对海南家教平台的支持。";
        title = "海南家教平台";
    }

    private void initShowWebActivityData() {
        contentUrl = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // URLUtil.isNetworkUrl accepts only http and https URLs, so a missing or other-scheme URL
        // is replaced by the fallback site and the type is forced to "其他"; past this point
        // contentUrl is non-null.
        if (contentUrl == null || !URLUtil.isNetworkUrl(contentUrl)) {
            contentUrl = "http://www.tutorplatform.example";
            type = "其他";
        }
        if (contentUrl != null) {
            showWebPage(contentUrl);
            //用Jsoup提取页面中可以用于设置分享资源的东西
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Jsoup's get() makes a blocking network request, which is why it runs on
                        // a separate thread instead of the UI thread.
                        doc = Jsoup.connect(contentUrl).get();
                        title = doc.title();
                        // Matches img tags whose src ends in .jpg; "abs:src" resolves relative
                        // paths against the page URL, and the loop overwrites each time, so with
                        // three matching images imageUrl ends as the third one's absolute URL.
                        Elements imgUrls = doc.select("img[src$=.jpg]");
                        if (imgUrls != null && imgUrls.size() > 0) {
                            for (Element url : imgUrls) {
                                imageUrl = url.attr("abs:src");
                            }
                        } else {
                            imageUrl = null;
                        }
                        // Text of every p element is joined with no separator, so
                        // "<p>A</p><p>B</p>" becomes "AB".
                        Elements element = doc.getElementsByTag("p");
                        if (element != null) {
                            StringBuffer stringBuffer = new StringBuffer();
                            for (Element elementText : element) {
                                stringBuffer.append(elementText.text());
                            }
                            content = stringBuffer.toString();
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        // Back icon: when MyApplication has no activity recorded, FrameActivity is started first;
        // the screen finishes in either case.
        if (view == mImageView) {
            if(MyApplication.getMyApplicationInstance().activity==null){
                Intent intent = new Intent(this, FrameActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (view == complete) {
            showPopuSetSize();
        }
    }

    private void showWebPage(String url) {
        //步骤1：加载JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //步骤2：选择加载方式
        mWebView.setWebViewClient(new WebViewClient() {
            //步骤3：复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the WebView and adds to the history that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap favicon) {
                // Starts the bar at 5 so some progress shows before the first onProgressChanged
                // call.
                myProgressBar.setVisibility(View.VISIBLE);
                myProgressBar.setProgress(5);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                ShowBaseMessage.showMessage(ShowBRWebActivity.this, "加载完成");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Shows the page title reported by the WebView; this is separate from the Jsoup
                // title used for sharing and saving.
                currentPage.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                myProgressBar.setProgress(newProgress);
                // The bar is hidden only once loading reports 100.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                }
            }
        });

        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // When getNetworkState returns 0 the cache is tried first with the network as fallback;
        // any other value uses normal cache rules.
        if (NetWorkTool.getNetworkState(this) != 0) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The layout algorithm is set again below to SINGLE_COLUMN, and the later call is the one
        // in effect.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSavePassword(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //步骤4：加载url
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Icons change on down, move and up, but sharing and saving happen only on ACTION_UP;
        // returning true for every event means these views consume all their touches.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (view == share) {
                    share.setBackgroundResource(R.mipmap.fenxiang_icon);
                } else if (view == fav) {
                    fav.setBackgroundResource(R.mipmap.shoucangstar_selected);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (view == share) {
                    share.setBackgroundResource(R.mipmap.fenxiang_icon01);
                } else if (view == fav) {
                    fav.setBackgroundResource(R.mipmap.shoucangstar);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (view == share) {
                    share.setBackgroundResource(R.mipmap.fenxiang_icon01);
                    // With no .jpg found on the page, the share dialog gets the app icon resource
                    // instead of an image URL.
                    if (imageUrl != null) {
                        ShareDialogTool.showShareDialog(this, title, content, imageUrl, contentUrl);
                    } else {
                        ShareDialogTool.showShareDialog(this, title, content, R.mipmap.start_icon, contentUrl);
                    }
                } else if (view == fav) {
                    fav.setBackgroundResource(R.mipmap.shoucangstar);
                    // Saving runs in two steps: query for an existing entry, then save a new one
                    // only when none is found.
                    pd = ProgressDialog.show(this, "", "正在为您收藏它，请稍后....");
                    BmobQuery<MyCollection> query = new BmobQuery<MyCollection>();
                    // An entry counts as a duplicate only if user, URL and title all match, so the
                    // same URL saved before and after the fetch changed the title yields two
                    // entries.
                    query.addWhereEqualTo("user", BmobUser.getCurrentUser(_User.class));
                    query.addWhereEqualTo("messageUrl", contentUrl);
                    query.addWhereEqualTo("messageTitle", title);
                    query.findObjects(new FindListener<MyCollection>() {
                        @Override
                        public void done(List<MyCollection> list, BmobException e) {
                            if (e == null) {
                                // A non-empty result means the page is already saved; an empty one
                                // leads to creating and saving a new MyCollection.
                                if (list != null && list.size() > 0) {
                                    pd.dismiss();
                                    ShowBaseMessage.showMessage(ShowBRWebActivity.this, "您已经收藏过它了，去我的收藏里看看吧。");
                                } else {
                                    MyCollection myCollection = new MyCollection();
                                    myCollection.setUser(BmobUser.getCurrentUser(_User.class));
                                    myCollection.setMessageTitle(title);
                                    myCollection.setMessageType(type);
                                    myCollection.setMessageUrl(contentUrl);
                                    // The picture URL is set only when the page had a .jpg image.
                                    if (imageUrl != null) {
                                        myCollection.setPictureUrl(imageUrl);
                                    }
                                    myCollection.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                            if (e == null) {
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(ShowBRWebActivity.this, "收藏成功");
                                            } else {
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(ShowBRWebActivity.this, "收藏失败" + e.getMessage());
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A query error ends the flow without saving and shows the error
                                // message.
                                pd.dismiss();
                                ShowBaseMessage.showMessage(ShowBRWebActivity.this, "操作失败，看看网络是否正常" + e.getMessage());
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

        // Back steps through WebView history first and consumes the key while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            //点击返回按钮的时候，WebView可以返回，则执行下面一行代码返回WebView的上一页
            mWebView.goBack();
            return true;
        } else {
            // With no history left and no activity recorded in MyApplication, FrameActivity is
            // started and this screen finished before the default handling still runs.
            if(keyCode == KeyEvent.KEYCODE_BACK && MyApplication.getMyApplicationInstance().activity==null){
                Intent intent = new Intent(this, FrameActivity.class);
                startActivity(intent);
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showPopuSetSize() {
        View view = getLayoutInflater().inflate(R.layout.popuwindows_update_size, null);
        RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.setWebSize);
        // The popup is built each time the size button is clicked; its radio group applies the
        // chosen size to this WebView.
        final PopupWindow popu = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        popu.setOutsideTouchable(true);
        // A background drawable is set together with setOutsideTouchable so a touch outside the
        // popup closes it.
        popu.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the size button, shifted 5 pixels right and 3 down.
        popu.showAsDropDown(complete, 5, 3);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int chickId) {
                // Each of the four radio ids maps to one WebSettings.TextSize step and closes the
                // popup; any other id leaves it open.
                if (chickId == R.id.xiao) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    popu.dismiss();
                } else if (chickId == R.id.zhong) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    popu.dismiss();
                } else if (chickId == R.id.da) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    popu.dismiss();
                } else if (chickId == R.id.teDa) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    popu.dismiss();
                }
            }
        });
    }

    //完成登录，分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI so the share SDK receives results from the login or
        // share screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}

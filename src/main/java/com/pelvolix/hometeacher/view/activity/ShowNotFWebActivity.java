/*
 * Shows a web page in a WebView and lets the user share it or save it to a per-user favorites
 * list. The URL and type come from the application singleton, with a fixed fallback. A background
 * thread fetches the same page with Jsoup to fill title, content and imageUrl. The share and
 * favorite touch handlers later read these fields, so they hold the defaults set during UI setup
 * until that fetch succeeds. Back navigation first walks WebView history and then returns to
 * FrameActivity when the application records no activity.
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
import com.pelvolix.hometeacher.view.application.MyApplication;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is its own click and touch listener, and each handler picks its action by comparing
 * the view's identity against the stored widgets.
 */
public class ShowNotFWebActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private WebView mWebView;
    private ImageView mImageView, share, fav;
    private TextView currentPage;
    private TextView complete;
    private Toolbar toolbarShowBRWebActivity;
    private ProgressBar myProgressBar;
    /**
     * A null imageUrl means sharing falls back to the app icon resource and the saved favorite
     * gets no picture URL.
     */
    private String contentUrl, content, imageUrl = null, title, type;
    private Document doc;
    /**
     * A new dialog is created on every favorite tap, and each Bmob callback branch dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        // The UI must be initialised before data loading, because showWebPage uses mWebView,
        // myProgressBar and currentPage.
        initShowWebActivityUI();
        // When the network-type text reports no network, nothing is loaded at all: the WebView
        // stays empty and the background fetch never starts.
        if (!NetWorkTool.getNetWorkType(this).contains("没有网络可用")) {
            initShowWebActivityData();
        } else {
            ShowBaseMessage.showMessage(this, "当前没有可用网络，请链接网络...");
        }

    }

    //初始化UI
    private void initShowWebActivityUI() {
        toolbarShowBRWebActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarShowBRWebActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        complete = (TextView) findViewById(R.id.yueke);
        complete.setBackgroundResource(R.mipmap.icon_writingsize_normal);
        complete.setOnClickListener(this);
        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setTextColor(getResources().getColor(R.color.black));
        mWebView = (WebView) findViewById(R.id.showWebView);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        share = (ImageView) findViewById(R.id.share);
        share.setOnTouchListener(this);
        fav = (ImageView) findViewById(R.id.fav);
        fav.setOnTouchListener(this);
        // These defaults are what share and favorite use if the Jsoup fetch fails or has not
        // finished yet.
        content = "信息有海南家教平台提供。谢谢您一直以来对海南家教平台的支持。";
        title = "海南家教平台";
    }

    // 初始化数据
    private void initShowWebActivityData() {
        // Both branches assign a non-null URL, so the check below only guards against the
        // singleton's value changing.
        if (MyApplication.getMyApplicationInstance().contentUrl != null) {
            contentUrl = MyApplication.getMyApplicationInstance().contentUrl;
            type = MyApplication.getMyApplicationInstance().contentType;
        } else {
            contentUrl = "http://www.tutor-platform.example";
            type = "其他";
        }
        if (contentUrl != null) {
            showWebPage(contentUrl);
            // The Jsoup request runs off the main thread because Android forbids network access on
            // the UI thread; its results land in fields read later by onTouch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        doc = Jsoup.connect(contentUrl).get();
                        title = doc.title();
                        // The selector matches img tags whose src ends in .jpg, and the loop keeps
                        // overwriting imageUrl. With three such images, imageUrl ends as the third
                        // one's absolute URL, resolved against the page URL by "abs:src".
                        Elements imgUrls = doc.select("img[src$=.jpg]");
                        if (imgUrls != null && imgUrls.size() > 0) {
                            for (Element url : imgUrls) {
                                imageUrl = url.attr("abs:src");
                            }
                        } else {
                            imageUrl = null;
                        }
                        // Paragraph texts are joined with no separator, so "Hi" and "There" become
                        // "HiThere". A page with no p tags yields an empty Elements and therefore
                        // an empty content string.
                        Elements element = doc.getElementsByTag("p");
                        if (element != null) {
                            StringBuffer stringBuffer = new StringBuffer();
                            for (Element elementText : element) {
                                stringBuffer.append(elementText.text());
                            }
                            content = stringBuffer.toString();
                        }
                    } catch (IOException e) {
                        // 获取失败时保留默认的标题和内容
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mImageView) {
            // If the application has no recorded activity, FrameActivity is started first so
            // finishing this one does not leave the user with nothing underneath.
            if (MyApplication.getMyApplicationInstance().activity == null) {
                Intent intent = new Intent(ShowNotFWebActivity.this, FrameActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (view == complete) {
            showPopuSetSize();
        }
    }

    //显示网页
    private void showWebPage(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        //配置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading every link inside this WebView and returning true keeps navigation in
                // the activity instead of handing it to an external browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                myProgressBar.setVisibility(View.VISIBLE);// 开始加载显示进度条
                // Starting at 5 makes the bar visibly non-empty before the first onProgressChanged
                // callback arrives.
                myProgressBar.setProgress(5);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                ShowBaseMessage.showMessage(ShowNotFWebActivity.this, "加载完成");
            }
        });
        //配置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The toolbar shows the WebView's own title, which is separate from the title
                // field used for sharing and favorites.
                currentPage.setText(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                myProgressBar.setProgress(progress);// 更新进度条
                if (progress == 100) {
                    // The bar is hidden only at 100, and onPageStarted shows it again for each new
                    // navigation.
                    myProgressBar.setVisibility(View.GONE);// 加载完成隐藏进度条
                }
            }
        });
        //配置setting
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A network state of 0 switches to LOAD_CACHE_ELSE_NETWORK, which serves cached copies
        // even when stale. Any other value uses normal cache rules.
        if (NetWorkTool.getNetworkState(ShowNotFWebActivity.this) != 0) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSavePassword(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // This second layout-algorithm call replaces NARROW_COLUMNS, so SINGLE_COLUMN is the one
        // in effect.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The load comes last so that the clients and settings above already apply to it.
        mWebView.loadUrl(url);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // DOWN shows the pressed icon, while MOVE and UP restore the normal icon. Actions fire
        // only on UP.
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
                    // The share dialog receives either the scraped image URL or, when there is
                    // none, the app icon resource id.
                    if (imageUrl != null) {
                        ShareDialogTool.showShareDialog(ShowNotFWebActivity.this, title, content, imageUrl, contentUrl);
                    } else {
                        ShareDialogTool.showShareDialog(ShowNotFWebActivity.this, title, content, R.mipmap.start_icon, contentUrl);
                    }

                } else if (view == fav) {
                    fav.setBackgroundResource(R.mipmap.shoucangstar);
                    // The dialog is shown before the query, and every outcome of the nested
                    // callbacks dismisses it.
                    pd = ProgressDialog.show(ShowNotFWebActivity.this, "", "正在为您收藏它，请稍后....");
                    BmobQuery<MyCollection> bmobQuery = new BmobQuery<>();
                    // A favorite counts as a duplicate only when user, URL and title all match. If
                    // the first tap happens before the fetch sets the page title and a later tap
                    // after it, the same URL is saved twice under different titles.
                    bmobQuery.addWhereEqualTo("user", BmobUser.getCurrentUser(_User.class));
                    bmobQuery.addWhereEqualTo("messageUrl", contentUrl);
                    bmobQuery.addWhereEqualTo("messageTitle", title);
                    bmobQuery.findObjects(new FindListener<MyCollection>() {
                        @Override
                        public void done(List<MyCollection> list, BmobException e) {
                            if (e == null) {
                                if (list != null && list.size() > 0) {
                                    pd.dismiss();
                                    ShowBaseMessage.showMessage(ShowNotFWebActivity.this, "您已经收藏过它了，去我的收藏里看看吧。");
                                } else {
                                    // A new record is saved only after the query confirms no
                                    // match. The picture URL is left unset when no image was
                                    // found.
                                    MyCollection myCollection = new MyCollection();
                                    myCollection.setUser(BmobUser.getCurrentUser(_User.class));
                                    myCollection.setMessageTitle(title);
                                    myCollection.setMessageType(type);
                                    myCollection.setMessageUrl(contentUrl);
                                    if (imageUrl != null) {
                                        myCollection.setPictureUrl(imageUrl);
                                    }
                                    myCollection.save(new SaveListener<String>() {
                                        @Override
                                        public void done(String s, BmobException e) {
                                            if (e == null) {
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(ShowNotFWebActivity.this, "收藏成功");
                                            } else {
                                                pd.dismiss();
                                                ShowBaseMessage.showMessage(ShowNotFWebActivity.this, "收藏失败" + e.getMessage());
                                            }
                                        }
                                    });
                                }
                            } else {
                                pd.dismiss();
                                ShowBaseMessage.showMessage(ShowNotFWebActivity.this, "操作失败，看看网络是否正常" + e.getMessage());
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch event, so these views never reach a click listener.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back with WebView history goes back one page and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            b = true;
        } else {
            // Back with no history starts FrameActivity and finishes this activity when
            // MyApplication holds no activity. Other keys take the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && MyApplication.getMyApplicationInstance().activity == null) {
                Intent intent = new Intent(this, FrameActivity.class);
                startActivity(intent);
                finish();
            }
            // The default handling still runs after finish() above, and it also handles every
            // non-back key.
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    //popuwindows 设置文字大小
    private void showPopuSetSize() {
        View viewPopu = getLayoutInflater().inflate(R.layout.popuwindows_update_size, null);
        RadioGroup setWebSize = (RadioGroup) viewPopu.findViewById(R.id.setWebSize);
        //初始化PopuWindow
        final PopupWindow popu = new PopupWindow(viewPopu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        popu.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popu.setBackgroundDrawable(new BitmapDrawable());

        //显示PopuWindow位置
        popu.showAsDropDown(complete, 5, 3);

        //点击监听
        setWebSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Each radio id maps to one WebSettings.TextSize level and closes the popup. An
                // unrecognised id leaves the popup open with the size unchanged.
                if (checkId == R.id.xiao) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    popu.dismiss();
                } else if (checkId == R.id.zhong) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    popu.dismiss();
                } else if (checkId == R.id.da) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    popu.dismiss();
                } else if (checkId == R.id.teDa) {
                    mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    popu.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so that share flows which leave this activity
        // can report their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

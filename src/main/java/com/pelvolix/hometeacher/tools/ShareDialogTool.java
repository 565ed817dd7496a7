/*
 * Opens the share panel offering QQ, Qzone, WeChat and WeChat Moments with a title, text, image
 * and link, and reports each outcome as a toast through ShowBaseMessage. The two overloads differ
 * only in the image source, a URL string or a local resource id. Their callbacks are identical, so
 * any change to the messages must be made in both.
 */
package com.pelvolix.hometeacher.tools;

import android.support.v7.app.AppCompatActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialogTool {
    //分享的弹出框控件
    public static void showShareDialog(final AppCompatActivity activity, String message, String content, String imgUrl, String targetUrl){
        // activity is final so the anonymous listener can capture it and show its toasts when the
        // share ends.
        new ShareAction(activity)
        .setDisplayList(SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE )
        .withTitle(message)
        .withText(content)
        .withMedia(new UMImage(activity,imgUrl))
        .withTargetUrl(targetUrl)
                .setCallback(new UMShareListener() {
                                 @Override
                                 public void onResult(SHARE_MEDIA platform) {
                                     // The platform is compared by enum name; WEIXIN_FAVORITE is
                                     // not in the display list, but a result for it is worded as a
                                     // save rather than a share.
                                     if (platform.name().equals("WEIXIN_FAVORITE")){
                                         ShowBaseMessage.showMessage(activity,platform+" 收藏成功啦");
                                     }else{
                                         ShowBaseMessage.showMessage(activity,platform + " 分享成功啦");
                                     }
                                 }

                                 @Override
                                 public void onError(SHARE_MEDIA platform, Throwable t) {
                                     ShowBaseMessage.showMessage(activity,platform+" 分享失败啦");
                                     // The failure toast always shows; when t is present a second
                                     // toast follows, and the "" prefix turns a null message into
                                     // the text "null".
                                     if(t!=null){
                                         ShowBaseMessage.showMessage(activity,"" + t.getMessage());
                                     }
                                 }
                                 @Override
                                 public void onCancel(SHARE_MEDIA platform) {
                                     ShowBaseMessage.showMessage(activity,platform+" 分享取消了");
                                 }
                             })
        .open();

    }
    // 分享的本地图片
    public static void showShareDialog(final AppCompatActivity activity,String message,String content,int ImgId,String targetUrl){
        // Same flow as the URL overload, except that UMImage is built from a resource id.
        new ShareAction(activity)
        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE )
                .withTitle(message)
                .withText(content)
                .withMedia(new UMImage(activity,ImgId))
                .withTargetUrl(targetUrl)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        if (platform.name().equals("WEIXIN_FAVORITE")){
                            ShowBaseMessage.showMessage(activity,platform+" 收藏成功啦");
                        }else{
                            ShowBaseMessage.showMessage(activity,platform + " 分享成功啦");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ShowBaseMessage.showMessage(activity,platform+" 分享失败啦");
                        if(t!=null){
                            ShowBaseMessage.showMessage(activity,"" + t.getMessage());
                        }
                    }
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ShowBaseMessage.showMessage(activity,platform+" 分享取消了");
                    }
                })
                .open();
    }
}

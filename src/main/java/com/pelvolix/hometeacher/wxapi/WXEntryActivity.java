/*
 * Activity that inherits all its behaviour from the social library's WXCallbackActivity and adds
 * nothing.
 */
package com.pelvolix.hometeacher.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

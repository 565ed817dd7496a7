// Stand-in for the UMeng WeChat callback screen: a bare Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}

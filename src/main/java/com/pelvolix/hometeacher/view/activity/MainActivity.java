/*
 * A splash screen: on first launch it hands off to GlideActivity and records that the launch has
 * happened. On later launches it shows a randomly chosen advertisement image from Bmob and counts
 * down. A handler-driven runnable ticks once a second and then calls goNextPage, which opens
 * FrameActivity when a Bmob user is cached and LoginActivity otherwise. Tapping the picture stops
 * the countdown and opens the ad content in ShowBRWebActivity, and goOut skips straight ahead.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.Image_Advertisement;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;

import java.util.Random;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView currentTime;
    private int _time;
    /**
     * The first tick lowers the count before showing it, so the screen first reads 7.
     */
    private final int CURRENT_TIME = 8;
    /**
     * The tick that brings the count down to this value leaves the screen instead of scheduling
     * another tick.
     */
    private final int CURRENT_TIME_MARK = 1;
    private ImageView main_activity_picture;
    private String[] arrId;  //随机三张
    private String strurl = null;  //点击图片时的跳转地址
    private String Type = null;   //   要打开网页的格式
    private String isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = SharedPreferenceTool.readData(this, "isFrist");
        // A stored "0" under "isFrist" selects the first-launch path. Writing "1" sends every
        // later launch to the splash path.
        if (isFirst.equals("0")) {
            Intent intent = new Intent(this, GlideActivity.class);
            startActivity(intent);
            SharedPreferenceTool.writeData(this, "isFrist", "1");
            // This path never calls setContentView and never starts the countdown.
            finish();
        } else {
            setContentView(R.layout.activity_main);
            arrId = new String[]{"RWxp7778", "F7gd444P", "E31Seeeq"};
            main_activity_picture = (ImageView) findViewById(R.id.main_activity_picture);
            main_activity_picture.setOnClickListener(this);
            Random random = new Random();
            // nextInt(10) yields 0 to 9. Values 0-2 pick the first id, 3-6 the second and 7-9 the
            // third, so the weights are 3, 4 and 3 in ten.
            int result = random.nextInt(10);
            if (result >= 0 & result < 3) {
                setPagePicture(arrId[0]);
            } else if (result >= 3 & result <= 6) {
                setPagePicture(arrId[1]);
            } else if (result >= 7 & result < 10) {
                setPagePicture(arrId[2]);
            }
            _time = CURRENT_TIME;
            currentTime = (TextView) findViewById(R.id.currentTime);
            // The first tick runs at once. With _time at 8 the screen reads 7, then 6 and so on,
            // one second apart, and the tick that shows 1 calls goNextPage about six seconds after
            // the start.
            handler.post(runnable);
        }
    }

    /**
     * Takes a View parameter, the form an XML onClick handler needs, and skips the rest of the
     * countdown.
     */
    public void goOut(View view) {
        goNextPage();
    }

    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                _time = _time - 1;
                currentTime.setText(Integer.toString(_time));
                if (_time <= CURRENT_TIME_MARK) {
                    goNextPage();
                } else {
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void goNextPage() {
        BmobUser bmobUser = BmobUser.getCurrentUser(_User.class);

        if (bmobUser != null) {
            Intent intent = new Intent(this, FrameActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        if (runnable != null) {
            // Removing the pending tick stops it from calling goNextPage a second time.
            handler.removeCallbacks(runnable);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would open the next screen after the user has left.
        handler.removeCallbacks(runnable);
    }

    private void setPagePicture(String id) {
        BmobQuery<Image_Advertisement> query = new BmobQuery<>();
        query.getObject(id, new QueryListener<Image_Advertisement>() {
            @Override
            public void done(Image_Advertisement image_advertisement, BmobException e) {
                // The splash may be gone before the ad arrives; Glide refuses a destroyed activity.
                if (e == null && !isDestroyed()) {
                    // strurl and Type stay null until this callback succeeds, so a tap before then
                    // passes null extras to ShowBRWebActivity.
                    strurl = image_advertisement.getUrlContent();
                    Type = image_advertisement.getContentType();
                    Glide.with(MainActivity.this).load(image_advertisement.getImageUrl()).centerCrop().into(main_activity_picture);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == main_activity_picture) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            Intent mIntent = new Intent(this, ShowBRWebActivity.class);
            mIntent.putExtra("url", strurl);
            mIntent.putExtra("type", Type);
            startActivity(mIntent);
            finish();
        }
    }
}

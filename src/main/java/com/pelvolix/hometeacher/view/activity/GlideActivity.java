/*
 * Shows an intro slideshow in a ViewFlipper that moves forward every three seconds and stops on
 * the last page; the goLook text opens LoginActivity and finishes this screen. Any touch pauses
 * auto-play and is passed to a GestureDetector, whose inner listener turns horizontal flings into
 * next or previous page moves and restarts auto-play when it was paused. Listeners on the
 * flipper's in-animation stop auto-play at the end: in onAnimationStart they check whether the
 * last child is now displayed. Each time the in-animation is set from a resource, a new listener
 * is attached to the new animation object.
 */
package com.pelvolix.hometeacher.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelvolix.hometeacher.R;

public class GlideActivity extends BaseActivity implements View.OnTouchListener {

    private ViewFlipper fliper = null;
    private GestureDetector mDetector ;
    /**
     * animation holds the in-animation loaded in onCreate, and animation1 and animation2 hold the
     * ones loaded when a fling restarts auto-play; each carries its own stop-at-end listener.
     */
    private Animation animation = null;
    private Animation animation1 = null;
    private Animation animation2 = null;
    private TextView goLook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glidefliper);
        fliper = (ViewFlipper) findViewById(R.id.fliper);
        goLook = (TextView) findViewById(R.id.goLook);
        // Interval in milliseconds between automatic page changes.
        fliper.setFlipInterval(3000);
        fliper.setOnTouchListener(this);
        fliper.setInAnimation(this,R.anim.slide_in_right);
        fliper.setOutAnimation(this,R.anim.slide_out_left);
        fliper.startFlipping();
        //获取动画效果，为滑动到最后一个页面时可以让viewfilpper暂停播放
        animation = fliper.getInAnimation();

        // Gesture events arrive only through onTouch, which forwards every touch on the flipper to
        // this detector.
        mDetector = new GestureDetector(new simpleGestureListener());
        //点击了立即查看的事件
        goLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GlideActivity.this,LoginActivity.class);
                startActivity(i);
                // Finishing removes the intro from the back stack, so Back on the login screen
                // doesn't return here.
                finish();
            }
        });
    }

    /**
     * The listener is set again on each resume and replaces the previous one on the same
     * animation. With three pages, when the flip to child 2 starts, getDisplayedChild() is already
     * 2, which equals count-1, so flipping stops and the last page stays on screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //实现开始播放的监听
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(fliper.getDisplayedChild() == fliper.getChildCount()-1){
                    fliper.stopFlipping();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 触摸时停止自动播放，并把事件交给手势检测器处理
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The first touch pauses auto-play. The detector's result is returned, and since onDown
        // returns true the flipper keeps receiving the gesture's later events.
        if(fliper.isFlipping() == true ){
            fliper.stopFlipping ();
        }
        return mDetector.onTouchEvent(event);
    }

    /**
     * 手势监听内部类
     */
    private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener{
        /**
         * Thresholds in pixels and pixels per second. Example: a drag from x=400 to x=250 covers
         * 150 px, which is over 100, and at 300 px/s it is over 200, so it counts as a left fling.
         */
        final int FLING_MIN_DISTANCE = 100;
        final int FLING_MIN_VELOCITY = 200 ;

        /**
         *   注意重写滑动监听的时候，一定要重写OnDown方法，否则监听到的情况总是只有onDown，而后续的情况监听不到*/
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Left flings go forward and right flings go back. A fling shorter than 100 px or slower
         * than 200 px/s in x changes nothing, yet it is still reported as consumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //左滑为进入下一个页面
            if (e1.getX() - e2.getX () > FLING_MIN_DISTANCE
                    && Math.abs (velocityX) > FLING_MIN_VELOCITY) {
                //设置动画效果
                fliper.setInAnimation (GlideActivity.this, R.anim.slide_in_right);
                // The forward animations are set again because a right fling may have left the
                // reverse ones in place. showNext is skipped on the last page, so the flipper
                // never wraps around to the first.
                fliper.setOutAnimation (GlideActivity.this, R.anim.slide_out_left);
                //进入下个一View
                if(fliper.getDisplayedChild() != fliper.getChildCount()-1)
                    fliper.showNext ();
                //如果到最后面就停止播放
                if(fliper.getDisplayedChild() == fliper.getChildCount()-1) {
                    // Checked after the move, so a fling that lands on the last page also ends
                    // auto-play.
                    if(fliper.isFlipping() == true) fliper.stopFlipping ();
                }
                //如果中点击了停止播放后再滑动
                else {
                    // Auto-play restarts only if a touch had paused it; a flipper that is still
                    // running is left alone.
                    if(fliper.isFlipping() == false){
                        fliper.setInAnimation (GlideActivity.this,R.anim.slide_in_right);
                        fliper.setOutAnimation (GlideActivity.this,R.anim.slide_out_left);

                        fliper.startFlipping ();
                        // setInAnimation loaded a new Animation object, so the stop-at-end
                        // listener has to be attached to this one too.
                        animation1 = fliper.getInAnimation ();
                        animation1.setAnimationListener (new Animation.AnimationListener () {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if(fliper.getDisplayedChild() == fliper.getChildCount()-1){
                                    fliper.stopFlipping();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }
            }
            /** 右滑为返回前一页面 */
            else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                //进入到上一个页面渐现效果
                if(fliper.getDisplayedChild() == 0) return true;
                // A right fling on page 0 has already returned true above, so it neither moves nor
                // restarts auto-play. Here the reverse animations are used for the backward step.
                fliper.setInAnimation(GlideActivity.this, R.anim.slide_in_left);
                fliper.setOutAnimation(GlideActivity.this, R.anim.slide_out_right);
                fliper.showPrevious ();
                if(fliper.isFlipping() == false){
                    fliper.startFlipping ();
                    // After the backward step the animations go back to forward, so the automatic
                    // flips that follow slide from right to left.
                    fliper.setInAnimation (GlideActivity.this,R.anim.slide_in_right);
                    fliper.setOutAnimation (GlideActivity.this,R.anim.slide_out_left);
                    animation2 = fliper.getInAnimation ();
                    animation2.setAnimationListener (new Animation.AnimationListener () {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if(fliper.getDisplayedChild() == fliper.getChildCount()-1){
                                fliper.stopFlipping();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
            // Reports every fling as consumed, including those that matched neither direction.
            return true;
        }
    }
}

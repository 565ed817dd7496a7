/*
 * Walks the app's launch flow one screen at a time and saves a picture of each. follow() builds
 * every activity from the intent the previous one started, runs the main looper for a while, saves
 * the screen with save(), and stops once a screen starts nothing even after waiting. A screen
 * holding goLook that starts nothing by itself is paged to its last view, each page saved, and
 * then left with that button; other screens get 8 simulated seconds for a timed move. The second
 * follow() begins from whatever state the first one left behind.
 */
package com.pelvolix.hometeacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: runs the manifest's launcher under Robolectric, follows the screens
 * it opens and saves each as target/screens/NN-Screen.png. Asserts nothing; run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Counts across both follow() calls, so the second start's pictures continue the numbering,
     * e.g. 04 after 03.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        follow(launch);
        // A second start: the splash of a returning user
        follow(launch);
    }

    private void follow(Intent intent) throws Exception {
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (!activity.isFinishing()) {
                // Twenty rounds of 100 ms looper time (2 s in all), each with a short real pause
                // that gives work off the main looper time to post its results.
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                save(activity);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            View next = activity.findViewById(R.id.goLook);
            if (intent == null && next != null) {
                // The guide: on to its last page, then 立即查看
                ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.fliper);
                while (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
                    flipper.showNext();
                    save(activity);
                }
                next.performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // A screen that started nothing on its own, such as the splash, gets 8 simulated
            // seconds to move on by its timer.
            if (intent == null && !activity.isFinishing()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out again at its current size, so the picture shows the current page
        // of the view tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir,
                String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

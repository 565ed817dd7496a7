/*
 * Checks both paths through MainActivity: on a first start it opens the guide, whose goLook button
 * leads to login, and a later start shows the splash with its picture and countdown and then moves
 * on to login by itself.
 */
package com.pelvolix.hometeacher;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.hometeacher.view.activity.GlideActivity;
import com.pelvolix.hometeacher.view.activity.LoginActivity;
import com.pelvolix.hometeacher.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsGuideThenLoginAndLaterStartsShowTheSplashAd() throws Exception {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GlideActivity.class.getName(), guide.getComponent().getClassName());
        GlideActivity glide = Robolectric.buildActivity(GlideActivity.class, guide).setup().get();
        glide.findViewById(R.id.goLook).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(glide).getNextStartedActivity().getComponent().getClassName());

        // A second MainActivity, built after the first pass, shows the splash instead of the
        // guide.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity splash = controller.get();
        ImageView picture = (ImageView) splash.findViewById(R.id.main_activity_picture);
        // Polls up to 100 times at 20 ms each, running the looper between tries, until the splash
        // picture is loaded.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        TextView countdown = (TextView) splash.findViewById(R.id.currentTime);
        // A countdown above 1 shows the splash has not yet run out.
        assertTrue(Integer.parseInt(countdown.getText().toString()) > 1);

        // Eight simulated seconds outlast the countdown; with no saved session the splash opens
        // login and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

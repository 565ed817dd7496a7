package com.pelvolix.hometeacher;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows put the tab views outside the TabWidget, where FrameActivity's
 * showMessageTip() and hideMessageTip() look for them; these two, named in robolectric.properties,
 * run Android's TabHost.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

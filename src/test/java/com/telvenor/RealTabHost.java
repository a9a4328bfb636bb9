package com.telvenor;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric. The built-in ShadowTabHost keeps the tabs in a
 * list of its own, adds the indicators to the host instead of its TabWidget and finds the widget
 * only through an Activity, so a tab bar such as TabHostActivity's has no tab views. Registered
 * in robolectric.properties, it replaces that shadow and the one of TabSpec.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** TabSpec without the built-in shadow: its indicator and content work as on a device. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

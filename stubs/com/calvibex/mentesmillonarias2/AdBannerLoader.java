package com.calvibex.mentesmillonarias2;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's banner loader, which is not part of this build: it loads no ad and
 * leaves the banner area empty.
 */
public final class AdBannerLoader {
    public static void load(Activity activity, LinearLayout adLayout) {
    }
}

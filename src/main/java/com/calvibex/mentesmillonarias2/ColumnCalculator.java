package com.calvibex.mentesmillonarias2;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ColumnCalculator {
    /**
     * Thumbnails are sized for at least three on the shorter side; the column count is the width
     * divided by that size, rounded up.
     */
    public static int compute(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int imageSize = Math.min(metrics.widthPixels / 3, metrics.heightPixels / 3);
        // This is ceiling division. A 320 px wide portrait screen gives 106 px thumbnails, and
        // (320 + 105) / 106 = 4 columns.
        return (metrics.widthPixels + imageSize - 1) / imageSize;
    }
}

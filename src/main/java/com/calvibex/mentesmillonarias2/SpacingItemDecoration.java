/*
 * Gives every RecyclerView cell the same pixel margin on each side.
 */
package com.calvibex.mentesmillonarias2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts the given spacing, in pixels, around each cell. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float spacingPixels) {
        // Rounded once, so 7.5f gives 8 and 7.4f gives 7.
        spacing = Math.round(spacingPixels);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring offsets add up, so two adjacent cells sit twice the spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}

/*
 * Detaches view trees and strips each view's image, animation, background and drawing cache,
 * swallowing every exception so teardown never throws.
 */
package com.lorrarix.ui.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewUtil {
    /**
     * Recurses into each child, then clears the group. A non-group child fails the cast inside the
     * recursive call, where the exception is swallowed, so that child is detached by
     * removeAllViews without removeView's cleanup.
     */
    public static void removeChildViews(View v) {
        try {
            ViewGroup vg = (ViewGroup) v;
            int childCount = vg.getChildCount();
            if (childCount == 0) {
                return;
            }
            View childView;
            for (int i = 0; i < childCount; i++) {
                try {
                    childView = vg.getChildAt(i);
                    removeChildViews(childView);
                } catch (Exception e) {
                    childView = vg.getChildAt(i);
                    removeView(childView);
                }
            }
            vg.removeAllViews();
        } catch (Exception e) {
        }
    }

    public static void removeAllViews(View v) {
        try {
            ViewGroup vg = (ViewGroup) v;
            int childCount = vg.getChildCount();
            if (childCount != 0) {
                View childView;
                // Walks backwards because each recursive call ends by detaching that child from
                // vg, which shifts the indices of later children.
                for (int i = childCount - 1; i >= 0; i--) {
                    try {
                        childView = vg.getChildAt(i);
                        removeAllViews(childView);
                    } catch (Exception e) {
                        childView = vg.getChildAt(i);
                        removeView(childView);
                    }
                }
                vg.removeAllViews();
            }
        } catch (Exception e) {
        }
        // Runs outside the try, so a leaf whose cast fails is still cleaned and detached from its
        // parent.
        removeView(v);
    }

    private static void removeView(View v) {
        try {
            if (v instanceof ImageView) {
                ((ImageView) v).setImageBitmap(null);
            }
            v.clearAnimation();
            v.setBackgroundColor(Color.TRANSPARENT);
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(v);
            }
        } catch (Exception e) {
        }
    }
}

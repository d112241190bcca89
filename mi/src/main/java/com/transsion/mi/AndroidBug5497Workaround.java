/*
 * Resizes the activity's first content child so it ends at the bottom of the window's visible
 * frame, which makes its height follow the soft keyboard. assistActivity builds an instance whose
 * global-layout listener calls resize after each layout pass, and that listener is what keeps the
 * instance alive.
 */
package com.transsion.mi;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the content view's height at the window's visible height, so that the root shrinks while
 * the soft keyboard covers part of the window.
 */
public class AndroidBug5497Workaround {

    private final View mContent;
    private int mHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        mContent = parent.getChildAt(0);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        mContent.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        ((View) mContent.getParent()).getLocationOnScreen(location);
        // Height is measured from the parent's top on screen, so space above the parent is left
        // out: a visible bottom of 1200 and a parent top of 72 give 1128.
        int height = visible.bottom - location[1];
        // Skipping an unchanged height stops requestLayout from starting the listener again in a
        // loop; a zero or negative height is ignored.
        if (height > 0 && height != mHeight) {
            mHeight = height;
            mContent.getLayoutParams().height = height;
            mContent.requestLayout();
        }
    }
}

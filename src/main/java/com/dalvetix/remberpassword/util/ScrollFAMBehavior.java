/*
 * CoordinatorLayout behavior that hides a FloatingActionMenu while content scrolls one way and
 * shows it again when it scrolls back. It accepts vertical nested scrolls only, then on each
 * scroll step compares the sign of the vertical delta with the menu's current visibility.
 */
package com.dalvetix.remberpassword.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

public class ScrollFAMBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {


    /**
     * Holds only one event's total and is reset to 0 at the end of every onNestedScroll.
     */
    private int scrollDelta = 0;

    //为了在xml中使用.
    public ScrollFAMBehavior(Context context, AttributeSet attributeSet) {

    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // Consumed and unconsumed parts are added, so scrolling the list could not absorb still
        // counts.
        scrollDelta = dyConsumed + dyUnconsumed;

        //上滑,往底部走
        if (scrollDelta > 0 && child.getVisibility() == View.VISIBLE) {
            child.setVisibility(View.INVISIBLE);
        } else if (scrollDelta < 0 && child.getVisibility() == View.INVISIBLE) {
            child.setVisibility(View.VISIBLE);
        }

        scrollDelta = 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View directTargetChild, View target, int nestedScrollAxes) {
        AppUtils.log("onStartNestedScroll nestedScrollAxes:" + (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL));
        // Accepts scrolls whose axes are exactly vertical, and otherwise defers to the base class.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}

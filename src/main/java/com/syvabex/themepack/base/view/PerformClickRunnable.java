/*
 * Replays a deferred click once the ripple has faded. It first notifies the item-click listener of
 * an AdapterView parent through target, then calls performClick on target's view.
 */
package com.syvabex.themepack.base.view;

public final class PerformClickRunnable implements Runnable {
    final RippleHelper helper;
    private final RippleHelper target;

    public PerformClickRunnable(RippleHelper helper, RippleHelper target) {
        this.helper = helper;
        this.target = target;
    }

    @Override
    public final void run() {
        RippleHelper.firePendingClick(target);
        RippleHelper.getView(target).performClick();
    }
}

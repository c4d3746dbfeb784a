/*
 * Invalidates the helper's view when run; RippleHelper posts it 100 ms after a press starts so the
 * ripple begins drawing.
 */
package com.syvabex.themepack.base.view;

class InvalidateRunnable implements Runnable {
    final RippleHelper helper;

    InvalidateRunnable(RippleHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.view.invalidate();
    }
}

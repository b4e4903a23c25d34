/*
 * Enables the controller's renderer before calling updateState and invalidate, so both run with
 * the renderer already on.
 */
package com.obbelix.bangbang.views;

class ScreenDrawStartRunnable implements Runnable {
    final ScreenDrawView.DrawController owner;

    ScreenDrawStartRunnable(ScreenDrawView.DrawController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.renderer.setEnabled(true);
        owner.updateState();
        owner.invalidate();
    }
}

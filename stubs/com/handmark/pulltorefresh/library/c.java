// Stand-in for the pull-to-refresh library's over-scroll helper (obfuscated class
// com.handmark.pulltorefresh.library.c). A refreshable view calls it after its own overScrollBy, so
// a drag that runs past the list's edge turns into a pull of the wrapper.
package com.handmark.pulltorefresh.library;

public final class c {

    private c() {
    }

    /**
     * Passes the over-scroll along the wrapper's scroll direction on to it.
     */
    public static void a(PullToRefreshBase view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL) {
            view.onRefreshableViewOverScrolled(deltaY, isTouchEvent);
        } else {
            view.onRefreshableViewOverScrolled(deltaX, isTouchEvent);
        }
    }
}

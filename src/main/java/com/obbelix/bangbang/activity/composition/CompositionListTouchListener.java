/*
 * Watches drags over the composition list. The first move of a gesture records startY, and later
 * moves set hasScrolled after an upward drag of more than 8 px. Once the header is scrolled away
 * and searchBarLocked is clear, the search bar animates in or out after more than 20 px of travel.
 * The listener always returns false, so the list still handles every event.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows or hides the search bar depending on the drag direction over the list.
 */
class CompositionListTouchListener implements View.OnTouchListener {
    final CompositionListActivity activity;
    private float startY;
    private float lastY;
    private float lastDelta;
    private boolean firstMove;

    CompositionListTouchListener(CompositionListActivity activity) {
        this.activity = activity;
        this.startY = 0.0F;
        this.lastY = 0.0F;
        this.lastDelta = 0.0F;
        this.firstMove = true;
    }

    public boolean onTouch(View view, MotionEvent event) {
        float y = event.getY();
        float distance;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // With no children in the list, moves are ignored and firstMove stays true.
                if (this.activity.listView.getChildCount() == 0) {
                    break;
                } else {
                    if (this.firstMove) {
                        this.startY = y;
                        this.firstMove = false;
                    } else {
                        // startY - y > 8 means the finger has moved up more than 8 px, for example
                        // from 300 to 290.
                        if (this.startY - y > 8.0F) {
                            this.activity.hasScrolled = true;
                        }

                        // A negative indexOfChild means the header is not among the visible
                        // children, so the bar toggles only once the list is scrolled away from
                        // it.
                        if (this.activity.listView.indexOfChild(this.activity.headerLayout) < 0) {
                            distance = y - this.startY;
                            // Direction changed: restart measuring from the last position
                            if (this.lastDelta != 0.0F && y - this.lastY != 0.0F && this.lastDelta * (y - this.lastY) < 0.0F) {
                                this.startY = this.lastY;
                            }

                            // distance is measured from startY. For example, startY 300 and y 325
                            // give 25, which shows a hidden bar; y 275 gives -25, which hides a
                            // visible bar.
                            if (!this.activity.searchBarLocked && Math.abs(distance) > 20.0F) {
                                if (distance > 0.0F && this.activity.searchBar.getVisibility() != View.VISIBLE) {
                                    // lastDelta stores the step direction at the moment of the
                                    // toggle, and the reversal check above compares against it.
                                    this.lastDelta = y - this.lastY;
                                    this.activity.searchBar.startAnimation(this.activity.showSearchBarAnimation);
                                } else if (distance < 0.0F && this.activity.searchBar.getVisibility() == View.VISIBLE) {
                                    this.lastDelta = y - this.lastY;
                                    this.activity.searchBar.startAnimation(this.activity.hideSearchBarAnimation);
                                }
                            }

                            this.lastY = y;
                        }
                    }
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting firstMove makes the next gesture's first move take a fresh startY.
                this.firstMove = true;
                this.lastDelta = 0.0F;
                break;
            default:
        }

        return false;
    }
}

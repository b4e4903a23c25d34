/*
 * Each run advances WrapFeedSearchView's scroller and scrolls the content to minus its Y. Scroller
 * distances are positive, while open content has a negative scrollY. The runnable reposts itself
 * until the scroller finishes.
 */
package com.obbelix.bangbang.activity.feed.view;

class SearchViewScroller implements Runnable {
        final WrapFeedSearchView view;
        
        SearchViewScroller(WrapFeedSearchView view) {
            this.view =view;
        }
        @Override
    	public void run() {
    		if (!view.scroller.isFinished()) {
    			view.scroller.computeScrollOffset();
    			int currY = view.scroller.getCurrY();
    			view.contentView.scrollTo(0, -currY);
    			view.post(this);
    		}
    	}
    }

/*
 * Animates the top view height of SplitDrawerScrollView from its scroller, one step per posted
 * run, and applies each step before requesting layout.
 */
package com.obbelix.bangbang.views;

class ScrollSettleRunnable implements Runnable {
        final SplitDrawerScrollView scrollView;

        ScrollSettleRunnable(SplitDrawerScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void run() {
            // Once isFinished is true, the runnable stops reposting itself and the loop ends.
            if (!scrollView.scroller.isFinished()) {
                // 计算滚动的位置
                scrollView.scroller.computeScrollOffset();

                // 设置最新的高度
                scrollView.topViewHeight = scrollView.scroller.getCurrY();
                // Clamps the height to the range 0 to maxTopViewHeight. For example, with a
                // maximum of 300, a scroller Y of 320 becomes 300 and -15 becomes 0.
                if (scrollView.topViewHeight > scrollView.maxTopViewHeight) {
                    scrollView.topViewHeight = scrollView.maxTopViewHeight;
                } else if (scrollView.topViewHeight < 0) {
                    scrollView.topViewHeight = 0;
                }
                scrollView.setTopViewHeight(scrollView.topViewHeight);

                // 请求重新布局
                scrollView.requestLayout();

                // 可以使用computeScroll()
                scrollView.post(this);
            }
        }
    }

/*
 * Posted to AutoTextView by SuggestFilter. It clears the suggestion list by passing null to the
 * adapter's updateSuggestions.
 */
package com.obbelix.bangbang.views;

import java.util.List;

class SuggestFilterEmptyRunnable implements Runnable{
        SuggestFilterEmptyRunnable(SuggestFilter filter) {
            this.filter = filter;
        }
        public void run() {
            // 更新联想搜索页面
            filter.holder.updateSuggestions((List) null);
        }

        final SuggestFilter filter;
    }

/*
 * Sorts feeds newest first by parsing their time strings as longs. compare casts both arguments to
 * BaseFeed and hands them to compareFeeds.
 */
package com.obbelix.bangbang.activity.feed;

import com.obbelix.bangbang.model.BaseFeed;
import com.obbelix.util.StringUtils;

import java.util.Comparator;

class FeedTimeComparator implements Comparator {
    final BaseFeedListFragment fragment;

    FeedTimeComparator(BaseFeedListFragment feedListFragment) {
        super();
        fragment = feedListFragment;
    }

    public int compareFeeds(BaseFeed feed1, BaseFeed feed2) {
        // A null feed or an empty time on either side makes the pair a tie. A time that is not a
        // number makes parseLong throw NumberFormatException.
        if (feed1 != null && feed2 != null && StringUtils.isNotEmpty(feed1.getTime()) && StringUtils.isNotEmpty(feed2.getTime())) {
            long time2, time1;
            time1 = Long.parseLong(feed1.getTime());
            time2 = Long.parseLong(feed2.getTime());
            // The larger time sorts first: for times 100 and 200, compareFeeds(100, 200) returns
            // 1, so the feed at 200 comes ahead.
            if (time1 < time2) {
                return 1;
            }
            // equal times compare as equal so the ordering stays consistent
            if (time1 > time2) {
                return -1;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        BaseFeed feed = (BaseFeed) obj;
        BaseFeed feed1 = (BaseFeed) obj1;
        return compareFeeds(feed, feed1);
    }
}

/*
 * Sorts FeedCollect items newest first by their create time, read as a long.
 */
package com.obbelix.bangbang.activity.feed;

import com.obbelix.bangbang.model.FeedCollect;

import java.util.Comparator;

class CollectTimeComparator implements Comparator {
	final CollectLoadTask owner;

	CollectTimeComparator(CollectLoadTask task) {
		owner = task;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTime((FeedCollect) lhs, (FeedCollect) rhs);
	}

	public int compareTime(FeedCollect first, FeedCollect second) {
		long firstTime = Long.valueOf(first.getCreateTime()).longValue();
		long secondTime = Long.valueOf(second.getCreateTime()).longValue();
		if (firstTime == secondTime) {
			return 0;
		}
		// The order is reversed: times 200 and 100 give -1, so 200 sorts before 100, and equal
		// times give 0.
		return firstTime < secondTime ? 1 : -1;
	}
}

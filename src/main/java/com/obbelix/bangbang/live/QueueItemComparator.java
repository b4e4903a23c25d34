/*
 * Orders queue items from highest to lowest priority, so a PriorityQueue that uses it keeps the
 * highest-priority item at its head; equal priorities compare as equal.
 */
package com.obbelix.bangbang.live;

import java.util.Comparator;

class QueueItemComparator implements Comparator<QueueManager.QueueItem> {
	final QueueManager owner;

	QueueItemComparator(QueueManager manager) {
		owner = manager;
	}

	@Override
	public int compare(QueueManager.QueueItem o1, QueueManager.QueueItem o2) {
		if (o1.getPriority() - o2.getPriority() > 0) {
			return -1;
		} else if (o1.getPriority() - o2.getPriority() < 0) {
			return 1;
		} else {
			return 0;
		}
	}

}

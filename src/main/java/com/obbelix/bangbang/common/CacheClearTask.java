/*
 * Background task that empties the in-memory cache manager, deletes the feed-detail rows of each
 * stored upload task, and then wipes the upload task table. doInBackground forwards to
 * clearInBackground, and onPostExecute forwards to onCleanupDone, an empty hook.
 */
package com.obbelix.bangbang.common;

import com.obbelix.bangbang.data.CacheManager;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

/**
 * 清除缓存数据
 * 
 */
class CacheClearTask extends ExecutorAsyncTask {

	protected Void clearInBackground(Void... arg0) {
		CacheManager.getInstance().clear();
		List<UploadImageTask> tasks = UploadTaskDao.getInstance().listTasks();
		if (tasks != null) {
			for (UploadImageTask task : tasks) {
				// This runs before clearAll so that the task ids are still there to find the
				// matching feed rows.
				FeedDetailDao.getInstance().deleteByFeedId(task.getTaskId());
			}
		}
		UploadTaskDao.getInstance().clearAll();
		return null;
	}

	protected void onCleanupDone(Void args) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return clearInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onCleanupDone((Void) result);
	}
}

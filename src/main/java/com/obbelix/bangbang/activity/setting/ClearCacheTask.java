/*
 * Clears the app caches as a background task and reports the outcome on the listener's activity.
 * It shows a toast for success or failure, then refreshes the cache figures and removes the
 * loading view.
 */
package com.obbelix.bangbang.activity.setting;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.ToastUtil;

/**
 * Clear cache task
 *
 */
class ClearCacheTask extends ExecutorAsyncTask<Void, Void, Boolean>
{
	final ClearCacheListener outer;

	ClearCacheTask(ClearCacheListener listener) {
		outer = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		boolean result = false;
		// Any exception leaves result false, so it is shown as a failed clear.
		try {
			result = CacheDirs.clearCaches(outer.activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			ToastUtil.showToast(outer.activity.getApplicationContext(), outer.activity.getString(R.string.system_clear_cache_finished));
		} else {
			ToastUtil.showToast(outer.activity.getApplicationContext(), outer.activity.getString(R.string.system_clear_cache_faile));
		}

		outer.activity.refreshCacheInfo();

		outer.activity.dismissLoading();
	}
}

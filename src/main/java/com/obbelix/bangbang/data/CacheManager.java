package com.obbelix.bangbang.data;

/**
 * The local copies of server lists that are fetched again when needed: shares, test centres and
 * favourites.
 */
public class CacheManager {

    private static CacheManager instance;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Drops the current user's cached lists.
     */
    public void clear() {
        ShareDao.getInstance().deleteAllShares();
        TestCenterDao.getInstance().deleteAllTestCenters();
        FeedCollectDao.getInstance().deleteByUid();
    }
}

/*
 * Stores each page of favourites fetched for HeartBeatService and keeps fetching while pages
 * arrive non-empty. Each non-empty page is written through FeedCollectDao, and the dao's row count
 * is then passed to loadFeedCollect for the next request. A Volley error or any non-null reply
 * ends in a feed_collect_changed broadcast.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedCollectList;

import java.util.List;

/**
 * 收藏同步callback
 */
class FeedCollectSyncCallback implements n.a<BBObject> {
    final HeartBeatService heartBeatService;

    FeedCollectSyncCallback(HeartBeatService heartBeatService) {
        this.heartBeatService = heartBeatService;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
        this.heartBeatService.sendBroadcast(intent);
    }

    @Override
    public void a(BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                FeedCollectList result = (FeedCollectList) response;
                List<FeedCollect> list = result.getCollects();
                if (list != null && list.size() > 0) {
                    // Every item receives the reply-level domain before it is inserted.
                    String domain = result.getDomain();
                    FeedCollectDao dao = FeedCollectDao.getInstance();
                    for (FeedCollect collect : list) {
                        collect.setDomain(domain);
                        // A subject of "0" is stored as "6". Other subjects, including null, pass
                        // through unchanged because equals is called on the literal.
                        if ("0".equals(collect.getSubject()))
                            collect.setSubject("6");
                        dao.insert(collect);
                    }
                    // The count is taken after inserting. For example, if the dao then reports 60,
                    // loadFeedCollect(60) is called.
                    int count = dao.countByUid();
                    this.heartBeatService.loadFeedCollect(count);
                }
            }
            // This broadcast follows every non-null reply, successful or not, including pages that
            // also started another load. A null reply sends nothing.
            Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
            this.heartBeatService.sendBroadcast(intent);
        }
    }
}

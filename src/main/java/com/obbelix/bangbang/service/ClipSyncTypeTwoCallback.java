/*
 * Stores each page of downloaded paragraph clips for HeartBeatService as type 2, then either
 * requests the next page or sends a clips_changed broadcast. The no-argument a() increments
 * clipParagraphBusy, and each one-argument a() decrements it. Paging uses the service's
 * clipParagraphPage field, apart from the article clips' page. The broadcast action is the same
 * one the type 1 callback sends.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.bangbang.model.ClipList;

import java.util.List;

/**
 * 段落摘录同步的内容.
 */
class ClipSyncTypeTwoCallback implements n.a<BBObject> {
    /**
     * This is the owning service, whose paragraph busy counter, page number, loader and broadcasts
     * this callback drives.
     */
    final HeartBeatService heartBeatService;

    ClipSyncTypeTwoCallback(HeartBeatService heartBeatService) {
        this.heartBeatService = heartBeatService;
    }

    @Override
    public void a() {
        heartBeatService.clipParagraphBusy += 1;
    }

    @Override
    public void a(VolleyError volleyError) {
        heartBeatService.clipParagraphBusy -= 1;
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.clips_changed");
        heartBeatService.sendBroadcast(intent);
    }

    @Override
    public void a(BBObject response) {
        heartBeatService.clipParagraphBusy -= 1;
        // A null or unsuccessful reply only decrements the counter and sends no broadcast.
        if (response != null && response.isSuccess()) {
            ClipList result = (ClipList) response;
            List<Clip> clipList = result.getClips();
            if (clipList != null && clipList.size() > 0) {
                ClipBuilder clipBuilder = ClipBuilder.getInstance();
                for (Clip clip : clipList) {
                    clip.setType(2);
                    clipBuilder.insert(clip);
                }
                // A full page of 50 or more triggers loadClipParagraphs for the next page. For
                // example, 50 clips leads to page 2, while 12 clips ends the sync.
                if (clipList.size() >= 50) {
                    heartBeatService.clipParagraphPage += 1;
                    heartBeatService.loadClipParagraphs();
                } else {
                    // Resetting to 1 makes the next paragraph sync start from the first page. The
                    // broadcast is sent only when paging stops.
                    heartBeatService.clipParagraphPage = 1;
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.clips_changed");
                    heartBeatService.sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.clips_changed");
                heartBeatService.sendBroadcast(intent);
            }
        }
    }
}

/*
 * Records a clip locally after the server confirms it. The Clips request data given at
 * construction is combined with the clip id from the AddClipResponse into a new Clip. ClipBuilder
 * stores that clip and then updates the essay's clips for the current user. Errors and the
 * no-argument overload are ignored, so a failed add leaves local data unchanged.
 */
package com.obbelix.bangbang.activity.main;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.model.AddClipResponse;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.bangbang.model.Clips;
import com.obbelix.bangbang.model.EssayDetailBean;

import java.util.ArrayList;
import java.util.List;

class AddClipCallback implements com.android.volley.n.a<BBObject> {

    final ObbelixMainActivity activity;

    private final Clips clips;

    AddClipCallback(ObbelixMainActivity activity, Clips clips) {
        this.activity = activity;
        this.clips = clips;
    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null && bbObject.isSuccess()) {
            // The cast assumes every successful response here is an AddClipResponse; any other
            // type throws ClassCastException.
            AddClipResponse resp = (AddClipResponse) bbObject;
            if (resp != null) {
                Clip clip = new Clip();
                clip.setEssayId(clips.getEssayId());
                clip.setEssayTitle(clips.getEssayTitle());
                clip.setClipId(resp.getClipId());
                List<EssayDetailBean.EssayContent> essay = new ArrayList<>();
                essay.add(new EssayDetailBean.EssayContent(clips.getContent()));
                clip.setContents(essay);
                // The stored clip's paragraph is one above the request's, while updateClips below
                // gets the original; e.g. paragraph 3 is saved as 4 and updateClips receives 3.
                clip.setParagraph(clips.getParagraph() + 1);
                clip.setCreateTime(clips.getCreateTime());
                clip.setStatus(2);

                ClipBuilder mClipBuilder = ClipBuilder.getInstance();
                mClipBuilder.addClip(clip);
                mClipBuilder.updateClips(UserSession.getUserId(), clips.getEssayId(), clips.getParagraph());
            }
        }
    }

    @Override
    public void a(VolleyError volleyError) {
    }

    @Override
    public void a() {
    }
}

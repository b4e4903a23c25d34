/*
 * Logs an end notification, parses its JSON into an EndLiveModel and calls onEndLive on
 * LiveMediaControl's notify listener.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.EndLiveModel;

import org.json.JSONObject;

class EndNotifyTask implements Runnable {
   final LiveMediaControl control;
   private final JSONObject obj;

   EndNotifyTask(LiveMediaControl liveMediaControl, JSONObject jsonobject) {
      control = liveMediaControl;
      obj = jsonobject;
   }

   @Override
   public void run()
   {
      LiveLog.e((new StringBuilder("LiveMediaControl －－> NotifyTcEndExplain:")).append(obj).toString());
      // With no listener nothing is parsed or delivered; with a listener but a null JSON object it
      // receives a null model.
      if (control.mNotifyListener != null)
      {
         EndLiveModel endlivemodel = null;
         if (obj != null)
            endlivemodel = GsonHelper.getInstance().fromJson(obj.toString(),
                    EndLiveModel.class);
         control.mNotifyListener.onEndLive(endlivemodel);
      }
   }
}

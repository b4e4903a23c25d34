/*
 * Logs a begin notification, parses its JSON into a TCBeginNotifyModel and passes it to
 * onBeginNotify on LiveMediaControl's notify listener.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.TCBeginNotifyModel;

import org.json.JSONObject;

class BeginNotifyTask implements Runnable {
   final LiveMediaControl control;
   private final JSONObject obj;

   BeginNotifyTask(LiveMediaControl liveMediaControl, JSONObject jsonobject) {
      control = liveMediaControl;
      obj = jsonobject;
   }

   @Override
   public void run()
   {
      LiveLog.e((new StringBuilder("LiveMediaControl －－> NotifyTcBeginExplain:")).append(obj).toString());
      if (control.mNotifyListener != null)
      {
         TCBeginNotifyModel tcbeginnotifymodel = null;
         // A null JSON object skips Gson entirely and the listener receives a null model, so
         // onBeginNotify has to accept null.
         if (obj != null)
            tcbeginnotifymodel = GsonHelper.getInstance()
                    .fromJson(obj.toString(), TCBeginNotifyModel.class);
         control.mNotifyListener.onBeginNotify(tcbeginnotifymodel);
      }
   }
}

/*
 * Turns an assign-order notification JSON into an AssignOrderNotifyModel and hands it to
 * LiveMediaControl's notify listener through onAssignOrderNotify, logging the raw payload first.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.AssignOrderNotifyModel;

import org.json.JSONObject;

class AssignOrderNotifyTask implements Runnable {
   final LiveMediaControl control;
   private final JSONObject obj;

   AssignOrderNotifyTask(LiveMediaControl liveMediaControl, JSONObject jsonobject) {
      control = liveMediaControl;
      obj = jsonobject;
   }

   @Override
   public void run()
   {
      LiveLog.e((new StringBuilder("LiveMediaControl －－> NotifyOrderResult:")).append(obj).toString());
      // The listener is read when the task runs, so if none is set at that point the payload is
      // logged but never parsed or delivered.
      if (control.mNotifyListener != null)
      {
         AssignOrderNotifyModel assignordernotifymodel = null;
         if (obj != null)
            assignordernotifymodel = GsonHelper.getInstance().fromJson(obj.toString(),
                    AssignOrderNotifyModel.class);
         control.mNotifyListener.onAssignOrderNotify(assignordernotifymodel);
      }
   }
}

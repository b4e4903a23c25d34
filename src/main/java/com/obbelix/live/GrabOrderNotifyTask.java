/*
 * Logs a grab-order notification, converts its JSON to a TeacherGrabModel through the Gson helper
 * and passes it to onTeacherGrab on LiveMediaControl's notify listener.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.TeacherGrabModel;

import org.json.JSONObject;

class GrabOrderNotifyTask implements Runnable {
   final LiveMediaControl control;
   private final JSONObject obj;

   GrabOrderNotifyTask(LiveMediaControl control, JSONObject obj) {
      this.control = control;
      this.obj = obj;
   }

   @Override
   public void run()
   {
      LiveLog.e((new StringBuilder("NotifyGrabOrder:")).append(obj).toString());
      // The task is skipped entirely when no listener is registered; a null JSON object delivers a
      // null model.
      if (null != control.mNotifyListener)
      {
         TeacherGrabModel teachergrabmodel = null;
         if (null != obj)
            teachergrabmodel = GsonHelper.getInstance().fromJson(obj.toString(),
                    TeacherGrabModel.class);
         control.mNotifyListener.onTeacherGrab(teachergrabmodel);
      }
   }
}

/*
 * Logs a push-order notification, converts its JSON to a TeacherPushModel through the Gson helper
 * and passes it to onTeacherPush on LiveMediaControl's notify listener.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.TeacherPushModel;

import org.json.JSONObject;

class PushOrderNotifyTask implements Runnable {
   final LiveMediaControl control;
   private final JSONObject obj;

   PushOrderNotifyTask(LiveMediaControl control, JSONObject obj) {
      this.control = control;
      this.obj = obj;
   }

   @Override
   public void run()
   {
      LiveLog.e((new StringBuilder("NotifyPushOrder:")).append(obj).toString());
      // With no listener registered nothing is parsed or delivered; a null JSON object gives a
      // null model.
      if (null != control.mNotifyListener)
      {
         TeacherPushModel teacherpushmodel = null;
         if (null != obj)
            teacherpushmodel = GsonHelper.getInstance().fromJson(obj.toString(),
                    TeacherPushModel.class);
         control.mNotifyListener.onTeacherPush(teacherpushmodel);
      }
   }
}

/*
 * Logs a cancel-order notification, converts its JSON into a TcCancelOrderNotifyModel with the
 * shared Gson helper and delivers it through onCancelOrderNotify on LiveMediaControl's notify
 * listener.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.TcCancelOrderNotifyModel;

import org.json.JSONObject;

class CancelOrderNotifyTask implements Runnable {
   final LiveMediaControl control;
   private final JSONObject obj;

   CancelOrderNotifyTask(LiveMediaControl liveMediaControl, JSONObject jsonobject) {
      control = liveMediaControl;
      obj = jsonobject;
   }

   @Override
   public void run()
   {
      LiveLog.e((new StringBuilder("LiveMediaControl －－> NotifyTcCancelOrder:")).append(obj).toString());
      if (control.mNotifyListener != null)
      {
         // This second log line appears only when a listener exists, so it marks a notification
         // that is actually going to be delivered.
         LiveLog.e("接收 NotifyTcCancelOrder");
         TcCancelOrderNotifyModel tccancelordernotifymodel = null;
         // A null JSON object yields a null model for the listener.
         if (obj != null)
            tccancelordernotifymodel = GsonHelper.getInstance()
                    .fromJson(obj.toString(), TcCancelOrderNotifyModel.class);
         control.mNotifyListener.onCancelOrderNotify(tccancelordernotifymodel);
      }
   }
}

/*
 * Runs on the main looper after LiveMediaControl.NotifySystem; it logs the payload and turns it
 * into a ServerPushModel through Gson for the listener's onServerPush.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.ServerPushModel;

import org.json.JSONObject;

class NotifySystemTask implements Runnable {
  final LiveMediaControl control;
  private final JSONObject payload;
  NotifySystemTask(LiveMediaControl control, JSONObject payload) {
	  this.control = control;
	  this.payload = payload;
  }
  
  @Override
  public void run() {
	
	 LiveLog.e("NotifySystem:"+this.payload);
     // Without a listener the payload is only logged; a null payload is passed on as a null model.
     if (null != control.mNotifyListener)
       {
         ServerPushModel mode = null;
         if (payload != null) {
           mode = GsonHelper.getInstance().fromJson(this.payload.toString(), ServerPushModel.class);
         }
         control.mNotifyListener.onServerPush(mode);
       }
  }
}

/*
 * Logs a peer-disconnect notification, turns its JSON into a PeerDisconnectNotifyModel with the
 * shared Gson helper and passes it to onPeerDisconnect on LiveMediaControl's notify listener.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.PeerDisconnectNotifyModel;

import org.json.JSONObject;

class PeerDisconnectNotifyTask implements Runnable {
   final LiveMediaControl control;
   private final JSONObject obj;

   PeerDisconnectNotifyTask(LiveMediaControl liveMediaControl, JSONObject jsonobject) {
      control = liveMediaControl;
      obj = jsonobject;
   }

   @Override
   public void run()
   {
      LiveLog.e((new StringBuilder("LiveMediaControl －－> NotifyPeerDisconnect:")).append(obj).toString());
      // The listener is checked when the task runs; with none, nothing is parsed, and a null JSON
      // object delivers a null model.
      if (control.mNotifyListener != null)
      {
         PeerDisconnectNotifyModel peerdisconnectnotifymodel = null;
         if (obj != null)
            peerdisconnectnotifymodel = GsonHelper.getInstance()
                    .fromJson(obj.toString(), PeerDisconnectNotifyModel.class);
         control.mNotifyListener.onPeerDisconnect(peerdisconnectnotifymodel);
      }
   }
}

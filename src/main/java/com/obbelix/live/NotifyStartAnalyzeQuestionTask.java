/*
 * Created by LiveMediaControl.NotifyStartAnalyzeQuestion and run on the main looper, it logs the
 * payload, parses it with Gson into a NotificationModel and passes the result to onNotification.
 */
package com.obbelix.live;

import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.model.NotificationModel;

import org.json.JSONObject;

class NotifyStartAnalyzeQuestionTask implements Runnable
  {
	  final LiveMediaControl control;
    private final JSONObject payload;
    
    NotifyStartAnalyzeQuestionTask(LiveMediaControl control, JSONObject payload) {
      this.control = control;
      this.payload = payload;
    }

    @Override
    public void run() {
      
      LiveLog.e("NotifyStartAnalyzeQuestion:"+this.payload);
      if (null != this.control.mNotifyListener)
      {
        NotificationModel mode = null;
        // A null payload still reaches the listener as a null model; with no listener nothing is
        // parsed.
        if (payload != null) {
          mode = GsonHelper.getInstance().fromJson(this.payload.toString(), NotificationModel.class);
        }
        this.control.mNotifyListener.onNotification(mode);
      }
    
    }
  }

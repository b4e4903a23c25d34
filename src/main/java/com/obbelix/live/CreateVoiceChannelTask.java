/*
 * Captures the order id, numeric id and callback given to LiveMediaControl.createVoiceChannel; run
 * passes them in the same order to fun_a86634260a524028af2359d7fb2aaf8b and returns nothing
 * itself.
 */
package com.obbelix.live;

class CreateVoiceChannelTask implements Runnable {
	  final LiveMediaControl control;
	    private final String orderId;
	    private final int tcId;
	    private final LiveMediaControl.ResponseCallback callback;
	    CreateVoiceChannelTask(LiveMediaControl control, String orderId, int tcId,
	                           LiveMediaControl.ResponseCallback callback) {
	      this.control = control;
	      this.orderId = orderId;
	      this.tcId = tcId;
	      this.callback = callback;
	    }

	    @Override
	    public void run() {
	      control.fun_a86634260a524028af2359d7fb2aaf8b(this.orderId, this.tcId, this.callback);
	    }
	  }

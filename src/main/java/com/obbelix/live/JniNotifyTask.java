/*
 * Acts on a native (type, data) notification against LiveMedia's player state: it creates and
 * starts a player, destroys one, or reports a drop or native error, each time sending an event to
 * the client.
 */
package com.obbelix.live;

class JniNotifyTask implements Runnable {
   final LiveMedia media;
   private final int type;
   private final int data;

   JniNotifyTask(LiveMedia media,int code, int i) {
      this.media = media;
      type = code;
      data = i;
   }

   @Override
   public void run()
   {
      LiveLog.e("JNI_notify: type = " + this.type + ", data = " + this.data);
      // (0, 0) is tested before the switch because type 0 otherwise means destroying the player
      // whose id is data.
      if (this.type == 0 && this.data == 0) {
         this.media.sendEventToClient(6, media.mPlayerState, "offline or dropped from room");
         return;
      }
      switch (this.type)
      {
         case 1:
            // This relies on PlayerState declaration order: CREATING or any later state makes a
            // repeat create request a no-op.
            if (this.media.mPlayerState.compareTo(LiveMedia.PlayerState.CREATING) >= 0) {
               LiveLog.e("JNI_notify: player already in state: " + media.mPlayerState);
               break;
            }
            if (this.media.createPlayer(this.data) < 0) {
               this.media.sendEventToClient(3, this.media.mPlayerState, "player created failed");
               return;
            }
            this.media.startPlayer();
            this.media.sendEventToClient(3, this.media.mPlayerState, "player created");
            return;
         case 2:
         case 0:
            // Type 2 destroys unconditionally; type 0 only when data equals playerId, so data 7
            // with playerId 5 is ignored.
            if ((this.type == 2) || (this.data == this.media.playerId))
            {
               this.media.destoryPlayer();
               this.media.sendEventToClient(4, this.media.mPlayerState, "player destory");
            }
            break;
            case 912090:
            // Positive data for this type is ignored.
            if (this.data <= 0) {
               this.media.sendEventToClient(5, this.data, "jni error");
               return;
            }
            break;
         default:
            break;
      }
   }
}

/*
 * Passes a volume level, on a 0 to 1000 scale when built by VolumeTask, to an AudioSoundListener's
 * onLevel.
 */
package com.obbelix.live;

class VolumeReportTask implements Runnable {
   private final AudioSoundListener listener;
   final VolumeTask task;

   private final int level;

   VolumeReportTask(VolumeTask volumeTask, AudioSoundListener callback, int num) {
      this.task = volumeTask;
      this.listener  = callback;
      this.level = num;
   }

   @Override
   public void run()
   {
      listener.onLevel(level);
   }
}

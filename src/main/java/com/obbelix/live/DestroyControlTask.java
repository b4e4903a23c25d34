/*
 * Calls LiveMediaControl.destoryInternal when run, so teardown happens wherever the task is
 * executed.
 */
package com.obbelix.live;

class DestroyControlTask implements Runnable {
   final LiveMediaControl control;

   DestroyControlTask(LiveMediaControl control) {
      this.control = control;
   }

   @Override
   public void run()
   {
      control.destoryInternal();
   }
}

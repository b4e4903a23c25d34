/*
 * Listens for checkpoint-update broadcasts and raises the stored star count of the matching pass
 * in the activity's list, then refreshes the grid adapter.
 */
package com.obbelix.bangbang.activity.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.model.ExercisePass;

class CheckpointUpdateReceiver extends BroadcastReceiver {
    final ExercisePassActivity activity;

    CheckpointUpdateReceiver(ExercisePassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.checkpoints_updated")) {
            final int checkpointIndex = intent.getIntExtra("updated_checkpoint_index",
                    -1);
            final int starCount = intent.getIntExtra("updated_checkpoint_star_count",
                    -1);
            // Checkpoint indexes in the intent are 1-based, so index 3 reads list position 2. A
            // missing extra gives -1, fails this check, and leads only to a refresh.
            if (checkpointIndex < 1 || checkpointIndex > activity.passList.getPassList().size()) {
                activity.adapter.notifyDataSetChanged();
                return;
            }
            ExercisePass checkpoint = activity.passList.getPassList().get(checkpointIndex - 1);
            // The count is only raised here, so a lower star count in a later broadcast never
            // lowers a saved one.
            if (checkpoint.getStarCount() < starCount) {
                checkpoint.setStarCount(starCount);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}

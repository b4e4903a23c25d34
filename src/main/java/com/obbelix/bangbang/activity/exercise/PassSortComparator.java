/*
 * Orders ExercisePass items by ascending index for the pass list; equal indexes compare as 0.
 */
package com.obbelix.bangbang.activity.exercise;

import com.obbelix.bangbang.model.ExercisePass;

import java.util.Comparator;

class PassSortComparator implements Comparator<ExercisePass> {

    final ExercisePassActivity activity;

    PassSortComparator(ExercisePassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int compare(ExercisePass lhs, ExercisePass rhs) {
        return compareByIndex(lhs, rhs);
    }

    public int compareByIndex(ExercisePass lhs, ExercisePass rhs) {
        int lv = lhs.getIndex();
        int rv = rhs.getIndex();
        // Comparing rather than subtracting cannot overflow. For example, indexes 3 and 7 give -1.
        return lv < rv ? -1 : (lv > rv ? 1 : 0);
    }

}

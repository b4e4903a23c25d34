/*
 * Orders ExerciseResultActivity result items by ascending score, with equal scores comparing as 0.
 */
package com.obbelix.bangbang.activity.exercise;

import java.util.Comparator;

class ResultScoreComparator implements Comparator<ExerciseResultActivity.ResultItem> {

    final ExerciseResultActivity activity;

    ResultScoreComparator(ExerciseResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int compare(ExerciseResultActivity.ResultItem lhs, ExerciseResultActivity.ResultItem rhs) {
        return compareScore(lhs, rhs);
    }

    public int compareScore(ExerciseResultActivity.ResultItem lhs, ExerciseResultActivity.ResultItem rhs) {
        // For example, scores 80 and 95 give -1, so lower scores sort first.
        return (lhs.score < rhs.score ? -1 : (lhs.score > rhs.score ? 1 : 0));
    }

}

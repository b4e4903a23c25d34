/*
 * Orders schools by their sort letters in ascending string order, but places every school whose
 * letters start with "#" after all the others. Two schools that both start with "#", or that both
 * do not, compare in plain string order, so "BEIJING" sorts before "#123".
 */
package com.obbelix.bangbang.activity.user;

import com.obbelix.bangbang.model.School;

import java.util.Comparator;

class SchoolComparator implements Comparator<School> {

    public int compareSchools(School s1, School s2) {
        if (s1.getSortLetters().startsWith("#") && !s2.getSortLetters().startsWith("#")) {
            return 1;
        }
        if (s2.getSortLetters().startsWith("#") && !s1.getSortLetters().startsWith("#")) {
            return -1;
        }
        return s1.getSortLetters().compareTo(s2.getSortLetters());
    }

    public int compare(School s1, School s2) {
        return compareSchools(s1, s2);
    }

    final SchoolActivity activity;

    SchoolComparator(SchoolActivity activity) {
        this.activity = activity;
    }
}

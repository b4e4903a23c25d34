/*
 * Scrolls the visible school list to the first entry for the letter picked on the alphabet index
 * bar. It uses the adapter for the activity's current school level and the list view on the
 * current pager page.
 */
package com.obbelix.bangbang.activity.user;

import android.widget.ListView;

import com.obbelix.bangbang.adapter.SchoolAdapter;
import com.obbelix.bangbang.views.AlphabetIndexBar;

class AlphabetIndexListener implements AlphabetIndexBar.OnLetterSelectedListener {

    @Override
    public void onLetterSelected(String letter) {

        ListView listView = (ListView) activity.pagerAdapter.getPageView(activity.viewPager.getCurrentItem());
        SchoolAdapter schoolAdapter = null;
        // Level 1 picks the junior adapter, 2 the senior one and 3 the primary one, the same
        // mapping SchoolPageChangeListener sets. Any other level leaves the adapter null, and
        // nothing scrolls.
        switch (activity.schoolLevel) {
            case 1:
                schoolAdapter = activity.juniorAdapter;
                break;
            case 2:
                schoolAdapter = activity.seniorAdapter;
                break;
            case 3:
                schoolAdapter = activity.primaryAdapter;
                break;
        }
        if (schoolAdapter == null) return;
        // Only the first character of the letter is looked up, and -1 means no section starts with
        // it.
        int position = schoolAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1 && listView != null) {
            listView.setSelection(position);
        }
    }

    final SchoolActivity activity;

    AlphabetIndexListener(SchoolActivity activity) {
        this.activity = activity;
    }
}

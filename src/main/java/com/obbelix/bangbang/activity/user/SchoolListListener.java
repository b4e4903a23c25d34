/*
 * Fills SchoolActivity's three pager lists from a school list reply. On success it gives each
 * school its name in upper-case pinyin as sort letters, splits the schools by type, sorts them
 * with the activity's comparator, and binds new skinned adapters to pages 0, 1 and 2. An empty
 * reply shows the empty view instead, and a failed reply shows the server message.
 */
package com.obbelix.bangbang.activity.user;

import android.widget.ListView;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.adapter.SchoolAdapter;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.School;
import com.obbelix.bangbang.model.SchoolList;
import com.obbelix.bangbang.utils.PinyinUtil;
import com.obbelix.util.ToastUtil;

import java.util.Collections;
import java.util.Locale;

class SchoolListListener implements com.android.volley.n.a<BBObject> {


    public void a() {
        activity.loadingView.startLoading();
    }


    public void a(VolleyError ve) {
        ToastUtil.showToast(activity.getApplicationContext(), ve.getMessage());
        activity.loadingView.stopLoading(true);
    }


    public void a(BBObject bbObject) {
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                // The cast expects a successful reply to this request to be a SchoolList.
                activity.schoolList = (SchoolList) bbObject;
                if (activity.schoolList.getSchools() == null || activity.schoolList.getSchools().size() == 0) {
                    activity.showEmptyView();
                    return;
                } else {
                    activity.showListView();
                    // The lists are cleared first so that a repeated load does not add the same
                    // schools twice.
                    activity.primarySchools.clear();
                    activity.juniorSchools.clear();
                    activity.seniorSchools.clear();

                    // 将学校名转化为拼音，作为排序字母
                    for (School s : activity.schoolList.getSchools()) {
                        String pingyin = PinyinUtil.toPinyin(s.getName());
                        // Locale.ENGLISH keeps the upper-casing independent of the device locale,
                        // so rules such as Turkish dotted i cannot change the sort letters.
                        s.setSortLetters(pingyin.toUpperCase(Locale.ENGLISH));
                        // Type "3" is primary, "1" is junior and "2" is senior. A school of any
                        // other type stays only in the full list.
                        if ("3".equals(s.getType())) {
                            //小学
                            activity.primarySchools.add(s);
                        } else if ("1".equals(s.getType())) {
                            //初中
                            activity.juniorSchools.add(s);
                        } else if ("2".equals(s.getType())) {
                            //高中
                            activity.seniorSchools.add(s);
                        }
                    }
                    // The full list is sorted as well, although the pages show only the three
                    // split lists.
                    Collections.sort(activity.schoolList.getSchools(), activity.schoolComparator);

                    Collections.sort(activity.primarySchools, activity.schoolComparator);
                    Collections.sort(activity.juniorSchools, activity.schoolComparator);
                    Collections.sort(activity.seniorSchools, activity.schoolComparator);
                    if (activity.schoolList.getSchools() != null) {
                        // Each load replaces the adapter fields, and AlphabetIndexListener and
                        // SchoolSelectHandler read those fields, so they work on the newest lists.
                        activity.primaryAdapter = new SchoolAdapter(activity.getApplicationContext(), activity.primarySchools, activity.itemCallback);
                        activity.juniorAdapter = new SchoolAdapter(activity.getApplicationContext(), activity.juniorSchools, activity.itemCallback);
                        activity.seniorAdapter = new SchoolAdapter(activity.getApplicationContext(), activity.seniorSchools, activity.itemCallback);

                        activity.primaryAdapter.applySkinColors(activity.skinColors);
                        activity.juniorAdapter.applySkinColors(activity.skinColors);
                        activity.seniorAdapter.applySkinColors(activity.skinColors);
                        ((ListView) activity.pagerAdapter.getPageView(0)).setAdapter(activity.primaryAdapter);
                        ((ListView) activity.pagerAdapter.getPageView(1)).setAdapter(activity.juniorAdapter);
                        ((ListView) activity.pagerAdapter.getPageView(2)).setAdapter(activity.seniorAdapter);
                    }
                }

            } else {
                ToastUtil.showToast(activity.getApplicationContext(), bbObject.getMsg());
            }
            // Reached both after a success with schools and after a failed reply. The empty case
            // returned earlier and does not reach it.
            activity.loadingView.stopLoading(true);
        }
    }

    final SchoolActivity activity;

    SchoolListListener(SchoolActivity activity) {
        this.activity = activity;
    }
}

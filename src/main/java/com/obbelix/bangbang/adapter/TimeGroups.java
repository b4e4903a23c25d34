package com.obbelix.bangbang.adapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 按月或按天分组：列表（新的在前）中相邻的、落在同一年同一月（或同一天）的记录归为一组。
 */
public abstract class TimeGroups<T> {

    /**
     * The record's time in milliseconds.
     */
    protected abstract long timeOf(T record);

    /**
     * field is Calendar.MONTH or Calendar.DAY_OF_YEAR. Each group keeps its records in list order.
     */
    public List<List<T>> split(List<T> records, int field) {
        List<List<T>> groups = new ArrayList<List<T>>();
        int last = 0;
        for (T record : records) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(timeOf(record));
            int period = calendar.get(Calendar.YEAR) * 1000 + calendar.get(field);
            if (groups.isEmpty() || period != last) {
                groups.add(new ArrayList<T>());
                last = period;
            }
            groups.get(groups.size() - 1).add(record);
        }
        return groups;
    }
}

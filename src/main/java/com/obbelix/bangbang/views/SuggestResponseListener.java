/*
 * Handles the reply to one suggestion request. It drops a null result or one whose keyword no
 * longer equals the filter's lastKeyword. Otherwise it copies each suggestion's text into a new
 * list and hands the list to the adapter. A reply without a suggest list leaves the shown
 * suggestions unchanged. The other two callbacks do nothing.
 */
package com.obbelix.bangbang.views;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.EssaySuggestBean;

import java.util.ArrayList;
import java.util.List;

class SuggestResponseListener implements
            n.a<BBObject> {

        private final String keyword;

        SuggestResponseListener(SuggestFilter filter, String keyword) {
            this.filter = filter;
            this.keyword = keyword;
        }

        @Override
        public void a(BBObject result) {
            if (null == result || !keyword.equals(filter. lastKeyword))
                return;

            // The cast relies on the request having been built with EssaySuggestBean.class, as
            // SuggestFilter does.
            EssaySuggestBean bean = (EssaySuggestBean) result;
            List<String> queries = new ArrayList<String>();
            List<EssaySuggestBean.EssaySuggest> tempSuggests = bean
                    .getSuggests();
            if (tempSuggests != null) {
                for (int i = 0; i < tempSuggests.size(); ++i) {
                    queries.add(tempSuggests.get(i).getText());
                }
            }
            else {
                return;
            }
            filter. holder.updateSuggestions(queries);
        }

        @Override
        public void a() {
            // 搜索完
        }

        @Override
        public void a(VolleyError volleyError) {
            // DO Nothing
        }

        final SuggestFilter filter;
    }

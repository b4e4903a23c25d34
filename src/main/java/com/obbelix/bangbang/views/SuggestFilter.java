/*
 * Filter for AutoTextView that asks the server for suggestions instead of filtering locally. The
 * first call after filterStarted is false only sets the flag. Later calls with empty text clear
 * the suggestions, and non-empty text sends a request for up to five suggestions. lastKeyword
 * records the newest keyword, so SuggestResponseListener can drop replies to older keywords.
 */
package com.obbelix.bangbang.views;

import android.widget.Filter;

import com.android.volley.n;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.EssaySuggestBean;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;

import java.util.HashMap;

class SuggestFilter extends Filter {
    /**
     * 当输入框内文字改变时触发
     */
    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
	if (!holder.autoTextView.filterStarted){
            // 刚开始首次不触发
            holder.autoTextView.filterStarted = true;
        }else {
            // 0. 搜索
            requestSuggestions(charSequence.toString());
        }
	// Returning null yields no FilterResults. Suggestions arrive through the network callback
	// instead, and publishResults does nothing.
	return null;
    }

    @Override
    protected void publishResults(CharSequence charSequence,
	    FilterResults filterResults) {
		// 发布过滤结果
    }


    /**
     * 搜索
     */
    private void requestSuggestions(final String keywords) {
        if(StringUtils.isEmpty(keywords)) {
            // lastKeyword is updated for empty input too, so a reply still pending for an older
            // keyword is ignored. The clearing is posted to the view because performFiltering runs
            // on the Filter's worker thread.
            lastKeyword = keywords;
            // 更新联想搜索页面
            holder.autoTextView.post(new SuggestFilterEmptyRunnable(this));
        }else {
            // 1.更新最新的关键字
            lastKeyword = keywords;

            // 2.网络搜索
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("keywords", keywords);
            params.put("limit", String.valueOf(5));
            params.put("queryTime", String.valueOf(TimeUtils
                    .currentServerTime()));
            n.a<BBObject> responseListener = new SuggestResponseListener(this, keywords);
            BBObjectRequest request = new BBObjectRequest(ServerUrlHelper
                    .getServerUrl("1000019"),
                    params, EssaySuggestBean.class, responseListener);
            ImageLoader.getDefault().addRequest(request);
        }
    }
    SuggestFilter(final AutoTextView.SuggestAdapter holder) {
        this.holder = holder;
    }

    String lastKeyword; // 最终的关键字，返回后去掉不是最新的联想
    final AutoTextView.SuggestAdapter holder;
}

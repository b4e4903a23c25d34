package com.obbelix.bangbang.activity.composition;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.CompositionCategoryList;
import com.obbelix.util.ToastUtil;

/**
 * Loads the category list for ExcellentCompositionActivity. The no-argument callback starts the
 * loading view, and the error callback shows an error view with a fixed message and toasts the
 * error. The result callback stops loading and, on success, builds a new CategoryAdapter over the
 * returned categories.
 */
class ExcellentCompositionCallback implements com.android.volley.n.a<BBObject> {
    final ExcellentCompositionActivity activity;

    ExcellentCompositionCallback(ExcellentCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadingView.startLoading();
    }

    @Override
    public void a(VolleyError volleyError) {
        activity.loadingView.showError(R.drawable.location_fail,
                "\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u597d\u5440\uff0c\u70b9\u6211\u5237\u65b0");
        ToastUtil.showToast(activity.getApplicationContext(), volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbobject) {
        // Loading stops for every result, including null; a failed result only toasts the server
        // message.
        activity.loadingView.stopLoading(true);
        if (bbobject != null) {
            if (bbobject.isSuccess()) {
                CompositionCategoryList compositionCategoryList = (CompositionCategoryList) bbobject;
                if (compositionCategoryList != null) {
                    activity.categories = compositionCategoryList.getList();
                    // A null category list leaves any earlier adapter in place.
                    if (activity.categories != null) {
                        activity.categoryAdapter = activity.new CategoryAdapter();
                        activity.categoryView.setAdapter(activity.categoryAdapter);
                    }
                }
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), bbobject.getMsg());
            }
        }
    }
}

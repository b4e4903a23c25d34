/*
 * Response listener for the reading fragment whose three callbacks all have empty bodies, so any
 * call to them leaves the fragment and its views untouched.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;

class ReadingEmptyResponseListener implements com.android.volley.n.a<BBObject> {
    final ReadingComprehendFragment fragment;

    ReadingEmptyResponseListener(ReadingComprehendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {
    }

    @Override
    public void a(BBObject bbObject) {
    }
}

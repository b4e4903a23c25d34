/*
 * Holds the cloze fragment for a request callback with three overloads: no argument, a VolleyError
 * and a BBObject response. None of them reads or changes the fragment.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;

class ClozeRequestListener implements com.android.volley.n.a<BBObject> {
    final ClozeFragment fragment;

    ClozeRequestListener(ClozeFragment clozeFragment) {
        this.fragment = clozeFragment;
    }

    public void a() {
    }

    public void a(VolleyError error) {
    }

    public void a(BBObject response) {
    }
}

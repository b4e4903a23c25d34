/*
 * Holds the single choice fragment for a request callback with three overloads: no argument, a
 * VolleyError and a BBObject response. Only the response overload does anything, and the response
 * must not be null.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;

class SingleChoiceRequestListener implements com.android.volley.n.a<BBObject> {
    final SingleChoiceFragment fragment;

    SingleChoiceRequestListener(SingleChoiceFragment singleChoiceFragment) {
        this.fragment = singleChoiceFragment;
    }

    public void a() {
    }

    public void a(VolleyError error) {
    }

    public void a(BBObject response) {
        response.isSuccess();
    }
}

/*
 * A response listener whose three callbacks do nothing, used for requests whose reply is ignored,
 * such as EventLogger's event posts.
 */
package com.obbelix.bangbang.common;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;

class EmptyResponseListener implements com.android.volley.n.a<BBObject> {

    @Override
    public void a(BBObject response) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
    }

}

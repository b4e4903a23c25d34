/*
 * Deletes the uploaded log file when the request reports either a BBObject response or a
 * VolleyError, so the next scan does not send it again; the other two callbacks do nothing.
 */
package com.obbelix.bangbang.common;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;

import java.io.File;

class LogUploadCallback implements com.android.volley.n.b<BBObject> {

    private final File file;

    LogUploadCallback(File file) {
        this.file = file;
    }

    @Override
    public void a(BBObject responseObject) {
        file.delete();
    }

    @Override
    public void a(float size) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
        file.delete();
    }

}

// Stand-in for the obfuscated upload SDK's completion listener (com.a.a.d). Heard on the main
// thread: a(sent, total) while the file goes out, then a(JSONObject) with the server's reply or
// a(Exception) when the upload fails.
package com.a.a;

import org.json.JSONObject;

public abstract class d {

    public abstract void a(long complete, long total);

    public abstract void a(Exception e);

    public abstract void a(JSONObject response);
}

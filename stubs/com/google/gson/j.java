// Stand-in for gson's Gson under the obfuscated name com.google.gson.j: hands on to the real
// gson. a(String, Class) = fromJson, a(Object) = toJson.
package com.google.gson;

public class j {
    private final Gson gson;

    j(Gson gson) {
        this.gson = gson;
    }

    public <T> T a(String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }

    public String a(Object src) {
        return gson.toJson(src);
    }
}

// Stand-in for gson's GsonBuilder under the obfuscated name com.google.gson.p: hands on to the
// real gson. a() leaves HTML characters unescaped, b() = create.
package com.google.gson;

public class p {
    private final GsonBuilder builder = new GsonBuilder();

    public p a() {
        builder.disableHtmlEscaping();
        return this;
    }

    public j b() {
        return new j(builder.create());
    }
}

// Stand-in for the obfuscated HTTP library (a volley fork): a least-recently-used memory cache
// (obfuscated LruCache): a(key) get, a(key, value) put, b(key) remove, a() clear. Subclasses size
// entries with sizeOf.
package com.android.volley.toolbox;

import android.util.LruCache;

public class r<K, V> extends LruCache<K, V> {

    public r(int maxSize) {
        super(maxSize);
    }

    public V a(K key) {
        return get(key);
    }

    public V a(K key, V value) {
        return put(key, value);
    }

    public V b(K key) {
        return remove(key);
    }

    public void a() {
        evictAll();
    }
}

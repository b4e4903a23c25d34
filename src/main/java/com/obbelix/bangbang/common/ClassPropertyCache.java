/*
 * Keeps one process-wide map of property maps, keyed by class name and reached through static
 * methods on a single shared instance. getProperties creates an empty map on first request and
 * afterwards returns that same live map, so every caller shares and mutates it. removeProperties
 * drops the entry and returns it, or returns null if none existed.
 */
package com.obbelix.bangbang.common;

import java.util.HashMap;

public class ClassPropertyCache {
	private HashMap<String, HashMap<String, Object>> cache = new HashMap<String, HashMap<String, Object>>();
	private static ClassPropertyCache instance = new ClassPropertyCache();
	
	public static HashMap<String, Object> getProperties(Class c) {
		return instance.getOrCreateProperties(c);
	}
	
	public static HashMap<String, Object> removeProperties(Class c) {
		return instance.fetchProperties(c, true);
	}

	private HashMap<String, Object> fetchProperties(Class c, boolean remove) {
		if (c == null) {
		    throw new IllegalArgumentException("");
		}
		// Keys come from Class.getName, so two classes with the same name from different class
		// loaders share one entry.
		String name = c.getName();
		return remove ? cache.remove(name) : cache.get(name);
	}

    private HashMap<String, Object> getOrCreateProperties(Class c) {
        if (c == null) {
            throw new IllegalArgumentException("");
        }
        String name = c.getName();
        HashMap<String, Object> properties = cache.get(name);
        if (properties == null) {
            properties = new HashMap<String, Object>();
            cache.put(name, properties);
        }
        return properties;
    }
}

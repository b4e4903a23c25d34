package com.obbelix.bangbang.skin;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds, for the skin now loaded, each page's named values, and applies the skin's view values to
 * a page's views.
 */
public class PageCache {

    /**
     * One named value of a page: name is what the page asks for, value names a colour or drawable
     * of the skin (or is a colour like "#RRGGBB").
     */
    public static class SkinAttr implements Serializable {
        private static final long serialVersionUID = -4025368216541983907L;

        public String name;
        public String value;

        public SkinAttr(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Page name (the simple class name of an activity, fragment or view) to its values.
     */
    private static Map<String, List<SkinAttr>> pages = new HashMap<String, List<SkinAttr>>();

    static synchronized void setPages(Map<String, List<SkinAttr>> loaded) {
        pages = loaded;
    }

    /**
     * Applies the current skin to the views under root whose id name (or String tag) starts with
     * "skin_" and returns the page's named values; never null.
     */
    public static List<SkinAttr> collectSkinViews(Context context, String pageName, View root) {
        SkinManager manager = SkinManager.getInstance(context);
        manager.ensureLoaded();
        if (root != null) {
            applyToViews(manager, root.getResources(), root);
        }
        List<SkinAttr> attrs;
        synchronized (PageCache.class) {
            attrs = pages.get(pageName);
        }
        return attrs != null ? attrs : new ArrayList<SkinAttr>();
    }

    private static void applyToViews(SkinManager manager, Resources res, View view) {
        String key = null;
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith("skin_")) {
            key = (String) view.getTag();
        } else if (view.getId() != View.NO_ID) {
            try {
                String name = res.getResourceEntryName(view.getId());
                if (name.startsWith("skin_")) {
                    key = name;
                }
            } catch (Resources.NotFoundException e) {
                // an id made at run time has no name
            }
        }
        if (key != null) {
            manager.applyToView(key, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyToViews(manager, res, group.getChildAt(i));
            }
        }
    }
}

package com.obbelix.bangbang.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.util.ToastUtil;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A skin is a set of named colours and drawables. Its skin.json holds "colors" (name to
 * "#RRGGBB"), "pages" (page names, comma separated, to their named values, see PageCache) and
 * "views" (a view's "skin_" id name to its "background", "textColor" and "src"). The default skin
 * is assets/skin/default_migu.json and takes its drawables from the app's resources; a downloaded
 * theme is a zip in files/skin holding skin.json and drawable/NAME.png.
 */
public class SkinManager {

    public static final String DEFAULT_SKIN = "default_migu";

    /**
     * Told the result of loadSkin / loadDefaultSkin.
     */
    public interface SkinLoadListener {
        void onSkinLoaded();

        void onSkinLoadFailed();
    }

    /**
     * Told the result of startSession / applySkin; the session listener also hears of every skin
     * applied later.
     */
    public interface SessionListener {
        void onComplete();

        void onFail();
    }

    private static SkinManager instance;

    private final Context context;

    private SessionListener sessionListener;

    /**
     * Key of the skin whose values are loaded; null before the first load.
     */
    private String loadedKey;

    private Map<String, String> colors = new HashMap<String, String>();

    private Map<String, Map<String, String>> views = new HashMap<String, Map<String, String>>();

    /**
     * The theme zip, or null for the default skin.
     */
    private File zip;

    private final Map<String, Drawable.ConstantState> drawables = new HashMap<String, Drawable.ConstantState>();

    /**
     * For each skinned view, what skins changed on it as its layout had it.
     */
    private final Map<View, Map<String, Object>> layoutLooks = new WeakHashMap<View, Map<String, Object>>();

    private SkinManager(Context context) {
        this.context = context;
    }

    public static synchronized SkinManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The key of the skin chosen (DEFAULT_SKIN or a theme id); null until one was loaded.
     */
    public String getCurrentSkin() {
        return AppSettings.getSkinTheme();
    }

    /**
     * The id of the theme in use, or null while the default skin is.
     */
    public String getThemeId() {
        String key = getCurrentSkin();
        return DEFAULT_SKIN.equals(key) ? null : key;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    /**
     * Loads the stored skin at start; listener becomes the session listener.
     */
    public void startSession(String skinKey, SessionListener listener) {
        sessionListener = listener;
        if (load(skinKey)) {
            listener.onComplete();
        } else {
            listener.onFail();
        }
    }

    public void loadSkin(String skinKey, SkinLoadListener listener) {
        boolean loaded = load(skinKey);
        if (listener != null) {
            if (loaded) {
                listener.onSkinLoaded();
            } else {
                listener.onSkinLoadFailed();
            }
        }
    }

    public void loadDefaultSkin(SkinLoadListener listener) {
        loadSkin(DEFAULT_SKIN, listener);
    }

    /**
     * Makes a downloaded theme the skin in use; callback, then the session listener, are told.
     */
    public void applySkin(String themeId, SessionListener callback) {
        if (load(themeId)) {
            callback.onComplete();
            if (sessionListener != null && sessionListener != callback) {
                sessionListener.onComplete();
            }
        } else {
            callback.onFail();
        }
    }

    File getSkinDir() {
        File dir = new File(context.getFilesDir(), "skin");
        dir.mkdirs();
        return dir;
    }

    /**
     * Where a theme downloads to before it is complete.
     */
    public String getTempPath(String themeId, int version) {
        return new File(getSkinDir(), themeId + "_" + version + ".tmp").getPath();
    }

    public String getSkinPath(String themeId, int version) {
        return new File(getSkinDir(), themeId + "_" + version + ".zip").getPath();
    }

    /**
     * The highest version of the theme in files/skin, or -1 when none is.
     */
    public int getInstalledVersion(String themeId) {
        int installed = -1;
        String prefix = themeId + "_";
        String[] names = getSkinDir().list();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(prefix) && name.endsWith(".zip")) {
                    try {
                        int version = Integer.parseInt(name.substring(prefix.length(),
                                name.length() - 4));
                        installed = Math.max(installed, version);
                    } catch (NumberFormatException e) {
                        // another theme whose id starts the same way
                    }
                }
            }
        }
        return installed;
    }

    /**
     * Loads the chosen skin the first time one is needed, the default when none was chosen or the
     * chosen one cannot be read.
     */
    synchronized void ensureLoaded() {
        if (loadedKey == null) {
            String key = getCurrentSkin();
            if (key == null || !load(key)) {
                load(DEFAULT_SKIN);
            }
        }
    }

    /**
     * Reads the skin and makes it current; on failure the skin in use stays.
     */
    private synchronized boolean load(String skinKey) {
        if (skinKey == null) {
            return false;
        }
        File themeZip = null;
        String json;
        try {
            if (DEFAULT_SKIN.equals(skinKey)) {
                InputStream in = context.getAssets().open("skin/" + DEFAULT_SKIN + ".json");
                try {
                    json = IOUtils.toString(in, "UTF-8");
                } finally {
                    ToastUtil.closeQuietly(in);
                }
            } else {
                int version = getInstalledVersion(skinKey);
                if (version < 0) {
                    return false;
                }
                themeZip = new File(getSkinPath(skinKey, version));
                ZipFile zipFile = new ZipFile(themeZip);
                try {
                    ZipEntry entry = zipFile.getEntry("skin.json");
                    if (entry == null) {
                        return false;
                    }
                    json = IOUtils.toString(zipFile.getInputStream(entry), "UTF-8");
                } finally {
                    zipFile.close();
                }
            }
            JSONObject root = new JSONObject(json);
            Map<String, String> newColors = readMap(root.optJSONObject("colors"));
            Map<String, List<PageCache.SkinAttr>> newPages = new HashMap<String, List<PageCache.SkinAttr>>();
            JSONObject pages = root.optJSONObject("pages");
            if (pages != null) {
                Iterator<String> keys = pages.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Map<String, String> values = readMap(pages.getJSONObject(key));
                    for (String page : key.split(",")) {
                        List<PageCache.SkinAttr> attrs = newPages.get(page.trim());
                        if (attrs == null) {
                            attrs = new ArrayList<PageCache.SkinAttr>();
                            newPages.put(page.trim(), attrs);
                        }
                        for (Map.Entry<String, String> value : values.entrySet()) {
                            attrs.add(new PageCache.SkinAttr(value.getKey(), value.getValue()));
                        }
                    }
                }
            }
            Map<String, Map<String, String>> newViews = new HashMap<String, Map<String, String>>();
            JSONObject viewObjects = root.optJSONObject("views");
            if (viewObjects != null) {
                Iterator<String> keys = viewObjects.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    newViews.put(key, readMap(viewObjects.getJSONObject(key)));
                }
            }
            colors = newColors;
            views = newViews;
            zip = themeZip;
            drawables.clear();
            PageCache.setPages(newPages);
            loadedKey = skinKey;
            AppSettings.setSkinTheme(skinKey);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Map<String, String> readMap(JSONObject object) throws JSONException {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        }
        return map;
    }

    /**
     * The colour a value names: "#RRGGBB" / "#AARRGGBB", a colour of the skin, or a colour
     * resource of the app; 0 when it names none.
     */
    public int getColor(String value) {
        ensureLoaded();
        if (value == null) {
            return 0;
        }
        String color = colors.containsKey(value) ? colors.get(value) : value;
        if (color.startsWith("#")) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return 0;
            }
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(value, "color", context.getPackageName());
        return id != 0 ? res.getColor(id) : 0;
    }

    public Drawable getDrawable(String value) {
        Drawable.ConstantState state = getConstantState(value);
        return state != null ? state.newDrawable(context.getResources()) : null;
    }

    /**
     * A shared state each user makes its own drawable from: a colour, the theme's
     * drawable/NAME.png, or a drawable resource of the app; null when the value names none.
     */
    public synchronized Drawable.ConstantState getConstantState(String value) {
        ensureLoaded();
        if (value == null) {
            return null;
        }
        if (drawables.containsKey(value)) {
            return drawables.get(value);
        }
        Drawable.ConstantState state = null;
        Resources res = context.getResources();
        if (colors.containsKey(value) || value.startsWith("#")) {
            state = new ColorDrawable(getColor(value)).getConstantState();
        } else {
            if (zip != null) {
                state = readZipDrawable(res, value);
            }
            if (state == null) {
                int id = res.getIdentifier(value, "drawable", context.getPackageName());
                if (id != 0) {
                    state = res.getDrawable(id).getConstantState();
                }
            }
        }
        drawables.put(value, state);
        return state;
    }

    private Drawable.ConstantState readZipDrawable(Resources res, String name) {
        try {
            ZipFile zipFile = new ZipFile(zip);
            try {
                ZipEntry entry = zipFile.getEntry("drawable/" + name + ".png");
                if (entry != null) {
                    InputStream in = zipFile.getInputStream(entry);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ToastUtil.closeQuietly(in);
                    if (bitmap != null) {
                        return new BitmapDrawable(res, bitmap).getConstantState();
                    }
                }
            } finally {
                zipFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the view the background, text colour and image the skin names for key. What a skin
     * changed is kept as the layout had it and given back once a skin names nothing for it, so the
     * default skin, which names no views, brings back the layout's look.
     */
    void applyToView(String key, View view) {
        Map<String, String> values = views.get(key);
        Map<String, Object> layoutLook = layoutLooks.get(view);
        if (layoutLook == null) {
            if (values == null) {
                return;
            }
            layoutLook = new HashMap<String, Object>();
            layoutLooks.put(view, layoutLook);
        }
        for (String attr : new String[] {"background", "textColor", "src"}) {
            String value = values != null ? values.get(attr) : null;
            Object look;
            if (value != null) {
                look = "textColor".equals(attr) ? ColorStateList.valueOf(getColor(value)) : getDrawable(value);
                if (!layoutLook.containsKey(attr)) {
                    layoutLook.put(attr, lookOf(view, attr));
                }
            } else if (layoutLook.containsKey(attr)) {
                look = layoutLook.remove(attr);
            } else {
                continue;
            }
            if ("background".equals(attr)) {
                view.setBackgroundDrawable((Drawable) look);
            } else if ("textColor".equals(attr) && view instanceof TextView) {
                ((TextView) view).setTextColor((ColorStateList) look);
            } else if ("src".equals(attr) && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable((Drawable) look);
            }
        }
    }

    private static Object lookOf(View view, String attr) {
        if ("background".equals(attr)) {
            return view.getBackground();
        } else if ("textColor".equals(attr)) {
            return view instanceof TextView ? ((TextView) view).getTextColors() : null;
        }
        return view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
    }
}

package com.obbelix.bangbang.activity.setting;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.Theme;
import com.obbelix.bangbang.model.ThemeListBean;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.CircleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 皮肤主题：列出主题，下载、更新并使用。The list is cached (ThemeListCallback) and each item's
 * status is worked out from the skins SkinManager has on the device.
 */
public class SettingThemeActivity extends TitleBarActivity {

    /** Item views, each tagged with its Theme; the listeners keep this same list. */
    final List<View> themeViews = new ArrayList<View>();

    /** Label of the download button of a theme not yet downloaded, by theme name. */
    final Map<String, String> themeLabels = new HashMap<String, String>();

    BeatLoadingView loadingView;

    View previewView;

    List<Theme> themes;

    private ViewGroup themeLayout;

    private ThemeDownloadReceiver downloadReceiver = new ThemeDownloadReceiver(this);

    private void loadThemes() {
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
                new HashMap<String, String>(), ThemeListBean.class, new ThemeListCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * Works out the states in the background, then shows the items.
     *
     * @param isRequestSuccess true when the list came from a successful request, so a newer
     *                         version than the one on the device counts as an update
     */
    final void showThemes(List<Theme> list, boolean isRequestSuccess) {
        new ThemeListLoadTask(this, isRequestSuccess).executeCompat(list);
    }

    /**
     * Sets each theme's status from the skins on the device: NONE when none is, UPDATE when an
     * older version is and checkUpdate is set, APPLYED for the skin in use, DOWNLOADED otherwise.
     * Themes downloading keep their status. The default skin is always on the device.
     */
    final List<Theme> updateThemeStates(List<Theme> list, boolean checkUpdate) {
        List<Theme> result = new ArrayList<Theme>();
        if (list == null) {
            return result;
        }
        SkinManager skinManager = SkinManager.getInstance(getApplicationContext());
        String currentSkin = skinManager.getCurrentSkin();
        for (Theme theme : list) {
            if (theme == null) {
                continue;
            }
            result.add(theme);
            if (Theme.ThemeStatus.DOWNLOADING == theme.getStatus()
                    || Theme.ThemeStatus.UPDATING == theme.getStatus()) {
                continue;
            }
            int installed = SkinManager.DEFAULT_SKIN.equals(theme.getId()) ? theme.getVersion()
                    : skinManager.getInstalledVersion(theme.getId());
            if (installed < 0) {
                theme.setStatus(Theme.ThemeStatus.NONE);
            } else if (checkUpdate && installed < theme.getVersion()) {
                theme.setStatus(Theme.ThemeStatus.UPDATE);
            } else if (theme.getId().equals(currentSkin)) {
                theme.setStatus(Theme.ThemeStatus.APPLYED);
            } else {
                theme.setStatus(Theme.ThemeStatus.DOWNLOADED);
            }
        }
        return result;
    }

    /**
     * One item view per theme, its button set for the theme's status.
     */
    @SuppressLint("InflateParams")
    final List<View> buildThemeItems(List<Theme> list) {
        List<View> views = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Theme theme : list) {
            View item = inflater.inflate(R.layout.view_theme_item, null);
            item.setTag(theme);
            ImageView thumbView = (ImageView) item.findViewById(R.id.theme_item_thumb);
            String[] thumbnails = theme.getThumbnailUrls();
            if (thumbnails != null && thumbnails.length > 0) {
                ImageLoader.getInstance(getApplicationContext()).displayImage(thumbView, thumbnails[0]);
            }
            ((TextView) item.findViewById(R.id.skin_theme_item_name)).setText(theme.getName());
            CircleProgressBar progressBar = (CircleProgressBar) item.findViewById(R.id.skin_theme_item_progressbar);
            View mask = item.findViewById(R.id.theme_download_mask);
            Button button = (Button) item.findViewById(R.id.skin_theme_item_opt);
            TextView usedView = (TextView) item.findViewById(R.id.skin_theme_item_used);
            themeLabels.put(theme.getName(), getString(R.string.setting_theme_download));
            switch (theme.getStatus()) {
                case NONE:
                    button.setText(themeLabels.get(theme.getName()));
                    button.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.skin_setting_skindownload_icn), null, null, null);
                    break;
                case DOWNLOADING:
                case UPDATING:
                    button.setText("取消");
                    progressBar.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                    break;
                case UPDATE:
                    button.setText("更新");
                    break;
                case DOWNLOADED:
                    button.setText("使用");
                    break;
                case APPLYED:
                    button.setVisibility(View.GONE);
                    usedView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            button.setOnClickListener(new ThemeClickListener(this, theme, progressBar, mask, button,
                    usedView, themeViews));
            item.setOnClickListener(new ThemeItemClickListener(this, theme));
            views.add(item);
        }
        return views;
    }

    final void displayThemeItems(List<View> views) {
        themeLayout.removeAllViews();
        themeViews.clear();
        for (View view : views) {
            themeLayout.addView(view);
            themeViews.add(view);
        }
    }

    /**
     * While the thumbnails of a theme are open the items take no more taps; onResume enables them
     * again. Themes without thumbnails leave the list as it is.
     */
    final void disableThemes(String[] thumbnailUrls) {
        if (thumbnailUrls == null || thumbnailUrls.length == 0) {
            return;
        }
        for (View view : themeViews) {
            view.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_theme);
        loadingView = (BeatLoadingView) findViewById(R.id.setting_theme_loading);
        previewView = findViewById(R.id.setting_theme_preview);
        themeLayout = (ViewGroup) findViewById(R.id.setting_theme_list);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.download.downloading");
        filter.addAction("com.obbelix.bangbang.broadcast.download.stoped");
        registerReceiver(downloadReceiver, filter);

        loadThemes();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (View view : themeViews) {
            view.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }
}

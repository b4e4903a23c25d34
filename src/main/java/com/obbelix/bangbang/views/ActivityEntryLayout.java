/*
 * Shows an activity entry as a web page in a WebView that can be swiped away to a small icon and
 * swiped back. showEntry loads an entry's H5 url and chooses between the full page and the icon;
 * setEntry adopts an entry together with its stored state. Horizontal swipes, captured by
 * onInterceptTouchEvent and handled in onTouchEvent, call collapse or expand. EntryWebViewClient
 * expands the page once loading finishes while the state is SHOWED. The entry is saved as JSON
 * through AppSettings with its state index, and init restores the saved entry by posting
 * EntrySetupRunnable.
 */
package com.obbelix.bangbang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ActivityEntryLayout is for displaying activity entry
 */
public class ActivityEntryLayout extends FrameLayout {

    /**
     * Static, so the url set last is shared by every instance; refresh reloads it.
     */
    private static String currentUrl = "";
    private int touchSlop;
    private int downX = 0;
    /**
     * Becomes true once a move passes the touch slop; onTouchEvent sets it from hitsChild on down
     * and clears it after up or cancel.
     */
    private boolean intercepting = false;
    /**
     * True only between onPageFinished and the next onPageStarted; expand refuses to run while it
     * is false.
     */
    private boolean pageLoaded = false;
    private ExpandState state = ExpandState.SHOWED;
    private Context context;
    WebView webView;
    ImageView snapshotView;
    ActivityEntry entry;

    /**
     * Constructor of instances.
     */
    public ActivityEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Constructor of instances.
     */
    public ActivityEntryLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Gives the display status stored by saveEntry; setEntry maps the same numbers back, so the
     * two must change together.
     */
    private int stateToIndex(ExpandState state) {
        int index = -1;
        switch (state) {
            case COLLAPSED:
                index = 1;
                break;
            case HIDE:
                index = -1;
                break;
            case SHOWED:
                index = 0;
                break;
        }
        return index;
    }

    Bitmap getWebViewSnapshot(WebView webView) {
        return webView.getDrawingCache();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // The saved entry's setup is posted rather than run, so it happens after the constructor
        // has returned; a parse failure is printed and no entry is set up.
        String entryJson = AppSettings.getActivityEntry();
        if (StringUtils.isNotEmpty(entryJson)) {
            try {
                ActivityEntry entry = GsonHelper.getInstance().fromJson(entryJson,
                        ActivityEntry.class);
                post(new EntrySetupRunnable(this, entry));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupEntry(ActivityEntry entry, boolean setExpanded) {
        final int resId = R.id.activity_expand_container2;
        webView = (WebView) findViewById(resId);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(1);
        webView.setOnLongClickListener(new EntryLayoutThirdLongClickIgnorer(this));

        ImageView imageView = (ImageView) findViewById(R.id.skin_activity_icon_collapsed);
        Context context = getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            collapseToIcon();
        }
        imageView.setOnClickListener(new EntryLayoutSecondClickListener(this));

        // this.entry must be non-null here; coming from showEntry it is already the same entry, so
        // the act-id check always matches and setExpanded alone sends the entry to its icon
        // without initWebView.
        if (entry.getActId().equals(this.entry.getActId()) && setExpanded) {
            collapseToIcon();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        initWebView();
        SharedPrefs.putBoolean("user_prefs", "activity_expand", true);
    }

    /**
     * Compares the event's view-relative point with each visible child's hit rect, so a touch on
     * empty space returns false.
     */
    private boolean hitsChild(MotionEvent ev) {
        int count = getChildCount();
        Rect rect = new Rect();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the given entry together with the current display state.
     */
    final void saveEntry(ActivityEntry entry) {
        // The current state is written into the entry before serialising, so a later setEntry
        // restores the same state; if serialising fails, the error is printed and nothing is
        // saved.
        entry.setDisplayStatus(stateToIndex(state));
        try {
            AppSettings.setActivityEntry(GsonHelper.getInstance().toJson(entry));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collapse() {
        // snapshotView is assigned only by initWebView, which must have run first; the live page
        // is hidden and the snapshot slides right by the parent's width over 300 ms.
        snapshotView.clearAnimation();
        webView.setVisibility(View.INVISIBLE);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        anim.setAnimationListener(new ActivityEntryAnimListener(this));
        snapshotView.startAnimation(anim);
        state = ExpandState.COLLAPSED;
        Map<String, String> params = new HashMap<String, String>();
        params.put("v1", "1");
        EventLogger.logUserAction(getContext(), "101149", params);
    }

    /**
     * Sets the given entry.
     */
    final void setEntry(ActivityEntry entry) {
        if (entry == null) {
            return;
        }
        currentUrl = entry.getH5Url();
        this.entry = entry;
        initWebView();
        setVisibility(View.VISIBLE);
        switch (this.entry.getDisplayStatus()) {
            case -1:
                state = ExpandState.HIDE;
                break;
            case 0:
                state = ExpandState.SHOWED;
                break;
            case 1:
                state = ExpandState.COLLAPSED;
                break;
        }
    }

    final void expand() {
        // Without a loaded page or a network, only a toast is shown; onPageFinished calls this
        // again once loading ends while the state is SHOWED.
        if (!pageLoaded || !NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showToast(getContext(), R.string.convert_centre_no_network_toast);
            return;
        }

        View view = findViewById(R.id.skin_activity_icon_collapsed);
        snapshotView.clearAnimation();
        view.clearAnimation();

        webView.setVisibility(View.INVISIBLE);

        view.setVisibility(View.INVISIBLE);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(200);
        anim.setAnimationListener(new EntryLayoutAnimationListener(this));
        view.startAnimation(anim);

        state = ExpandState.SHOWED;

        Map<String, String> params = new HashMap<String, String>();
        params.put("v1", "2");
        EventLogger.logUserAction(getContext(), "101149", params);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.activity_expand_container2);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(1);
        webView.setOnLongClickListener(new EntryLayoutLongClickIgnorer(this));

        View view = findViewById(R.id.activity_expand_container2_snapshot);
        snapshotView = (ImageView) view;

        webView.setDrawingCacheEnabled(true);

        webView.setWebViewClient(new EntryWebViewClient());

        configureWebSettings(webView.getSettings());

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            collapseToIcon();
        }

        // enable onClick
        View imageView = findViewById(R.id.skin_activity_icon_collapsed);
        // The icon gets EntryLayoutClickListener here, while setupEntry sets
        // EntryLayoutSecondClickListener; whichever ran last is the one in effect.
        imageView.setOnClickListener(new EntryLayoutClickListener(this));
    }

    /**
     * Makes the entry layout collapse to small icon
     */
    public void collapseToIcon() {
        // Needs webView assigned, and entry must be non-null, because saveEntry writes the state
        // into it.
        webView.setVisibility(View.INVISIBLE);
        View imageView = findViewById(R.id.skin_activity_icon_collapsed);
        imageView.setVisibility(View.VISIBLE);

        state = ExpandState.COLLAPSED;
        saveEntry(entry);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        // App cache is turned on here and off three lines below, and the later call holds;
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        settings.setDomStorageEnabled(true);
    }

    /**
     * Loads and shows the given entry, then saves it.
     */
    public void showEntry(ActivityEntry entry) {
        int status;
        boolean notNil;

        if (entry == null || entry.getActId() == null || entry.getStatus() == null) {
            return;
        }

        currentUrl = entry.getH5Url();

        final int resId = R.id.activity_expand_container2;
        webView = (WebView) findViewById(resId);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(1);
        webView.setOnLongClickListener(new EntryLayoutSecondLongClickIgnorer(this));

        // The page starts loading before any state checks, so even an entry that returns early
        // below has its url loaded.
        webView.loadUrl(currentUrl);

        setVisibility(View.VISIBLE);

        boolean setExpanded = SharedPrefs.getBoolean2("user_prefs",
                "activity_expand", false);
        boolean newUser = SharedPrefs.getBoolean2("user_prefs", "is_new_user",
                false);
        // New-user countdown: a stored 1 becomes 0 here, which forgets the previous entry, resets
        // the state to SHOWED, ends new-user mode and treats the entry as not yet expanded.
        if (newUser) {
            int countdown = SharedPrefs.getInt2("user_prefs",
                    "is_new_user_countdown", 0) - 1;
            SharedPrefs.putInt("user_prefs", "is_new_user_countdown", countdown);
            if (countdown <= 0) {
                this.entry = null;
                state = ExpandState.SHOWED;
                SharedPrefs.putBoolean("user_prefs", "is_new_user", false);
                setExpanded = false;
            }
        }

        // status 1 means a first or different activity and logs 101147; status 0 means the same
        // activity with a changed status.
        status = 1;
        notNil = this.entry != null;

        // Same act id and same status means nothing changed, so the entry goes straight to its
        // icon; the new object is not stored, and collapseToIcon saves the previous one.
        if (notNil && entry.getActId().equals(this.entry.getActId())) {
            if (entry.getStatus().equals(this.entry.getStatus())) {
                collapseToIcon();
                return;
            }
            status = 0;
        }

        if (status != 0) {
            EventLogger.logUserAction(getContext(), "101147", null);
        }

        // An entry without a url hides the layout and sets HIDE, stored as -1 unless setupEntry
        // then collapses it to the icon.
        if (StringUtils.isEmpty(entry.getUrl())) {
            setVisibility(View.INVISIBLE);
            state = ExpandState.HIDE;
        } else {
            setVisibility(View.VISIBLE);
        }

        this.entry = entry;

        // setExpanded counts only when status is 0, and then setupEntry sends the entry to its
        // icon; status 1 always gets the full setup when online.
        setupEntry(entry, setExpanded && status == 0);
        saveEntry(this.entry);
    }

    /**
     * Reloads the page of the entry shown; nothing happens before an entry has been shown.
     */
    public void refresh() {
        if (webView != null) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Steps
     * <ul>
     * <li>Get the history x position on touch down</li>
     * <li>If current x movement is larger than touch slop then intercept motion</li>
     * </ul>
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so only single-pointer down and move match. intercepting
        // is never cleared here, so once a move passes the slop, events keep going to onTouchEvent
        // until it clears the flag.
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop) {
                    intercepting = true;
                }
                break;
        }

        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is kept only if it starts over a visible child; returning false on
                // down means this view gets no more events of that gesture.
                intercepting = hitsChild(event);
                return intercepting;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!intercepting) {
                    return true;
                }
                // With a slop of 16, a down at 100 and an up at 130 moves +30 and collapses a
                // shown entry; an up at 70 moves -30 and expands a collapsed one; HIDE reacts to
                // neither.
                if (event.getX() - downX > touchSlop && state == ExpandState.SHOWED) {
                    // Positive move: left to right
                    collapse();
                } else if (downX - event.getX() > touchSlop && state == ExpandState.COLLAPSED) {
                    // Negative move: right to left
                    expand();
                }
                intercepting = false;
                break;

        }
        return true;
    }

    /**
     * An enum of expand state.
     */
    private static enum ExpandState {
        SHOWED, COLLAPSED, HIDE;
    }

    /**
     * EntryWebViewClient.
     */
    public class EntryWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Marks the page ready for expand; while the state is SHOWED, the entry expands right
            // away.
            pageLoaded = true;
            if (ExpandState.SHOWED == state) {
                expand();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoaded = false;
            webView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override;
            // Urls with this prefix are handed to an activity as ACTION_VIEW intents instead of
            // loading in the WebView; all others get the default handling.
            if (url != null && url.startsWith("migu://xuebajun")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                override = true;
            } else {
                override = super.shouldOverrideUrlLoading(view, url);
            }
            return override;
        }
    }
}

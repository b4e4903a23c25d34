package com.obbelix.bangbang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obbelix.bangbang.activity.CommWebActivity;
import com.obbelix.bangbang.activity.pay.BuyClassActivity;

/**
 * 显示题目、解析等HTML内容或网页的WebView。页面通过 window.obbelix 回报内容高度、滚动位置、
 * 内容就绪和所选商品；页面里的http链接在CommWebActivity中打开。
 */
public class CommHtmlView extends WebView {

    /**
     * The page reported a new content height, in CSS pixels.
     */
    public interface OnViewSizeChangedListener {
        void onViewSizeChanged(CommHtmlView view, float contentHeight);
    }

    public interface OnCommHtmlViewListener {
        void onContentScroll(int canvasLeft, int canvasTop, int slide);

        void onContentReady();
    }

    /**
     * A page finished loading; url is the page's address.
     */
    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }

    /**
     * A page finished loading, whatever its address.
     */
    public interface OnContentLoadedListener {
        void onPageFinished();
    }

    public interface HtmlClickListener {
        void onHtmlClick(View v);
    }

    /**
     * A migu://xuebajun?subject link was tapped.
     */
    public interface OnSubjectUrlListener {
        void onSubjectUrl(String url);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    OnContentLoadedListener pageFinishedListener;
    OnPageFinishedListener pageUrlListener;
    OnSubjectUrlListener subjectListener;
    HtmlClickListener tapListener;
    OnCommHtmlViewListener commHtmlViewListener;
    BuyClassActivity.GoodsSelectListener goodsSelectListener;
    private OnViewSizeChangedListener viewSizeListener;
    private final GestureDetector gestureDetector;
    private boolean disallowTouch;
    private boolean scrollEnabled = true;
    private boolean customOnMeasure;

    public CommHtmlView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CommHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        addJavascriptInterface(new CommHtmlJsBridge(this), "obbelix");
        setWebViewClient(new CommHtmlWebViewClient(this));
        setWebChromeClient(new CommHtmlChromeClient(this));
        setBackgroundColor(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        gestureDetector = new GestureDetector(context, new CommHtmlGestureListener(this));
    }

    /**
     * Shows the HTML; relative links and images resolve against baseUrl.
     */
    public void loadHtml(String html, String baseUrl) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /**
     * Runs a script in the current page.
     */
    public void runScript(String script) {
        loadUrl("javascript:" + script);
    }

    /**
     * Opens a link of the page in CommWebActivity.
     */
    void openUrl(String url) {
        Intent intent = new Intent(getContext(), CommWebActivity.class);
        intent.putExtra("web_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    void onContentResized(float contentHeight) {
        if (customOnMeasure) {
            requestLayout();
        }
        if (viewSizeListener != null) {
            viewSizeListener.onViewSizeChanged(this, contentHeight);
        }
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
        viewSizeListener = listener;
    }

    public void setOnCommHtmlViewListener(OnCommHtmlViewListener listener) {
        commHtmlViewListener = listener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        pageUrlListener = listener;
    }

    public void setOnContentLoadedListener(OnContentLoadedListener listener) {
        pageFinishedListener = listener;
    }

    public void setOnSubjectUrlListener(OnSubjectUrlListener listener) {
        subjectListener = listener;
    }

    /**
     * Called on a single tap on the content.
     */
    public void setOnCommHtmlViewClickListener(HtmlClickListener listener) {
        tapListener = listener;
    }

    public void setGoodSelectListener(BuyClassActivity.GoodsSelectListener listener) {
        goodsSelectListener = listener;
    }

    /**
     * true leaves every touch to the parent, e.g. an option row that handles the click.
     */
    public void setDisallowTouch(boolean disallowTouch) {
        this.disallowTouch = disallowTouch;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * true makes the view as tall as its whole content, for use inside lists and scroll views.
     */
    public void setCustomOnMeasure(boolean customOnMeasure) {
        this.customOnMeasure = customOnMeasure;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customOnMeasure) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disallowTouch) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        if (!scrollEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}

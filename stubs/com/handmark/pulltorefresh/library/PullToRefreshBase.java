// Stand-in for the pull-to-refresh library's base view
// (com.handmark.pulltorefresh.library.PullToRefreshBase). A LinearLayout holding a header, the
// refreshable view (in a FrameLayout, so an empty view can lie over it) and a footer. Pulling the
// view at its start (or end) shows the header (or footer); releasing it past the header's own size
// starts a refresh: the header stays up with a progress bar and the refresh listener is called,
// until k() (refresh complete). setRefreshing() starts one from code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelix.util.ResourceIds;

public abstract class PullToRefreshBase extends LinearLayout {
    /** The header moves by the finger's distance divided by this. */
    static final float FRICTION = 2.0f;

    /**
     * Which ends may be pulled. The values are those of the ptrMode attribute.
     */
    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int attrValue;

        Mode(int attrValue) {
            this.attrValue = attrValue;
        }

        static Mode fromAttrValue(int value) {
            for (Mode mode : values()) {
                if (mode.attrValue == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * How the header's image follows a pull: ROTATE turns it with the pull, FLIP turns it over
     * once the pull is far enough to refresh. The values are those of the ptrAnimationStyle
     * attribute.
     */
    public enum AnimationStyle {
        ROTATE, FLIP;

        static AnimationStyle fromAttrValue(int value) {
            return value == 0x1 ? FLIP : ROTATE;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    /**
     * Tells a refresh from the start (pull down) from one at the end (pull up).
     */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private AnimationStyle animationStyle = AnimationStyle.ROTATE;
    private View refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingView headerLayout;
    private LoadingView footerLayout;
    private OnRefreshListener onRefreshListener;
    private OnRefreshListener2 onRefreshListener2;

    private boolean refreshing;
    /** A pull taken over from the refreshable view by touch interception. */
    private boolean beingDragged;
    /** A pull begun by the refreshable view scrolling past its edge. */
    private boolean overScrollPull;
    private float initialMotion;
    private float initialOtherMotion;
    private float lastMotion;
    private int pullDistance;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.animationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean vertical = isVertical();
        setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PullToRefresh);
            if (a.hasValue(ResourceIds.Styleable.PullToRefresh_ptrMode)) {
                mode = Mode.fromAttrValue(a.getInteger(ResourceIds.Styleable.PullToRefresh_ptrMode, 0));
            }
            if (a.hasValue(ResourceIds.Styleable.PullToRefresh_ptrAnimationStyle)) {
                animationStyle = AnimationStyle.fromAttrValue(
                        a.getInteger(ResourceIds.Styleable.PullToRefresh_ptrAnimationStyle, 0));
            }
            a.recycle();
        }

        refreshableView = a(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        headerLayout = new LoadingView(context, true);
        footerLayout = new LoadingView(context, false);
        addView(headerLayout.root);
        if (vertical) {
            addView(refreshableViewWrapper, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        } else {
            addView(refreshableViewWrapper, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        addView(footerLayout.root);
    }

    /**
     * Creates the view that is pulled; called once, from the constructor.
     */
    protected abstract View a(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * True when the refreshable view shows its very start, so a pull from the start may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its very end, so a pull from the end may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    public final View getRefreshableView() {
        return refreshableView;
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            if (!refreshing) {
                resetPull();
            }
        }
    }

    /**
     * The end last pulled or refreshing: PULL_FROM_START or PULL_FROM_END.
     */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        onRefreshListener2 = listener;
    }

    /**
     * isRefreshing.
     */
    public final boolean j() {
        return refreshing;
    }

    /**
     * onRefreshComplete: hides the header or footer of the refresh in progress.
     */
    public final void k() {
        if (refreshing) {
            refreshing = false;
            resetPull();
        }
    }

    /**
     * Shows the refreshing header (the footer when only the end may be pulled) and calls the
     * refresh listener. Does nothing while refreshing or when the mode is DISABLED.
     */
    public final void setRefreshing() {
        if (!refreshing && mode != Mode.DISABLED) {
            startRefreshing(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        lastMotion = primaryMotion(event);
        if (overScrollPull) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_MOVE) {
                updatePull(lastMotion - initialMotion);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                overScrollPull = false;
                finishPull();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || overScrollPull) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialMotion = primaryMotion(event);
                initialOtherMotion = otherMotion(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || refreshing) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over a plain empty view.
                if (isReadyForPullStart() || isReadyForPullEnd()) {
                    initialMotion = primaryMotion(event);
                    initialOtherMotion = otherMotion(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event);
                }
                if (beingDragged) {
                    updatePull(primaryMotion(event) - initialMotion);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    finishPull();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Called through c.a when the refreshable view scrolls past an edge. A touch-driven
     * over-scroll at an end the mode lets be pulled becomes a pull, followed until the finger
     * lifts.
     */
    final void onRefreshableViewOverScrolled(int delta, boolean isTouchEvent) {
        if (!isTouchEvent || refreshing || beingDragged || overScrollPull) {
            return;
        }
        if (delta < 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
        } else if (delta > 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        overScrollPull = true;
        initialMotion = lastMotion;
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL;
    }

    private boolean isPullToRefreshEnabled() {
        return mode.permitsPullFromStart() || mode.permitsPullFromEnd();
    }

    private float primaryMotion(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    private float otherMotion(MotionEvent event) {
        return isVertical() ? event.getX() : event.getY();
    }

    /**
     * Starts a pull once the finger has moved past the touch slop along the scroll direction,
     * towards an end that may be pulled and that the refreshable view shows.
     */
    private void checkStartDrag(MotionEvent event) {
        if (refreshing) {
            return;
        }
        float diff = primaryMotion(event) - initialMotion;
        float otherDiff = otherMotion(event) - initialOtherMotion;
        if (Math.abs(diff) <= touchSlop || Math.abs(diff) <= Math.abs(otherDiff)) {
            return;
        }
        if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
        } else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        beingDragged = true;
        initialMotion = primaryMotion(event);
    }

    /**
     * rawDiff is the finger's travel since the pull began, positive towards the end.
     */
    private void updatePull(float rawDiff) {
        float towardsPull = currentMode == Mode.PULL_FROM_START ? rawDiff : -rawDiff;
        pullDistance = Math.max(0, Math.round(towardsPull / FRICTION));
        loadingView(currentMode).showPull(pullDistance);
    }

    private void finishPull() {
        LoadingView view = loadingView(currentMode);
        if (pullDistance > 0 && pullDistance >= view.getRefreshThreshold()) {
            startRefreshing(currentMode);
        } else {
            resetPull();
        }
    }

    private void startRefreshing(Mode end) {
        refreshing = true;
        currentMode = end;
        pullDistance = 0;
        loadingView(end).showRefreshing();
        loadingView(end == Mode.PULL_FROM_START ? Mode.PULL_FROM_END : Mode.PULL_FROM_START).reset();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (end == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void resetPull() {
        pullDistance = 0;
        headerLayout.reset();
        footerLayout.reset();
    }

    private LoadingView loadingView(Mode end) {
        return end == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    /**
     * The header or footer: the pull-to-refresh header layout with an image, a progress bar and a
     * label. While pulled it is as tall (or wide) as the pull; while refreshing, its own size.
     */
    private final class LoadingView {
        final View root;
        private final ImageView image;
        private final ProgressBar progress;
        private final TextView text;
        private final int pullLabel;
        private final int releaseLabel;
        private final int refreshingLabel;
        private int refreshThreshold = -1;

        LoadingView(Context context, boolean start) {
            root = LayoutInflater.from(context).inflate(isVertical()
                    ? ResourceIds.Layout.pull_to_refresh_header_vertical
                    : ResourceIds.Layout.pull_to_refresh_header_horizontal, PullToRefreshBase.this, false);
            image = (ImageView) root.findViewById(ResourceIds.Id.pull_to_refresh_image);
            progress = (ProgressBar) root.findViewById(ResourceIds.Id.pull_to_refresh_progress);
            text = (TextView) root.findViewById(ResourceIds.Id.pull_to_refresh_text);
            if (animationStyle == AnimationStyle.ROTATE) {
                image.setImageResource(ResourceIds.Drawable.pull_default_ptr_rotate);
            }
            if (start) {
                pullLabel = ResourceIds.Strings.pull_to_refresh_pull_label;
                releaseLabel = ResourceIds.Strings.pull_to_refresh_release_label;
                refreshingLabel = ResourceIds.Strings.pull_to_refresh_refreshing_label;
            } else {
                pullLabel = ResourceIds.Strings.pull_to_refresh_from_bottom_pull_label;
                releaseLabel = ResourceIds.Strings.pull_to_refresh_from_bottom_release_label;
                refreshingLabel = ResourceIds.Strings.pull_to_refresh_from_bottom_refreshing_label;
                // the footer's arrow points the other way
                image.setScaleY(-1f);
            }
            reset();
        }

        /**
         * The pull needed to refresh: the view's own size along the scroll direction.
         */
        int getRefreshThreshold() {
            if (refreshThreshold < 0) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                root.measure(unspecified, unspecified);
                refreshThreshold = Math.max(1, isVertical() ? root.getMeasuredHeight() : root.getMeasuredWidth());
            }
            return refreshThreshold;
        }

        void showPull(int distance) {
            boolean farEnough = distance >= getRefreshThreshold();
            text.setText(farEnough ? releaseLabel : pullLabel);
            if (animationStyle == AnimationStyle.ROTATE) {
                image.setRotation(360f * distance / getRefreshThreshold());
            } else {
                image.setRotation(farEnough ? 180f : 0f);
            }
            setSize(distance);
            root.setVisibility(View.VISIBLE);
        }

        void showRefreshing() {
            text.setText(refreshingLabel);
            image.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            setSize(ViewGroup.LayoutParams.WRAP_CONTENT);
            root.setVisibility(View.VISIBLE);
        }

        void reset() {
            root.setVisibility(View.GONE);
            text.setText(pullLabel);
            image.setRotation(0f);
            image.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            setSize(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private void setSize(int size) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (isVertical()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = size;
            } else {
                lp.width = size;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            root.setLayoutParams(lp);
        }
    }
}

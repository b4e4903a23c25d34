/*
 * Builds its children from an Adapter and stacks them top to bottom, in one column or in rows of
 * two when the styled flag at index 0 is true. setAdapter registers AdapterDataObserver, whose
 * onChanged replaces every child with a fresh adapter view. onMeasure and onLayout then take the
 * one- or two-column path. All touches are intercepted and handled in onTouchEvent, which tracks
 * one pressed child and shows its pressed state after the tap timeout. On release it reports the
 * child's index to OnItemClickListener, or calls performClick when no listener is set.
 */
package com.obbelix.bangbang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.cmread.xueba.Attrs;
import com.obbelix.util.ToastUtil;

/**
 * AnswerListView a simple layout that use an adapter to layout its children in top-down fashion.
 *
 */
public class AnswerListView extends ViewGroup {
    /**
     * Both spacings start in dp, and readAttributes converts them to pixels once in every
     * constructor, before any measuring.
     */
    private int verticalSpacing = 10; //dp
    private int horizontalSpacing = 10; //dp
    private Rect hitRect = new Rect();
    private Adapter adapter;
    private OnItemClickListener itemClickListener;
    private View pressedView = null;
    private boolean twoColumns = false;

    private DataSetObserver dataObserver = new AdapterDataObserver();
    private PressedRunnable pressRunnable = new PressedRunnable();
    /**
     * The reset runnable posted on the last release, kept so a quick next tap can cancel it.
     */
    Runnable pendingRunnable = null;

    /**
     * Sets the item click listener
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Constructor of instances.
     */
    public AnswerListView(Context context) {
        super(context);
        readAttributes(null);
    }

    /**
     * Constructor of instances.
     */
    public AnswerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Constructor of instances.
     */
    public AnswerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Linear search by identity; -1 means the view is not a child, and since onChanged adds views
     * in adapter order, the index equals the adapter position.
     */
    private int positionOfChild(View view) {
        int index = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == view) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void measureSingleColumn(int wSpec, int hSpec) {
        int maxWidth = MeasureSpec.getSize(wSpec);
        // A width size of 0 measures the whole view as 0 by 0 and skips measuring the children.
        if (maxWidth == 0) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        int maxHeight = MeasureSpec.getSize(hSpec);
        int widthInternal = maxWidth - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int maxItemHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child gets exactly the inner width and any height it asks for.
            child.measure(MeasureSpec.makeMeasureSpec(widthInternal, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxItemHeight += child.getMeasuredHeight();
            // Spacing follows every child, the last one included: three 100 px children with 30 px
            // spacing total 390 px.
            maxItemHeight += verticalSpacing;
        }

        // With no children, the height falls back to 512 px.
        if (maxItemHeight <= 0) {
            maxItemHeight = 512;
        }

        // Only the size of the height spec is used, whatever its mode; a nonzero size caps the
        // height, so 390 becomes 300 under a 300 px limit.
        if (maxItemHeight > maxHeight && maxHeight != 0) {
            maxItemHeight = maxHeight;
        }

        this.setMeasuredDimension(maxWidth, maxItemHeight);
    }

    private void readAttributes(AttributeSet attrs) {
        verticalSpacing = ToastUtil.dip2px(this.getContext(), verticalSpacing);
        horizontalSpacing = ToastUtil.dip2px(this.getContext(), horizontalSpacing);

        // Without an AttributeSet the flag is not read, and the list stays single-column.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.AnswerListView);
        // index 0: two-column layout flag
        twoColumns = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    /**
     * Layout all the children in top-down fashion
     */
    private void layoutSingleColumn(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int maxHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Rows start at y 0 of the view and at the left padding; top padding is not added.
            child.layout(getPaddingLeft(), maxHeight, width + getPaddingLeft(), maxHeight + height);
            maxHeight += height;
            maxHeight += verticalSpacing;
        }
    }

    private void measureTwoColumns(int wSpec, int hSpec) {
        int maxWidth = MeasureSpec.getSize(wSpec);
        if (maxWidth == 0) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        int maxHeight = MeasureSpec.getSize(hSpec);

        // while we're spreading answers into two columns, we calculate the width of every single column
        final int paddingHorizontal = getPaddingLeft() + getPaddingRight() + horizontalSpacing;
        // Two columns share the inner width minus one gap: a width of 720 with 20 px padding on
        // each side and 30 px spacing gives (720 - 70) / 2 = 325 px per column.
        int widthInternal = (maxWidth - paddingHorizontal) / 2;

        int count = getChildCount();
        int maxItemHeight = 0;
        int prevItemHeight = -1;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(widthInternal, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // Even indexes start a row and only record their height; the odd partner adds the
            // taller of the two, plus spacing.
            if (i % 2 == 0) {
                // [0][1]
                // [2][3]
                // [4][5]
                prevItemHeight = child.getMeasuredHeight();
            } else {
                int nextItemHeight = child.getMeasuredHeight();
                maxItemHeight += Math.max(prevItemHeight, nextItemHeight);
                maxItemHeight += verticalSpacing;
            }
        }
        // An odd count leaves a last row with only a left child: heights 100, 140 and 80 give rows
        // of 140 and 80, each plus spacing.
        if (count % 2 == 1) {
            // the last row holds a single left child
            maxItemHeight += prevItemHeight;
            maxItemHeight += verticalSpacing;
        }

        if (maxItemHeight <= 0) {
            maxItemHeight = 512;
        }

        if (maxItemHeight > maxHeight && maxHeight != 0) {
            maxItemHeight = maxHeight;
        }

        this.setMeasuredDimension(maxWidth, maxItemHeight);
    }

    /**
     * Layout the children in two columns, row by row from the top
     */
    private void layoutTwoColumns(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int maxHeight = 0;

        for (int i = 0; i < count; i += 2) {
            View leftChild = getChildAt(i);
            View rightChild = null;

            int leftChildHeight = leftChild.getMeasuredHeight();
            int heightMax = leftChildHeight;
            int rightChildHeight = -1;
            if (i + 1 < count) {
                rightChild = getChildAt(i + 1);
                rightChildHeight = rightChild.getMeasuredHeight();
                heightMax = Math.max(leftChildHeight, rightChildHeight);
            }

            // The shorter child of a row is centred vertically: with left 100 and right 140, the
            // left child sits 20 px below the row top.
            int leftChildTop = maxHeight + (heightMax - leftChildHeight) / 2;
            int leftChildLeft = getPaddingLeft();
            int leftChildRight = leftChildLeft + leftChild.getMeasuredWidth();
            int leftChildBottom = leftChildTop + leftChildHeight;
            leftChild.layout(leftChildLeft, leftChildTop, leftChildRight, leftChildBottom);
            if (rightChild == null) {
                break;
            }

            int rightChildTop = maxHeight + (heightMax - rightChildHeight) / 2;
            // The right child starts one gap after the left child's right edge and takes the left
            // child's measured width, which measureTwoColumns made equal to its own.
            int rightChildLeft = leftChild.getRight() + horizontalSpacing;
            int rightChildRight = rightChildLeft + leftChild.getMeasuredWidth();
            int rightChildBottom = rightChildTop + rightChildHeight;
            rightChild.layout(rightChildLeft, rightChildTop, rightChildRight, rightChildBottom);

            maxHeight += heightMax;
            maxHeight += verticalSpacing;
        }

    }

    /**
     * Returns the adapter.
     */
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children and handled in onTouchEvent, which stands in for
        // their press and click handling.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (twoColumns) {
            layoutTwoColumns(changed, l, t, r, b);
        } else {
            layoutSingleColumn(changed, l, t, r, b);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (twoColumns) {
            measureTwoColumns(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureSingleColumn(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Adding the scroll offset puts the touch in the same coordinates as the children's hit
        // rects.
        int scrollX = (int) (x + getScrollX());
        int scrollY = (int) (y + getScrollY());

        Rect hitRect = this.hitRect;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int count = getChildCount();
                pressedView = null;
                // Only visible, clickable children are candidates; the loop does not stop at a
                // hit, so when hit rects overlap, the lowest-index child hit is the one kept.
                for (int i = count - 1; i >= 0; --i) {
                    final View v = getChildAt(i);
                    final int childVisibility = v.getVisibility();
                    if (childVisibility != View.VISIBLE) {
                        continue;
                    }
                    final boolean clickable = v.isClickable();
                    if (!clickable) {
                        continue;
                    }

                    v.getHitRect(hitRect);
                    if (hitRect.contains(scrollX, scrollY)) {
                        pressedView = v;
                        removeCallbacks(pressRunnable);
                        pressRunnable.setTarget(v);
                        // Pressed state appears only after the tap timeout, so a move that soon
                        // leaves the child never shows it.
                        postDelayed(pressRunnable, ViewConfiguration.getTapTimeout());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (pressedView != null) {
                    View v = pressedView;
                    v.getHitRect(hitRect);

                    if (hitRect.contains(scrollX, scrollY)) {
                        // A tap shorter than the tap timeout has not shown its pressed state yet,
                        // so the delayed press is cancelled and applied now, and any reset still
                        // pending from an earlier tap is removed.
                        if (!v.isPressed()) {
                            removeCallbacks(pressRunnable);
                            v.setPressed(true);
                            if (pendingRunnable != null) {
                                removeCallbacks(pendingRunnable);
                            }
                        }

                        Runnable resetPress = new AnswerListResetRunnable(this, v);
                        pendingRunnable = resetPress;
                        postDelayed(resetPress, 10);

                        // The click goes to the listener with the child's index when one is set,
                        // otherwise to the child's own click handling; pressedView is not cleared
                        // here.
                        int position = positionOfChild(v);
                        if (itemClickListener != null && position != -1) {
                            itemClickListener.onItemClick(this, v, position);
                        } else {
                            v.performClick();
                        }

                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (pressedView != null) {
                    View v = pressedView;

                    removeCallbacks(pressRunnable);
                    v.setPressed(false);
                    pressedView = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedView != null) {
                    View v = pressedView;
                    v.getHitRect(hitRect);
                    // Leaving the child's rect during a move cancels the press, so a later release
                    // there clicks nothing.
                    if (!hitRect.contains(scrollX, scrollY)) {
                        v.setPressed(false);
                        pressedView = null;
                        removeCallbacks(pressRunnable);
                    }
                }
                break;

        }

        return true;
    }

    /**
     * Sets the adapter
     */
    public void setAdapter(Adapter adapter) {
        // The previous adapter is detached first so its changes no longer rebuild this view; the
        // new adapter must be non-null, since it is registered without a check.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        // Calling onChanged directly builds the children now instead of waiting for the adapter to
        // report a change.
        dataObserver.onChanged();
        requestLayout();
    }

    /**
     * Observe the data changes in the adapter
     */
    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Every change rebuilds all children, passing no convertView or parent, so no adapter
            // view is reused.
            removeAllViews();
            for (int i = 0; i < adapter.getCount(); ++i) {
                View v = adapter.getView(i, null, null);
                addView(v);
            }
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    }

    private class PressedRunnable implements Runnable {
        private View target;

        public void setTarget(View target) {
            this.target = target;
        }

        @Override
        public void run() {
            // target is whatever setTarget last set; one instance serves every press.
            target.setPressed(true);
        }
    }

    /**
     * OnItemClickListener defines callback for AnswerListView item click
     * @see AnswerListView
     */
    static public interface OnItemClickListener {
        public void onItemClick(AnswerListView listView, View item, int position);
    }

}

/*
 * Stacks a content layer over a back layer and lets a vertical drag pull the content down by up to
 * contentOffset px to reveal the back layer. dispatchTouchEvent does this only while a
 * ChecklistCallback is set and moves the content through moveContent. On release or cancel it
 * settles the content fully open or closed with the Scroller, which SearchViewScroller steps frame
 * by frame. moveContent and the settle animations keep the content scrollY between -contentOffset
 * and 0, where negative means open.
 */
package com.obbelix.bangbang.activity.feed.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class WrapFeedSearchView extends RelativeLayout {
	/**
	 * Without a checklister, dispatchTouchEvent skips all pull handling; canPull decides whether a
	 * drag at scroll 0 may start opening the content.
	 */
	public static interface ChecklistCallback {
		boolean canPull();
	}

	public static interface TouchCallback {
		void onTouchDown();
	}

	private static final Interpolator INTERPOLATOR = new QuinticEaseOutInterpolator();
	/**
	 * Used only by smoothClose; release and cancel settle in 200 or 300 ms.
	 */
	private final int scrollDuration = 600;
	/**
	 * Pull limit and open position, in raw pixels with no density scaling.
	 */
	private int contentOffset = 180; // px
	Scroller scroller;
	private Runnable scrollRunnable;
	SlidingContentLayout contentView;
	private SlidingBackLayout backView;

	/**
	 * themeId is ignored; the activity only serves as the context.
	 */
	public WrapFeedSearchView(Activity activity, int themeId) {
		this(activity, null);
	}

	public WrapFeedSearchView(Context context) {
		this(context, null);
	}

	public WrapFeedSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrapFeedSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init
		scrollRunnable = new SearchViewScroller(this);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		density = getResources().getDisplayMetrics().density;
		// Vertical fling threshold; for example, density 3 gives 1500 px/s.
		flingThreshold = (int) (500 * density);

		scroller = new Scroller(context, INTERPOLATOR);

		backView = new SlidingBackLayout(context);
		RelativeLayout.LayoutParams lpBack = new LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		addView(backView, lpBack);

		contentView = new SlidingContentLayout(context);
		RelativeLayout.LayoutParams lpContent = new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(contentView, lpContent);
	}

	/**
	 * dy is the finger's travel since the last event plus the carried sub-pixel remainder, and a
	 * downward move makes it negative, opening the content. For example, scrollY -50, last Y 100
	 * and new Y 130.4 give dy -30.4, a scrollBy of -30 to -80 and a remainder of -0.4. Results
	 * past 0 or -contentOffset snap to that bound, and steps under one pixel leave the content in
	 * place.
	 */
	private void moveContent(float y) {
		float dy = lastMotionY + fractionalOffset - y;
		int newScrollY = contentView.getScrollY() + (int) dy;
		if (newScrollY > 0) {
			if (contentView.getScrollY() != 0) {
				contentView.scrollTo(0, 0);
			}
		} else if (newScrollY < -contentOffset) {
			contentView.scrollTo(0, -contentOffset);
		} else if (Math.abs(dy) >= 1.0f) {
			contentView.scrollBy(0, (int) dy);
			fractionalOffset = dy - (int) dy;
		}
		lastMotionY = y;
	}

	private boolean isDragging = false;
	private int touchSlop;
	private int flingThreshold;
	private int maxFlingVelocity;
	private float density;

	private int activePointerId;

	private float lastMotionX;
	private float lastMotionY;
	private float fractionalOffset;

	private VelocityTracker velocityTracker;

	private float initialY;

	private ChecklistCallback checklister;
	private TouchCallback touchCallback;

	/**
	 * A drag starts once the vertical distance since ACTION_DOWN exceeds both touch slop and the
	 * horizontal distance from the down X. For example, with slop 24, a down at (100,100) and a
	 * move to (110,130), 30 > 10 and 30 > 24.
	 */
	private void updateDragState(float x, float y) {
		int xDiff = (int) Math.abs(x - lastMotionX);
		int yDiff = (int) Math.abs(y - initialY);

		if (yDiff > xDiff && yDiff > touchSlop) {
			isDragging = true;
		} else {
			isDragging = false;
		}
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Animates from the current open distance to 0 over 600 ms, cancelling any running animation
	 * first.
	 */
	public void smoothClose() {
		int contentScrollY = Math.abs(contentView.getScrollY());
		scroller.forceFinished(true);
		scroller.startScroll(0, contentScrollY, 0, -contentScrollY, scrollDuration);
		post(scrollRunnable);
	}

	/**
	 * With reset, the content jumps straight to the new open position; otherwise its scroll stays
	 * until the next moveContent clamps it.
	 */
	public void setContentOffset(int offsetPx, boolean reset) {
		contentOffset = offsetPx;
		if (reset) {
			contentView.scrollTo(0, -offsetPx);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (checklister == null) {
			return super.dispatchTouchEvent(event);
		}

		// Tracked before the switch so the ACTION_UP event itself counts in the velocity and a
		// tracker always exists there.
		trackVelocity(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				activePointerId = event.getPointerId(0);
				lastMotionY = event.getY();
				lastMotionX = event.getX();
				initialY = event.getY();
				if (touchCallback != null) {
					touchCallback.onTouchDown();
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				final float currentX = event.getX();
				final float currentY = event.getY();

				if (isDragging) {
					// Partly open content follows the finger in both directions, and the move is
					// not passed to children.
					if (contentView.getScrollY() != 0) {
						moveContent(currentY);
						return true;
					}
					if (checklister.canPull()) {
						if (contentView.getScrollY() == 0 && currentY < lastMotionY) {
							lastMotionY = currentY;
							return super.dispatchTouchEvent(event);
						}
						moveContent(currentY);
						return true;
					} else {
						lastMotionY = currentY;
						return super.dispatchTouchEvent(event);
					}
				} else {
					updateDragState(currentX, currentY);
					lastMotionY = currentY;
					return super.dispatchTouchEvent(event);
				}
			}
			case MotionEvent.ACTION_UP: {
				isDragging = false;
				VelocityTracker velocityTracker = this.velocityTracker;
				// Pixels per second, capped at maxFlingVelocity; a positive Y value means the
				// finger moved down.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

				final int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
				int xVelocity = (int) velocityTracker.getXVelocity(activePointerId);
				boolean fling = Math.abs(initialVelocity) > flingThreshold
						&& Math.abs(initialVelocity) > Math.abs(xVelocity);
				final int contentOffset = this.contentOffset;
				if (contentView.getScrollY() != 0) {
					int contentScrollY = Math.abs(contentView.getScrollY());
					if (fling) {
						// A fast downward fling opens fully in 200 ms and enables the back layer's
						// children; an upward fling closes.
						if (initialVelocity > 0) {
							backView.setChildrenEnabled(true);
							if (contentOffset != contentScrollY) {
								scroller.forceFinished(true);
								scroller.startScroll(0, contentScrollY, 0, contentOffset - contentScrollY, 200);
								post(scrollRunnable);
								backView.dispatchTouchEvent(event); // 分发事件给backview
								// Only backView receives this up event; the content's children do
								// not.
								return false;
							}
						} else {
							backView.setChildrenEnabled(false);
							if (contentScrollY != 0) {
								scroller.forceFinished(true);
								scroller.startScroll(0, contentScrollY, 0, -contentScrollY, 200);
								post(scrollRunnable);
								backView.dispatchTouchEvent(event); // 分发事件给backview
								return false;
							}
						}
					} else {
						// Without a fling the nearer end wins: with offset 180, a pull of 90 opens
						// (180 >= 180) and a pull of 89 closes, in 300 ms.
						if (2 * contentScrollY >= contentOffset) {
							backView.setChildrenEnabled(true);
							if (contentOffset != contentScrollY) {
								scroller.forceFinished(true);
								scroller.startScroll(0, contentScrollY, 0, contentOffset - contentScrollY, 300);
								post(scrollRunnable);
								backView.dispatchTouchEvent(event); // 分发事件给backview
								return false;
							}
						} else {
							backView.setChildrenEnabled(false);
							if (contentScrollY != 0) {
								scroller.forceFinished(true);
								scroller.startScroll(0, contentScrollY, 0, -contentScrollY, 300);
								post(scrollRunnable);
								backView.dispatchTouchEvent(event); // 分发事件给backview
								return false;
							}
						}
					}
				}
				releaseVelocityTracker();
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				isDragging = false;
				releaseVelocityTracker();
				// Same halfway rule as a slow release, but the event is not forwarded to backView.
				int contentScrollY = Math.abs(contentView.getScrollY());
				if (contentScrollY != 0) {
					boolean open = 2 * contentScrollY >= contentOffset;
					backView.setChildrenEnabled(open);
					scroller.forceFinished(true);
					scroller.startScroll(0, contentScrollY, 0, (open ? contentOffset : 0) - contentScrollY, 300);
					post(scrollRunnable);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void setBackContent(View v) {
		backView.setContent(v);
	}

	public void setChecklister(ChecklistCallback checklister) {
		this.checklister = checklister;
	}

	public void setContent(View view) {
		contentView.setContent(view);
	}

	public void setOnObbelixTouchLisenter(TouchCallback callback) {
		this.touchCallback = callback;
	}
}

/*
 * A LinearLayout that inflates the given layout, or a default one when the id is 0, and reports
 * finger movement as whole-pixel deltas to an OnDragListener. onInterceptTouchEvent and onTouch
 * share the anchor fields lastRawX and lastRawY. ACTION_DOWN resets the anchor, and each
 * ACTION_MOVE reports the change since it. The intercept path sees moves while a child is handling
 * the touch, and onTouch covers gestures that no child takes.
 */
package com.obbelix.bangbang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cmread.xueba.R;


@SuppressLint("NewApi")
public class DragLayout extends LinearLayout implements View.OnTouchListener {

	private static final String TAG = DragLayout.class.getSimpleName();

	/**
	 * May be null; moves then still advance the anchor but nobody is told.
	 */
	private OnDragListener dragListener;
	private float lastRawX;
	private float lastRawY;

	public DragLayout(Context context,int layoutRes) {
		super(context);
		inflateLayout(context,layoutRes);
	}

	private void inflateLayout(Context context,int layoutRes) {
		if(layoutRes!=0){
			LayoutInflater.from(context).inflate(layoutRes, this);
		}else{
			LayoutInflater.from(context).inflate(R.layout.view_feed_search_drag, this);
		}
		setOnTouchListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			lastRawX = ev.getRawX();
			lastRawY = ev.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep deltas correct even while the listener moves this view.
			// The int cast drops fractions; the anchor advances only by the reported amount, so the
			// remainder carries into later moves.
			final int relativeX = (int) (ev.getRawX() - lastRawX);
			final int relativeY = (int) (ev.getRawY() - lastRawY);
			// Example: with the anchor at 100, a raw 103.7 gives delta 3 and anchor 103; a next
			// raw of 104.5 gives delta 1 and anchor 104.
			lastRawX += relativeX;
			lastRawY += relativeY;
			if (dragListener != null) {
				dragListener.onDrag(relativeX, relativeY, true);
			}
			break;
		default:
			break;
		}
		// Returns the parent's answer rather than true, so children keep the gesture and this
		// method only observes it.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			lastRawX = ev.getRawX();
			lastRawY = ev.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			final int relativeX = (int) (ev.getRawX() - lastRawX);
			final int relativeY = (int) (ev.getRawY() - lastRawY);
			lastRawX += relativeX;
			lastRawY += relativeY;
			if (dragListener != null) {
				dragListener.onDrag(relativeX, relativeY, true);
			}
			break;
		default:
			break;
		}
		// Returning true consumes the gesture, so later ACTION_MOVE events keep arriving here.
		return true;
	}

	public void setDragListener(OnDragListener dragListener) {
		this.dragListener = dragListener;
	}

	public interface OnDragListener {
		public void onDrag(int deltaX, int deltaY, boolean isTouch);
	}

}

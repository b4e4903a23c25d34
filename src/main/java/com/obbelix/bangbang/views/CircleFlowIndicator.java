package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片栏下方的圆点，当前页为实心高亮色
 */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;
	private float radius;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
		activePaint.setStyle(Paint.Style.FILL);
		inactivePaint.setStyle(Paint.Style.FILL);
	}

	public void setActiveColor(int color) {
		activePaint.setColor(color);
		invalidate();
	}

	public void setInactiveColor(int color) {
		inactivePaint.setColor(color);
		invalidate();
	}

	/**
	 * @param pager the gallery the dots follow
	 */
	public void setCount(View pager, int count) {
		this.count = count;
		// A single page needs no dots.
		setVisibility(count > 1 ? VISIBLE : INVISIBLE);
		requestLayout();
		invalidate();
	}

	public void setSelection(View pager, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * radius * 4, cy, radius, i == current ? activePaint : inactivePaint);
		}
	}
}

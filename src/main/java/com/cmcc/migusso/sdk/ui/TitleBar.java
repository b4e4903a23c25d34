/*
 * Builds a title bar in code with a back image at the left, a centered title, an optional right
 * text and a 1dp bottom underline, all added in the constructor. The back image is shown from the
 * start, while title, right text and underline begin GONE and appear only through their setters.
 * Each init method creates fresh LayoutParams in the shared params field before attaching its
 * view, so the views do not share layout settings.
 */
package com.cmcc.migusso.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

public class TitleBar extends RelativeLayout {
	private final static float HEIGHT = 41;
	private final static int TEXT_COLOR = 0xff222222;
	private final static float BACK_WIDTH = 20;
	private final static float BACK_HEIGHT = 20;
	private final static float BACK_MARGIN_LEFT = 17;
	private final static float MARGIN_RIGHT = 17;
	private final static float TEXT_SIZE = 16;
	private final static float RIGHT_TEXT_SIZE = 16;
	private final static int RIGHT_TEXT_COLOR = 0xff3a3a3a;
	private ImageView leftImgv;
	private TextView titleTv;
	private TextView rightTv;
	private TextView underlineTv;
	private LayoutParams params;

	public TitleBar(Context context) {
		super(context);
		// mContext must be set before initView, because every init method builds its view from it.
		this.mContext = context;
		initView();
	}

	private Context mContext;

	/**
	 * A 20x20dp back icon, 17dp from the left and vertically centered, loaded from assets under
	 * "icon_back".
	 */
	private void initLeftImgv() {
		leftImgv = new ImageView(mContext);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.width = ResUtil.dp2px(mContext, BACK_WIDTH);
		params.height = ResUtil.dp2px(mContext, BACK_HEIGHT);
		params.leftMargin = ResUtil.dp2px(mContext, BACK_MARGIN_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImgv.setLayoutParams(params);
		leftImgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Drawable drawable = ResUtil.getDrawableFromAsserts(mContext, "icon_back");
		leftImgv.setImageDrawable(drawable);
		addView(leftImgv);
	}

	private void initRightTv() {
		rightTv = new TextView(mContext);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.rightMargin = ResUtil.dp2px(mContext, MARGIN_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		rightTv.setLayoutParams(params);
		rightTv.setTextSize(RIGHT_TEXT_SIZE);
		rightTv.setTextColor(RIGHT_TEXT_COLOR);
		rightTv.setVisibility(GONE);
		addView(rightTv);
	}

	private void initTitleTv() {
		titleTv = new TextView(mContext);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTv.setLayoutParams(params);
		titleTv.setTextSize(TEXT_SIZE);
		titleTv.setTextColor(TEXT_COLOR);
		titleTv.setVisibility(GONE);
		addView(titleTv);
	}

	private void initView() {
		initLeftImgv();
		initTitleTv();
		initRightTv();
		initUnderline();
	}

	/**
	 * A 1dp grey line along the bottom, hidden until setUnderlineVisiable(true).
	 */
	void initUnderline() {

		underlineTv = new TextView(mContext);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		underlineTv.setLayoutParams(params);
		underlineTv.setBackgroundColor(0xffaaaaaa);
		underlineTv.setVisibility(View.GONE);
		addView(underlineTv);
	}

	public void setLeftImageDrawable(Drawable drawable) {
		leftImgv.setImageDrawable(drawable);
		leftImgv.setVisibility(View.VISIBLE);
	}

	public void setLeftImageListener(OnClickListener l) {
		leftImgv.setOnClickListener(l);

	}

	/**
	 * A failure loading the resource is printed, and the image is still made visible.
	 */
	public void setLeftImageResource(int resId) {
		try {
			leftImgv.setImageResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		leftImgv.setVisibility(View.VISIBLE);
	}

	public void setRightTv(String right) {
		rightTv.setText(right);
		rightTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting only the color also shows the right text, even if it has no text yet.
	 */
	public void setRightTvColor(int color) {
		rightTv.setTextColor(color);
		rightTv.setVisibility(View.VISIBLE);
	}

	public void setRightTvListener(OnClickListener l) {
		rightTv.setOnClickListener(l);
	}

	public void setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Color and size do not change visibility; setTitle is what shows the title.
	 */
	public void setTitleColor(int color) {
		titleTv.setTextColor(color);
	}

	/**
	 * The size is taken in sp, TextView's default unit.
	 */
	public void setTitleSize(int size) {
		titleTv.setTextSize(size);
	}

	public void setUnderlineVisiable(boolean is) {
		if (is) {
			underlineTv.setVisibility(View.VISIBLE);
		} else {
			underlineTv.setVisibility(View.GONE);
		}

	}

}

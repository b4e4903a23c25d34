package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;

/**
 * 答疑页中间的状态区：上方标题、图标、内容、下方提示和已等待时间
 */
public class LiveMessageView extends LinearLayout {

	private TextView topTitleView;
	private ImageView centerImageView;
	private TextView contentView;
	private TextView bottomTitleView;
	private TextView passTimeView;

	public LiveMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_live_message, this);
		topTitleView = (TextView) findViewById(R.id.live_message_top);
		centerImageView = (ImageView) findViewById(R.id.live_message_image);
		contentView = (TextView) findViewById(R.id.live_message_content);
		bottomTitleView = (TextView) findViewById(R.id.live_message_bottom);
		passTimeView = (TextView) findViewById(R.id.live_message_pass_time);
	}

	public void setTopTitleText(CharSequence text) {
		topTitleView.setText(text);
	}

	public void setCenterImageDrawable(Drawable drawable) {
		centerImageView.setImageDrawable(drawable);
	}

	public void setContentText(CharSequence text) {
		contentView.setText(text);
	}

	public void setBottomTitleText(CharSequence text) {
		bottomTitleView.setText(text);
	}

	/**
	 * An empty text clears the waiting time.
	 */
	public void setBottomTitlePassTimeText(String time) {
		passTimeView.setText(time == null || time.length() == 0 ? ""
				: getContext().getString(R.string.live_pass_time, time));
	}

	/**
	 * Clears the waiting content and time, keeping the titles and the icon.
	 */
	public void reset() {
		contentView.setText("");
		passTimeView.setText("");
	}
}

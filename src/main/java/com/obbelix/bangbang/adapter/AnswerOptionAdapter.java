/*
 * Builds the lettered rows of an answer list. Each option's content is shown either as HTML in a
 * CommHtmlView or as plain text, a choice fixed at construction and dispatched in getView. A row's
 * look comes from comparing its index with selectedIndex and correctIndex. The correct option
 * shows a tick icon and the correct background, and a selected option that is not the correct one
 * shows a cross and the wrong background. Every other row shows its letter on the normal
 * background. The public drawable and color fields are read when rows are inflated or bound, so
 * they must be assigned before the list first asks for views.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable.ConstantState;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.OptionContainer;

import java.util.List;

public class AnswerOptionAdapter extends BaseAdapter {
	private Context context;
	private List<AnswerBean> answers;
	private String baseUrl;
	private boolean useWebView = true;
	/**
	 * Row labels by position; getCount never reports more rows than there are labels, so
	 * optionLetters[index] stays in range.
	 */
	private final String[] optionLetters = { "A", "B", "C", "D", "E", "F", "G" };
	/**
	 * Both indexes use -1 for none, which matches no row index, so no row is marked for that role.
	 */
	private int selectedIndex = -1;
	private int correctIndex = -1;

	/**
	 * Held as ConstantState so each row builds its own Drawable through newDrawable instead of one
	 * instance being shared between views.
	 */
	public ConstantState correctBackground;
	public ConstantState wrongBackground;
	public ConstantState normalBackground;
	public ConstantState wrongIconBackground;
	public ConstantState correctIconBackground;
	public ConstantState headDrawable;
	public int pressedTextColor;
	public int defaultTextColor;
	public int contentTextColor;
	public int lineColor;

	public AnswerOptionAdapter(Context context, List<AnswerBean> answers,
			String baseUrl, int selectIndex, int correctIndex) {
		// Defaults to the HTML rendering path.
		this(context, answers, baseUrl, selectIndex, correctIndex, true);
	}

	public AnswerOptionAdapter(Context context, List<AnswerBean> answers,
			String baseUrl, int selectIndex, int correctIndex, boolean isWebView) {
		this.context = context;
		this.answers = answers;
		this.selectedIndex = selectIndex;
		this.correctIndex = correctIndex;
		this.useWebView = isWebView;
		this.baseUrl = baseUrl;
	}

	@Override
	public int getCount() {
		// Caps the row count at the number of letters: 9 answers give 7 rows, 4 answers give 4.
		int size = answers.size();
		if (size >= optionLetters.length) {
			return optionLetters.length;
		}
		return size;
	}

	@Override
	public Object getItem(int index) {
		return answers.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		return this.useWebView ? buildWebOption(index, convertView, parent)
				: buildTextOption(index, convertView, parent);

	}

	private View buildWebOption(int index, View convertView, ViewGroup parent) {
		OptionContainer optionContainer = (OptionContainer) convertView;
		OptionViewHolder holder;
		// A null convertView means there is nothing to recycle. The row is inflated, its child
		// views are cached in a holder stored as the tag, and the skin colors and drawables are
		// applied once. A recycled row skips this and keeps the styling it was inflated with.
		if (optionContainer == null) {
			holder = new OptionViewHolder();
			optionContainer = (OptionContainer) View.inflate(this.context,
					R.layout.pass_option_item_using_webview, null);
			holder.nameText = (TextView) optionContainer
					.findViewById(R.id.skin_option_name);
			holder.iconView = (ImageView) optionContainer
					.findViewById(R.id.skin_option_icon);
			holder.htmlContent = (CommHtmlView) optionContainer
					.findViewById(R.id.skin_option_content);
			holder.htmlContent.setDisallowTouch(true);
			optionContainer.setTag(holder);
			optionContainer.setPressedTextColor(pressedTextColor);
			optionContainer.setDefaultTextColor(defaultTextColor);
			optionContainer.setLineColor(lineColor);
			if (headDrawable != null) {
				optionContainer.setHeadDrawable(headDrawable.newDrawable());
			}
			if (normalBackground != null) {
				optionContainer.setBackgroundDrawable(normalBackground
						.newDrawable());
			}
			optionContainer.setClickable(false);
		} else {
			holder = (OptionViewHolder) optionContainer.getTag();
		}
		CommHtmlView htmlWebView = holder.htmlContent;
		AnswerBean optionItem = answers.get(index);
		holder.nameText.setText(optionLetters[index]);
		// The correct row wins even when it is also the selected one. Example: selectedIndex 1 and
		// correctIndex 3 mark row 3 with a tick and row 1 with a cross; with selectedIndex 3, only
		// row 3 is marked.
		if (index == correctIndex) {
			optionContainer.setSelected(true);
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundDrawable(correctIconBackground
					.newDrawable());
			holder.iconView.setImageResource(R.drawable.exercises_feed_img_right);
			optionContainer.setBackgroundDrawable(correctBackground
					.newDrawable());
		} else if ((index == selectedIndex) && (correctIndex != selectedIndex)) {
			optionContainer.setSelected(true);
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundDrawable(wrongIconBackground
					.newDrawable());
			holder.iconView.setImageResource(R.drawable.exercises_feed_img_wrong);
			optionContainer.setBackgroundDrawable(wrongBackground
					.newDrawable());
		} else {
			// Each branch sets both name and icon visibility, because a recycled row may still
			// show the icon from the option it displayed before.
			optionContainer.setSelected(false);
			optionContainer.setBackgroundDrawable(normalBackground
					.newDrawable());
			holder.iconView.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.VISIBLE);
		}

		htmlWebView.loadHtml(optionItem.getContent(), baseUrl);
		// The option bean is attached to the content view, so code holding that view can recover
		// which answer it shows.
		htmlWebView.setTag(optionItem);
		return optionContainer;
	}

	/**
	 * Shared by both row kinds: htmlContent is filled only on the HTML path and contentText only
	 * on the text path.
	 */
	private class OptionViewHolder {
		public TextView nameText;
		public ImageView iconView;
		TextView contentText;
		CommHtmlView htmlContent;
	}

	/**
	 * Same flow as buildWebOption, but the content goes into a plain TextView that is recolored
	 * with contentTextColor on every bind.
	 */
	private View buildTextOption(int index, View convertView, ViewGroup parent) {
		OptionContainer optionContainer = (OptionContainer) convertView;
		OptionViewHolder holder;
		if (optionContainer == null) {
			holder = new OptionViewHolder();
			optionContainer = (OptionContainer) View.inflate(this.context,
					R.layout.pass_option_item_using_textview, null);
			holder.nameText = (TextView) optionContainer
					.findViewById(R.id.skin_option_name);
			holder.iconView = (ImageView) optionContainer
					.findViewById(R.id.skin_option_icon);
			holder.contentText = (TextView) optionContainer
					.findViewById(R.id.skin_option_content);
			optionContainer.setTag(holder);
			optionContainer.setPressedTextColor(pressedTextColor);
			optionContainer.setDefaultTextColor(defaultTextColor);
			optionContainer.setLineColor(lineColor);
			if (headDrawable != null) {
				optionContainer.setHeadDrawable(headDrawable.newDrawable());
			}
			if (normalBackground != null) {
				optionContainer.setBackgroundDrawable(normalBackground
						.newDrawable());
			}
			optionContainer.setClickable(false);
		} else {
			holder = (OptionViewHolder) optionContainer.getTag();
		}
		if (index == selectedIndex) {
			optionContainer.setSelected(true);
		} else {
			optionContainer.setSelected(false);
		}
		TextView optionText = holder.contentText;
		optionText.setTextColor(contentTextColor);
		AnswerBean optionItem = answers.get(index);
		holder.nameText.setText(optionLetters[index]);
		if (index == correctIndex) {
			optionContainer.setSelected(true);
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundDrawable(correctIconBackground
					.newDrawable());
			holder.iconView.setImageResource(R.drawable.exercises_feed_img_right);
			optionContainer.setBackgroundDrawable(correctBackground
					.newDrawable());
		} else if ((index == selectedIndex) && (correctIndex != selectedIndex)) {
			optionContainer.setSelected(true);
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundDrawable(wrongIconBackground
					.newDrawable());
			holder.iconView.setImageResource(R.drawable.exercises_feed_img_wrong);
			optionContainer.setBackgroundDrawable(wrongBackground
					.newDrawable());
		} else {
			optionContainer.setSelected(false);
			optionContainer.setBackgroundDrawable(normalBackground
					.newDrawable());
			holder.iconView.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.VISIBLE);
		}

		// Content is plain text here, set directly from the bean.
		optionText.setText(optionItem.getContent());
		optionText.setTag(optionItem);
		return optionContainer;
	}
}

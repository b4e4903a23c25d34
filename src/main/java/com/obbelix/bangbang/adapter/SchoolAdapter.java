/*
 * Lists schools with an alphabetical catalog header above the first school of each sort letter,
 * and tracks one selected row. Section indices are the character codes of sort letters: getView
 * asks getSectionForPosition for a row's letter, then asks getPositionForSection where that letter
 * first appears, and a row at that first position shows the header. Row taps go to
 * SchoolItemClickListener, which updates selectedPosition and selectedView together and posts the
 * chosen School to the handler.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.School;

import java.util.HashMap;
import java.util.List;

public class SchoolAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<School> schools = null;

	Handler handler;
	/**
	 * Position of the selected row, or -1 when none. While it is not -1, selectedView holds the
	 * view marked selected, because the click listener sets both together.
	 */
	int selectedPosition = -1;
	View selectedView;

	/**
	 * Skin colors stay 0 until applySkinColors supplies them. They are applied only when a row is
	 * inflated, so set them before rows are created.
	 */
	private int dividerColor = 0;
	private int catalogDividerColor = 0;
	private int contentTextColor = 0;
	private int catalogTextColor = 0;
	private Drawable.ConstantState itemSelector = null;

	private View.OnClickListener itemClickListener = new SchoolItemClickListener(
			this);

	public SchoolAdapter(Context context, List<School> list, Handler handler) {
		this.context = context;
		this.schools = list;
		this.handler = handler;
	}

	/**
	 * 查找首字母为指定字符的第一个位置，没有则返回-1
	 */
	private int findFirstPositionOfLetter(int str) {
		// Linear scan from the top, so the first match wins. Each school's sort letters must be
		// non-empty, or charAt(0) throws. Headers group rows correctly only if the list is ordered
		// by sort letter.
		for (int i = 0; i < getCount(); i++) {
			if (schools.get(i).getSortLetters().charAt(0) == str) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Keys missing from the map leave the current value unchanged. Each present value must be an
	 * Integer, or a Drawable.ConstantState for the selector.
	 */
	public void applySkinColors(HashMap<String, Object> colors) {
		if (colors.get("te_text_title_1") != null) {
			catalogTextColor = (Integer) colors.get("te_text_title_1");
		}
		if (colors.get("te_text_segment_1") != null) {
			contentTextColor = (Integer) colors.get("te_text_segment_1");
		}
		if (colors.get("view_border_1") != null) {
			dividerColor = (Integer) colors.get("view_border_1");
		}
		if (colors.get("view_border_2") != null) {
			catalogDividerColor = (Integer) colors.get("view_border_2");
		}
		if (colors.get("list_item_selector") != null) {
			itemSelector = (Drawable.ConstantState) colors.get("list_item_selector");
		}
	}

	/**
	 * Does nothing when no row is selected. Otherwise it forgets the position and sets the
	 * remembered view's selected state to the given flag.
	 */
	public void clearSelection(boolean isSelected) {
		if (selectedPosition != -1) {
			selectedPosition = -1;
			selectedView.setSelected(isSelected);
		}
	}

	@Override
	public int getCount() {
		return this.schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		int pos = findFirstPositionOfLetter(sectionIndex);
		if (pos == -1) {
			// When the letter has no rows, the search moves outward one step at a time, trying the
			// previous code before the next. Downward steps stop at 65 and upward steps at 90, the
			// codes of A and Z. Example: with rows for C and F only, section D (68) checks C (67)
			// first and returns the first C row.
			int a = sectionIndex;
			int b = sectionIndex;
			while (true) {
				b--;
				if (b >= 65) {
					pos = findFirstPositionOfLetter(b);
					if (pos != -1) {
						return pos;
					}
				}
				a++;
				if (a <= 90) {
					pos = findFirstPositionOfLetter(a);
					if (pos != -1) {
						return pos;
					}
				}

				// Both directions are exhausted, so no letter in reach has a row.
				if (b < 65 && a > 90) {
					return -1;
				}
			}
		}
		return pos;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the sort letter, for example 65 for a school sorted
		// under A.
		return schools.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		School school = schools.get(position);
		int alphaIndex = getSectionForPosition(position);
		// First row carrying this row's own letter. It always exists and is never after position,
		// because this row itself matches.
		int lastIndex = getPositionForSection(alphaIndex);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_item_school, null);
			viewHolder.catalogLayout = (LinearLayout) convertView
					.findViewById(R.id.catalog_layout);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.skin_content);
			viewHolder.divider = convertView
					.findViewById(R.id.skin_devider_between_item);
			viewHolder.catalogText = (TextView) convertView
					.findViewById(R.id.skin_catalog);
			convertView.findViewById(R.id.skin_divider_below_catalog)
					.setBackgroundColor(catalogDividerColor);
			viewHolder.catalogText.setTextColor(catalogTextColor);
			viewHolder.contentText.setTextColor(contentTextColor);
			viewHolder.divider.setBackgroundColor(dividerColor);
			// newDrawable builds a separate drawable for each row from the shared constant state.
			if (itemSelector != null)
				viewHolder.contentText.setBackgroundDrawable(itemSelector
						.newDrawable());
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Example: with sort letters A, A, B at positions 0 to 2, rows 0 and 2 show a catalog
		// header and hide the divider, while row 1 shows only the divider.
		if (position == lastIndex) {
			viewHolder.catalogLayout.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setText(school.getSortLetters().substring(0, 1));
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.catalogLayout.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		viewHolder.contentText.setText(school.getName());
		// The School tag becomes the click message's obj. The position stored under the layout id
		// lets the listener update selectedPosition.
		viewHolder.contentText.setTag(school);
		viewHolder.contentText.setTag(R.layout.view_item_school, position);
		viewHolder.contentText.setOnClickListener(itemClickListener);
		// Reset on every bind, because a recycled view may still carry another row's selected
		// state.
		viewHolder.contentText.setSelected(selectedPosition == position);

		return convertView;
	}

	/**
	 * Caches row subviews in the convert view's tag, so findViewById runs only on inflation.
	 */
	final static class ViewHolder {
		LinearLayout catalogLayout;
		TextView catalogText;
		TextView contentText;
		View divider;
	}
}

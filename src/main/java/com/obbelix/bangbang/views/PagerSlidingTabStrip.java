/*
 * Horizontal strip of tabs, one per page of a ViewPager, that scrolls to keep the current tab in
 * view and paints a moving indicator under or behind it. setViewPager stores the pager and calls
 * notifyDataSetChanged. That method rebuilds the tab views from the adapter, using icons when the
 * adapter implements IconTabProvider and page titles otherwise, and then styles them. The inner
 * PageChangeListener writes currentPosition and positionOffset on every scroll step.
 * scrollToChild, onDraw and updateTextColors all read those two fields, so the indicator and the
 * highlighted text follow the swipe.
 */
package com.obbelix.bangbang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Implemented by a pager adapter to get image tabs; notifyDataSetChanged asks it for one
	 * drawable resource id per position.
	 */
	public interface IconTabProvider {
		public int getPageIconResId(int position);
	}

    /**
     * Read from the layout attributes in this order, so index 0 of the resulting TypedArray is the
     * text size.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

	/**
	 * Fill wraps each tab to its content. Expand gives every tab width 0 and weight 1, so the tabs
	 * share the strip's width equally.
	 */
	private LinearLayout.LayoutParams tabLayoutParamsFill;
	private LinearLayout.LayoutParams tabLayoutParamsExpand;

	private LinearLayout tabsContainer;
	/**
	 * Package-visible so TabClickListener can switch pages.
	 */
	ViewPager pager;

	private int tabCount;

	/**
	 * Page the pager reports as scrolled from; together with positionOffset it places the
	 * indicator between this tab and the next.
	 */
	int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way towards tab currentPosition + 1, set by onPageScrolled.
	 */
	private float positionOffset = 0;

	private int selectedTextColor;
	private int circleColor;
	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;

	private boolean shouldExpand = false;
	private boolean allCaps = true;
	/**
	 * When true and tabLayoutParams is set, tabs use the caller's layout params with no padding,
	 * and onDraw paints an underline instead of a circle.
	 */
	private boolean tabsFromPager;
	/**
	 * When true, tabs get no click listener, focus or background, so the strip only displays.
	 */
	private boolean justShow;

	private LinearLayout.LayoutParams tabLayoutParams;

	/**
	 * 52 dp by default, converted to pixels in the constructor. scrollToChild subtracts it so the
	 * current tab sits that far from the left edge.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight;
	private int dividerPadding = 12;
	private int tabPaddingLeftRight = 12;
	private int textColor;

	private int textSize = 14;

	private Typeface typeface = null;
	private int typefaceStyle = Typeface.BOLD;

	private Locale locale;
	private int lastScrollX = 0;
	private int tabBackgroundResId = R.drawable.background_tab;
	private Drawable.ConstantState tabBackground;
	private List<Drawable> tabBackgroundList = new ArrayList<Drawable>();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab container to the strip's width when the tabs are narrower, which gives
		// the Expand weights room to share.
		setFillViewport(true);
		setWillNotDraw(false);
		this.tabsContainer = new LinearLayout(context);
		this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(this.tabsContainer);
		// Defaults are written in dp or sp and converted to pixels here, before the attributes are
		// read. An attribute value therefore replaces the converted default rather than being
		// converted again.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Two density-independent pixels, e.g. 6 px at density 3.
		indicatorHeight = (int) (2.0F * DisplayUtils.getScreenDensity(getContext()));
		scrollOffset = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, displayMetrics));
		this.dividerPadding = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, displayMetrics));
		this.tabPaddingLeftRight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPaddingLeftRight, displayMetrics));
		this.textSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, displayMetrics));
		// An android:textSize set on the view overrides the 14 sp default.
		TypedArray typedArray1 = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
		this.textSize = typedArray1.getDimensionPixelSize(0, this.textSize);
		typedArray1.recycle();
		// The indices are positions in the app's PagerSlidingTabStrip styleable array, and each
		// getter falls back to the value already held.
		TypedArray typedArray2 = context.obtainStyledAttributes(attrs, com.cmread.xueba.Attrs.Styleable.PagerSlidingTabStrip);
		this.dividerPadding = typedArray2.getDimensionPixelSize(5, this.dividerPadding);
		this.tabPaddingLeftRight = typedArray2.getDimensionPixelSize(6, this.tabPaddingLeftRight);
		this.tabBackgroundResId = typedArray2.getResourceId(8, this.tabBackgroundResId);
		this.shouldExpand = typedArray2.getBoolean(9, this.shouldExpand);
		this.scrollOffset = typedArray2.getDimensionPixelSize(7, this.scrollOffset);
		this.allCaps = typedArray2.getBoolean(10, this.allCaps);
		typedArray2.recycle();
		this.rectPaint = new Paint();
		this.rectPaint.setAntiAlias(true);
		this.rectPaint.setStyle(Paint.Style.FILL);
		this.dividerPaint = new Paint();
		this.dividerPaint.setAntiAlias(true);
		this.tabLayoutParamsFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.tabLayoutParamsExpand = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		// The locale is used only to upper-case titles on API levels below 14.
		if (this.locale == null) {
			this.locale = getResources().getConfiguration().locale;
		}
		if (!isInEditMode()) {
			initTabs();
		}
	}

	private void addIconTab(int position, int resId) {
		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setImageResource(resId);
		addTab(position, imageButton);
	}

	private void addTab(int position, View tab) {
		if (!justShow) {
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, position));
		}
		// Caller-supplied params replace both the padding and the choice between fill and expand.
		if (this.tabsFromPager && this.tabLayoutParams != null) {
			this.tabsContainer.addView(tab, position, this.tabLayoutParams);
		} else {
			tab.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
			// shouldExpand is read only here, so a change reaches only tabs added afterwards.
			this.tabsContainer.addView(tab, position, this.shouldExpand ? this.tabLayoutParamsExpand : this.tabLayoutParamsFill);
		}
	}

	private void addTextTab(int position, String title) {
		TextView textView = new TextView(getContext());
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		addTab(position, textView);
	}

	/**
	 * Scrolls so the tab at position, shifted right by offset pixels, sits scrollOffset pixels
	 * from the left edge. Example: a tab at left 300 with offset 40 and scrollOffset 156 scrolls
	 * to 184. The first tab at offset 0 scrolls to its own left edge, 0, with nothing subtracted.
	 */
	final void scrollToChild(int position, int offset) {
		// With no tabs, getChildAt would return null.
		if (this.tabCount == 0) {
			return;
		}
		int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= this.scrollOffset;
		}
		// lastScrollX skips the call when the target is unchanged between scroll callbacks.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	/**
	 * Reapplies size, typeface, colours and capitals to every tab, which is why each setter that
	 * changes one of these calls it.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < this.tabCount; ++i) {
			View tab = this.tabsContainer.getChildAt(i);
			if (!justShow) {
				if (tabBackground != null) {
					tab.setBackgroundDrawable(tabBackgroundList.get(i));
				}
			}
			if (!(tab instanceof TextView)) {
				continue;
			}
			TextView textView = (TextView) tab;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
			textView.setTypeface(this.typeface, this.typefaceStyle);
			// In mid-swipe, with the offset strictly between 0.2 and 0.8, the current tab uses the
			// normal colour, matching updateTextColors.
			if (i == this.currentPosition) {
				if (this.positionOffset > 0.2 && this.positionOffset < 0.8) {
					textView.setTextColor(this.textColor);
				} else {
					textView.setTextColor(this.selectedTextColor);
				}
			} else {
				textView.setTextColor(this.textColor);
			}
			if (!allCaps) {
				continue;
			}
			// setAllCaps exists from API 14. On older versions the text itself is upper-cased with
			// the stored locale, and it stays that way until the tabs are rebuilt.
			if (Build.VERSION.SDK_INT >= 14) {
				textView.setAllCaps(true);
				continue;
			}
			textView.setText(textView.getText().toString().toUpperCase(this.locale));
		}
	}

	private void updateTextColors() {
		// the highlighted tab follows the scroll only near either end of the offset
		int i = -1;
		// Example: position 2 at offset 0.9 highlights tab 3. At offset 0.5, i stays -1 and no tab
		// is highlighted.
		if (this.positionOffset <= 0.2) {
			i = this.currentPosition;
		} else if (this.positionOffset >= 0.8) {
			i = this.currentPosition + 1;
		}
		for (int j = 0; j < this.tabCount; ++j) {
			View tab = this.tabsContainer.getChildAt(j);
			if (!(tab instanceof TextView)) {
				continue;
			}
			TextView textView = (TextView) tab;
			if (j == i) {
				textView.setTextColor(this.selectedTextColor);
				continue;
			}
			textView.setTextColor(this.textColor);
		}
	}

	/**
	 * Does nothing until setViewPager has stored a pager. Every tab is removed and rebuilt. Each
	 * page title must be non-null, since toString is called on it.
	 */
	public void notifyDataSetChanged() {
		if (pager != null) {
			this.tabsContainer.removeAllViews();
			this.tabCount = this.pager.getAdapter().getCount();
			for (int i = 0; i < tabCount; i++) {
				if (pager.getAdapter() instanceof IconTabProvider) {
					addIconTab(i, ((IconTabProvider) pager.getAdapter()).getPageIconResId(i));
				} else {
					addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
				}
			}
			updateTabStyles();
			// Tab positions are known only after layout, so the scroll to the pager's current item
			// waits for a global layout pass.
			this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					currentPosition = pager.getCurrentItem();
					scrollToChild(currentPosition, 0);
				}
			});
		}
	}

	/**
	 * Throws IllegalStateException when the pager has no adapter, since the tabs are built from
	 * it.
	 */
	public void setViewPager(ViewPager viewPager, boolean tabsFromPager, LinearLayout.LayoutParams layoutParams) {
		this.pager = viewPager;
		this.tabsFromPager = tabsFromPager;
		this.tabLayoutParams = layoutParams;
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		notifyDataSetChanged();
	}

	public boolean initTabs() {
		return isReady();
	}

	public boolean isReady() {
		return true;
	}

	public void dispatchWindowVisibilityChanged(int visibility) {
		super.dispatchWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			initTabs();
		}
	}

	public int getDividerPadding() {
		return this.dividerPadding;
	}

	public int getIndicatorColor() {
		return this.indicatorColor;
	}

	public int getScrollOffset() {
		return this.scrollOffset;
	}

	public boolean getShouldExpand() {
		return this.shouldExpand;
	}

	public int getTabPaddingLeftRight() {
		return this.tabPaddingLeftRight;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public int getTextSize() {
		return this.textSize;
	}

	/**
	 * Draws the indicator for the current scroll state and refreshes the text colours on each
	 * frame. It returns early with no tabs, because getChildAt would be null.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode()||(tabCount==0)){
			return;
		}
		int height = getHeight();
		this.rectPaint.setColor(this.indicatorColor);
		View curTab = this.tabsContainer.getChildAt(this.currentPosition);
		float curLeft = curTab.getLeft();
		float right = curTab.getRight();
		float left = curLeft;

		// interpolate the indicator between the current and the next tab
		if ((this.positionOffset > 0.0F) && (this.currentPosition < -1 + this.tabCount)) {
			View nextTab = this.tabsContainer.getChildAt(1 + this.currentPosition);
			float nextLeft = nextTab.getLeft();
			float nextRight = nextTab.getRight();
			// Example: a current tab spanning 0 to 100, a next tab spanning 100 to 250 and an
			// offset of 0.25 give left 25 and right 137.5.
			left = nextLeft * this.positionOffset + curLeft * (1.0F - this.positionOffset);
			right = nextRight * this.positionOffset + right * (1.0F - this.positionOffset);
		}
		// Underline mode paints a bar indicatorHeight tall along the bottom edge in
		// selectedTextColor.
		if (tabsFromPager) {
			this.rectPaint.setColor(this.selectedTextColor);
			canvas.drawRect(left, height - this.indicatorHeight, right, height, this.rectPaint);
			updateTextColors();
		} else {
			int centerY = height / 2;

			this.rectPaint.setColor(this.circleColor);
			updateTextColors();
			// The circle is centred on the indicator and scales with the strip: radius 10 at
			// height 48, radius 20 at height 96.
			canvas.drawCircle((left + right) / 2.0F, centerY, 10.0F * (height / 48.0F), this.rectPaint);
		}
	}

	/**
	 * Expects the SavedState produced by onSaveInstanceState; it restores only currentPosition and
	 * requests a layout.
	 */
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.currentPosition = savedState.currentPosition;
		requestLayout();
	}

	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = this.currentPosition;
		return savedState;
	}

	/**
	 * Takes effect at the next updateTabStyles call.
	 */
	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	/**
	 * Fill colour of the indicator when the strip is not in underline mode.
	 */
	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
		invalidate();
	}

	public void setDividerPadding(int dividerPadding) {
		this.dividerPadding = dividerPadding;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setJustShow(boolean justShow) {
		this.justShow = justShow;
	}

	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
		invalidate();
	}

	/**
	 * Only tabs added by a later notifyDataSetChanged pick up the new value, because addTab is
	 * where it is applied.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	/**
	 * Colour of the highlighted tab's text, which onDraw also uses for the underline.
	 */
	public void setTabIndiTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	/**
	 * Padding is applied only in addTab, so the new value reaches the tabs created by the next
	 * notifyDataSetChanged.
	 */
	public void setTabPaddingLeftRight(int tabPaddingLeftRight) {
		this.tabPaddingLeftRight = tabPaddingLeftRight;
		updateTabStyles();
	}

	public void setTextBackgroundColorDrawable(Drawable.ConstantState tabBackgroundColor) {
		int j = pager.getAdapter().getCount();
		for (int i = 0; i < j; i++) {
		}
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/**
	 * Takes scaled pixels and converts them, e.g. 16 sp at a scaled density of 2 becomes 32 px.
	 */
	public void setTextSize(int textSize) {
		this.textSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
		updateTabStyles();
	}

	/**
	 * Keeps the strip in step with the pager; positionOffset is written only here.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// When the swipe settles, snaps to the pager's item with no offset.
			if (pager != null && state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			currentPosition = position;
			positionOffset = offset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// The scroll offset is the page fraction applied to the tab's width, e.g. 0.5 of a
				// 120 px tab is 60 px; a position with no built tab is skipped.
				scrollToChild(position, (int) (tab.getWidth() * offset));
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * Parcels the superclass state followed by currentPosition; writeToParcel and the Parcel
	 * constructor must keep that order.
	 */
	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		int currentPosition;

		private SavedState(Parcel parcel) {
			super(parcel);
			this.currentPosition = parcel.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.currentPosition);
		}
	}
}

package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.utils.AnimatorHelper;

/**
 * 竖排的科目条：点一个科目选中它（再点取消）。getFocusedSubject 给出选中科目的编号，未选时为 null。
 */
public class SubjectSlideView extends ScrollView implements View.OnClickListener {
    /** Subject numbers as ContentUtils names them. */
    private static final String[] SUBJECTS = {"10", "1", "2", "9", "8", "7", "3", "4", "5", "6"};

    private final LinearLayout itemLayout;
    private TextView focusedItem;

    public SubjectSlideView(Context context) {
        this(context, null);
    }

    public SubjectSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String subject : SUBJECTS) {
            TextView item = new TextView(context);
            item.setTag(subject);
            item.setText(ContentUtils.getSubjectName(subject, false));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(getResources().getColorStateList(R.color.subject_slide_text));
            item.setOnClickListener(this);
            itemLayout.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The number of the chosen subject, or null when none is chosen.
     */
    public String getFocusedSubject() {
        return focusedItem == null ? null : (String) focusedItem.getTag();
    }

    /**
     * Turns each subject's label, so they stay upright as the device turns.
     */
    public void animateRotation(int from, int to, int duration) {
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            AnimatorHelper.animateRotation(from, to, duration, itemLayout.getChildAt(i), null);
        }
    }

    @Override
    public void onClick(View v) {
        if (focusedItem != null) {
            focusedItem.setSelected(false);
        }
        focusedItem = focusedItem == v ? null : (TextView) v;
        if (focusedItem != null) {
            focusedItem.setSelected(true);
        }
    }
}

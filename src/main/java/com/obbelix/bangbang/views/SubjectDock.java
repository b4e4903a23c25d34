package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obbelix.bangbang.common.ContentUtils;

/**
 * 学科坞：一列学科（全部、语文……数学）。手指按住滑过时高亮手指下的学科，抬起时选中它；
 * 在坞外抬起选 "-1"（不变）。触摸事件可以从别的视图转过来，所以按屏幕坐标判断。
 */
public class SubjectDock extends View {

    public interface OnSubjectSelectListener {
        /**
         * @param subject 学科代码，"0" 为全部，"-1" 为没有选
         */
        void onSubjectSelected(String subject);
    }

    private static final String[] SUBJECTS = {"0", "1", "2", "10", "9", "8", "7", "4", "5", "3", "6"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSubjectSelectListener listener;
    private int highlighted = -1;
    private String checkedSubject = "0";

    public SubjectDock(Context context) {
        this(context, null);
    }

    public SubjectDock(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        highlightPaint.setColor(0x333DA8F5);
    }

    public void setOnSubjectSelectListener(OnSubjectSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 当前学科，画成蓝色
     */
    public void setCheckedSubject(String subject) {
        checkedSubject = subject;
        invalidate();
    }

    private int itemAt(float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float y = rawY - location[1];
        if (y < 0 || y >= getHeight() || getHeight() == 0) {
            return -1;
        }
        return (int) (y * SUBJECTS.length / getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int item = itemAt(event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (item != highlighted) {
                    highlighted = item;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                highlighted = -1;
                invalidate();
                if (listener != null) {
                    listener.onSubjectSelected(item == -1 || event.getAction() == MotionEvent.ACTION_CANCEL
                            ? "-1" : SUBJECTS[item]);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / SUBJECTS.length;
        for (int i = 0; i < SUBJECTS.length; i++) {
            if (i == highlighted) {
                canvas.drawRect(0, i * itemHeight, getWidth(), (i + 1) * itemHeight, highlightPaint);
            }
            textPaint.setColor(SUBJECTS[i].equals(checkedSubject) ? 0xFF3DA8F5 : 0xFF333333);
            float baseline = i * itemHeight + itemHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(ContentUtils.getSubjectName(SUBJECTS[i], true), getWidth() / 2f, baseline, textPaint);
        }
    }
}

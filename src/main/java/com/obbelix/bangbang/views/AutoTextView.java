package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作文搜索输入框：输入时向服务器请求联想词，显示在下拉列表里；选中联想词后回调 TextChangeListener。
 */
public class AutoTextView extends AutoCompleteTextView {

    /**
     * 点击输入框时回调
     */
    public interface OnActivateListener {
        void onActivate(View view);
    }

    public interface FocusChangeListener {
        void onInputFocusChanged(boolean hasFocus);
    }

    /**
     * 选中联想词时回调
     */
    public interface TextChangeListener {
        void onSuggestionSelected(String suggest);
    }

    /**
     * Holds the suggestions from the server; its filter asks for them as the text changes.
     */
    public class SuggestAdapter extends BaseAdapter implements Filterable {
        final AutoTextView autoTextView = AutoTextView.this;
        private final SuggestFilter filter = new SuggestFilter(this);
        private List<String> suggestions = new ArrayList<String>();

        /**
         * A null or empty list closes the dropdown.
         */
        void updateSuggestions(List<String> list) {
            suggestions = list != null ? list : new ArrayList<String>();
            notifyDataSetChanged();
            if (suggestions.isEmpty()) {
                dismissDropDown();
            } else if (hasFocus()) {
                showDropDown();
            }
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_dropdown_item_1line, parent, false);
            }
            view.setText(suggestions.get(position));
            return view;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }
    }

    OnActivateListener clickCallback;
    /** The first filtering pass only sets this; requests start from the second one. */
    boolean filterStarted;
    private FocusChangeListener focusChangeListener;
    private TextChangeListener textChangeListener;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        setAdapter(new SuggestAdapter());
        super.setOnClickListener(new AutoTextViewClickListener(this));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleSuggestClick();
            }
        });
    }

    public void setOnActivateListener(OnActivateListener listener) {
        clickCallback = listener;
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focusChangeListener != null) {
            focusChangeListener.onInputFocusChanged(focused);
        }
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    /**
     * The chosen suggestion is already in the field; passes it on.
     */
    void handleSuggestClick() {
        dismissDropDown();
        if (textChangeListener != null) {
            textChangeListener.onSuggestionSelected(getText().toString());
        }
    }
}

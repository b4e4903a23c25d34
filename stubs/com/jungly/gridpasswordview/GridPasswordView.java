// Stand-in for the grid password input view (com.jungly.gridpasswordview.GridPasswordView): a masked
// numeric field that holds up to six digits and tells its listener of each change and of a full
// entry.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {
    private static final int PASSWORD_LENGTH = 6;

    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        super(context);
        init();
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String password = s.toString();
                listener.onChanged(password);
                if (password.length() == PASSWORD_LENGTH) {
                    listener.onMaxLength(password);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the typed password; the listener hears of it like of typing.
     */
    public void setPassword(String password) {
        setText(password);
    }

    public String getPassWord() {
        return getText().toString();
    }

    public interface OnPasswordChangedListener {
        /**
         * Called after every change with the password as it now is.
         */
        void onChanged(String password);

        /**
         * Called, after onChanged, when all six digits are entered.
         */
        void onMaxLength(String password);
    }
}

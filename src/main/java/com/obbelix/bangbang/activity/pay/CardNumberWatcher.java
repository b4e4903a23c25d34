/*
 * Formats a gift card number field into space-separated groups of four, using GiftCardExchange's
 * cardInput, exchangeButton and cardNumberMaxLength.
 */
package com.obbelix.bangbang.activity.pay;

import android.text.Editable;
import android.text.TextWatcher;

class CardNumberWatcher implements TextWatcher {

    final GiftCardExchange exchange;

    CardNumberWatcher(GiftCardExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        if (charSequence.length() == 0) {
            exchange.exchangeButton.setEnabled(false);
        } else {
            exchange.exchangeButton.setEnabled(true);
        }
        // groups the card number in blocks of four separated by a space
        if (i3 == 1) {

            // i3 is the count of characters just inserted. Typing the fourth digit gives length 4
            // and (4 + 1) % 5 == 0, so the text becomes "1234 " with the cursor at 5. setText
            // calls this watcher again with i3 equal to the whole new length, so neither branch
            // runs a second time.
            if ((charSequence.length() + 1) % 5 == 0 && charSequence.length() < exchange.cardNumberMaxLength) {

                {
                    exchange.cardInput.setText(charSequence + " ");
                    exchange.cardInput.setSelection(charSequence.length() + 1);
                }
            }
        } else if (i3 == 0) {

            // Deleting the 5 of "1234 5" leaves "1234 ", whose length 5 is a multiple of five, so
            // the trailing separator is dropped as well.
            if (charSequence.length() > 0 && charSequence.length() % 5 == 0) {
                exchange.cardInput.setText(charSequence.subSequence(0, charSequence.length() - 1));
                exchange.cardInput.setSelection(charSequence.length() - 1);
            }
        }
    }
}

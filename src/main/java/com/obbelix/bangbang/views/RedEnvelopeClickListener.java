/*
 * Hands every click on the envelope to owner.openEnvelope(), whichever view was clicked.
 */
package com.obbelix.bangbang.views;

import android.view.View;

class RedEnvelopeClickListener implements View.OnClickListener {
    final FeedRedEnvelopeView owner;

    RedEnvelopeClickListener(FeedRedEnvelopeView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.openEnvelope();
    }
}

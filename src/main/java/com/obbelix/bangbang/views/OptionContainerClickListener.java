/*
 * Forwards a click to container.listener, passing the container rather than the clicked view. The
 * click is dropped when no listener is set or when ToastUtil.isFastDoubleClick() returns true.
 */
package com.obbelix.bangbang.views;

import android.view.View;

import com.obbelix.util.ToastUtil;

class OptionContainerClickListener implements View.OnClickListener {
    final OptionContainer container;

    OptionContainerClickListener(OptionContainer container1) {
        container = container1;
    }

    @Override
    public void onClick(View v) {
        if ((container.listener != null) && (!ToastUtil.isFastDoubleClick())) {
            container.listener.onClick(container);
        }
    }
}

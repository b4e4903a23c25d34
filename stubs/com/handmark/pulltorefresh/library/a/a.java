// Stand-in for the pull-to-refresh library's empty-view hook (obfuscated interface
// com.handmark.pulltorefresh.library.a.a). A refreshable list whose setEmptyView goes to the
// wrapper implements this so the wrapper can still set the list's own empty view.
package com.handmark.pulltorefresh.library.a;

import android.view.View;

public interface a {

    /**
     * Sets the empty view on the list itself.
     */
    void setEmptyViewInternal(View emptyView);
}

/*
 * Stand-in for the ultra-pull-to-refresh load-more fork (in.srain.cube.views.ptr, not served by any
 * registry): decides whether a pull may start and receives the refresh.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** True when the content is at its top, so a pull down may show the header. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}

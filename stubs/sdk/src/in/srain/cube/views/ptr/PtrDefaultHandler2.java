/*
 * Stand-in for the ultra-pull-to-refresh load-more fork (in.srain.cube.views.ptr, not served by any
 * registry): a handler for both pull down (onRefreshBegin) and pull up (onLoadMoreBegin).
 * Replaces the obfuscated name in.srain.cube.views.ptr.b_2 (a -> onLoadMoreBegin, c -> onRefreshBegin).
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }
}

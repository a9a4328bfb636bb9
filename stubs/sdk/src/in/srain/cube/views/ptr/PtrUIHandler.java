/*
 * Stand-in for the ultra-pull-to-refresh load-more fork (in.srain.cube.views.ptr, not served by any
 * registry): a view that follows the states of a PtrFrameLayout.
 */
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    /** The header or footer is back at its start and the frame is idle again. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has begun: the header or footer left its start position. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh (or load-more) has started. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** refreshComplete() was called; isHeader is false when a load-more (footer) finished. */
    void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}

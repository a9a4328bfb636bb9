/*
 * Stand-in for the ultra-pull-to-refresh load-more fork (in.srain.cube.views.ptr, not served by any
 * registry): the position of the pulled header or footer, as PtrUIHandlers read it.
 */
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {

    private int mCurrentPos;
    private int mLastPos;
    private int mOffsetToRefresh;
    private boolean mUnderTouch;

    /** How far the header (pull down) or footer (pull up) is pulled out, in pixels, never negative. */
    public int getCurrentPosY() {
        return mCurrentPos;
    }

    /** The position before the last move. */
    public int getLastPosY() {
        return mLastPos;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public boolean isUnderTouch() {
        return mUnderTouch;
    }

    public void setCurrentPos(int pos) {
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public void setOffsetToRefresh(int offset) {
        mOffsetToRefresh = offset;
    }

    public void setUnderTouch(boolean underTouch) {
        mUnderTouch = underTouch;
    }
}

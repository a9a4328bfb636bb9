/*
 * Stand-in for the ultra-pull-to-refresh load-more fork (in.srain.cube.views.ptr, not served by any
 * registry): a layout holding a header, one content view and a footer. Pulling the content down at
 * its top shows the header and, past getOffsetToRefresh(), starts onRefreshBegin; pulling it up at
 * its bottom shows the footer and starts onLoadMoreBegin (PtrHandler2 only), as the Mode allows.
 * refreshComplete() ends either one and slides the header or footer back.
 */
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends ViewGroup {

    /** Which pulls are allowed: NONE, pull down to refresh, pull up to load more, or both. */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Fixed here, with no setters; the library lets setResistance,
     * setRatioOfHeaderHeightToRefresh, setDurationToClose and setDurationToCloseHeader change
     * these values.
     */
    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEIGHT_TO_REFRESH = 1.2f;
    private static final int DURATION_TO_CLOSE = 200;
    private static final int DURATION_TO_CLOSE_AFTER_COMPLETE = 1000;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private final int mTouchSlop;

    private View mHeaderView;
    private View mContent;
    private View mFooterView;
    private PtrHandler mPtrHandler;
    private Mode mMode = Mode.BOTH;
    private byte mStatus = PTR_STATUS_INIT;
    /** Direction of the current (or last) pull: true for the header, false for the footer. */
    private boolean mPullingHeader = true;
    /**
     * Always false here, because the stub has no setPullToRefresh, so the early start in movePos
     * never runs; in the library, setPullToRefresh(true) starts loading as soon as the pull passes
     * the offset, before release.
     */
    private boolean mPullToRefresh = false;
    private boolean mDisableWhenHorizontalMove = false;
    private boolean mPreventForHorizontal = false;
    private boolean mHasSentCancel = false;
    private int mLoadingMinTime = 500;
    private long mLoadingStartTime;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private ValueAnimator mAnimator;

    private final Runnable mPerformRefreshComplete = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the touch slop is read here. attrs and defStyle go only to the ViewGroup
        // constructor, so the XML attributes the library reads for resistance, close durations,
        // pull-to-refresh and the header and content ids have no effect in this stub.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- configuration ----

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.NONE : mode;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    /**
     * Package-private here, so only classes in this package can call it; the library's
     * removePtrUIHandler is public.
     */
    void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null && header.getParent() != this) {
            addView(header, 0, wrapHeightParams(header));
        }
    }

    public void setFooterView(View footer) {
        if (mFooterView != null && mFooterView != footer) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        if (footer != null && footer.getParent() != this) {
            addView(footer, -1, wrapHeightParams(footer));
        }
    }

    /** While true, a gesture that starts sideways is left to the children (e.g. a ViewPager). */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** A refresh shows for at least this many milliseconds before refreshComplete() closes it. */
    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    /** True when the refresh starts as soon as the pull passes the offset, before release. */
    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    /** How far the header (or, during a pull up, the footer) must be pulled to start loading. */
    public int getOffsetToRefresh() {
        View view = mPullingHeader ? mHeaderView : mFooterView;
        return (int) (heightOf(view) * RATIO_OF_HEIGHT_TO_REFRESH);
    }

    // ---- refresh control ----

    /** Shows the header and starts onRefreshBegin, as if the user pulled it down. */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT || !refreshAllowed()) {
            return;
        }
        cancelAnimation();
        mPullingHeader = true;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        performRefresh();
        animateTo(mStatus == PTR_STATUS_LOADING ? heightOf(mHeaderView) : 0, DURATION_TO_CLOSE);
    }

    /** Ends the refresh or load-more in progress and slides the header or footer back. */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        removeCallbacks(mPerformRefreshComplete);
        if (delay > 0) {
            postDelayed(mPerformRefreshComplete, delay);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        mLoadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPullingHeader) {
            if (mPtrHandler != null) {
                mPtrHandler.onRefreshBegin(this);
            }
        } else if (mPtrHandler instanceof PtrHandler2) {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    private void performRefreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshComplete(this, mPullingHeader);
        }
        if (!mIndicator.isUnderTouch()) {
            animateTo(0, DURATION_TO_CLOSE_AFTER_COMPLETE);
        }
    }

    private boolean refreshAllowed() {
        return mMode == Mode.REFRESH || mMode == Mode.BOTH;
    }

    private boolean loadMoreAllowed() {
        return mMode == Mode.LOAD_MORE || mMode == Mode.BOTH;
    }

    private boolean canPullHeader() {
        return refreshAllowed() && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private boolean canPullFooter() {
        return loadMoreAllowed() && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }

    // ---- touch ----

    /** Hands the event straight to the children, bypassing the pull handling. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = e.getY();
                mPreventForHorizontal = false;
                mHasSentCancel = false;
                mIndicator.setUnderTouch(true);
                if (mStatus != PTR_STATUS_LOADING && mStatus != PTR_STATUS_COMPLETE) {
                    cancelAnimation();
                }
                dispatchTouchEventSupper(e);
                return true;

            case MotionEvent.ACTION_MOVE: {
                float y = e.getY();
                float dy = y - mLastY;
                mLastY = y;
                int pos = mIndicator.getCurrentPosY();
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal && pos == 0) {
                    float adx = Math.abs(e.getX() - mDownX);
                    if (adx > mTouchSlop && adx > Math.abs(y - mDownY)) {
                        mPreventForHorizontal = true;
                    }
                }
                if (mPreventForHorizontal || mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE) {
                    return dispatchTouchEventSupper(e);
                }
                if (pos == 0) {
                    if (dy > 0 && canPullHeader()) {
                        mPullingHeader = true;
                    } else if (dy < 0 && canPullFooter()) {
                        mPullingHeader = false;
                    } else {
                        return dispatchTouchEventSupper(e);
                    }
                }
                movePos((mPullingHeader ? dy : -dy) / RESISTANCE);
                if (!mHasSentCancel && mIndicator.getCurrentPosY() > 0) {
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    dispatchTouchEventSupper(cancel);
                    cancel.recycle();
                    mHasSentCancel = true;
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndicator.setUnderTouch(false);
                if (mIndicator.getCurrentPosY() > 0) {
                    onRelease();
                    if (mHasSentCancel) {
                        return true;
                    }
                }
                return dispatchTouchEventSupper(e);

            default:
                return dispatchTouchEventSupper(e);
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.getCurrentPosY() >= getOffsetToRefresh()) {
            performRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            animateTo(heightOf(mPullingHeader ? mHeaderView : mFooterView), DURATION_TO_CLOSE);
        } else {
            animateTo(0, mStatus == PTR_STATUS_COMPLETE ? DURATION_TO_CLOSE_AFTER_COMPLETE : DURATION_TO_CLOSE);
        }
    }

    // ---- position ----

    private void movePos(float delta) {
        int pos = mIndicator.getCurrentPosY();
        int to = Math.max(0, Math.round(pos + delta));
        if (to == pos) {
            return;
        }
        mIndicator.setCurrentPos(to);
        mIndicator.setOffsetToRefresh(getOffsetToRefresh());
        if (pos == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        int change = (to - pos) * (mPullingHeader ? 1 : -1);
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(change);
        }
        mContent.offsetTopAndBottom(change);
        if (mFooterView != null) {
            mFooterView.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIPositionChange(this, mIndicator.isUnderTouch(), mStatus, mIndicator);
        }
        if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && mIndicator.isUnderTouch()
                && to >= getOffsetToRefresh()) {
            performRefresh();
        }
        if (to == 0) {
            tryToReset();
        }
    }

    private void tryToReset() {
        if (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
                handler.onUIReset(this);
            }
        }
    }

    private void animateTo(int target, int duration) {
        cancelAnimation();
        int pos = mIndicator.getCurrentPosY();
        if (pos == target || mContent == null) {
            if (target == 0) {
                tryToReset();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(pos, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue() - mIndicator.getCurrentPosY());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    private static int heightOf(View view) {
        if (view == null) {
            return 0;
        }
        int height = view.getMeasuredHeight();
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            height += lp.topMargin + lp.bottomMargin;
        }
        return height;
    }

    // ---- layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && child != mHeaderView && child != mFooterView) {
            mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mIndicator.getCurrentPosY() * (mPullingHeader ? 1 : -1);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int hl = left + lp.leftMargin;
            int ht = top + lp.topMargin + offset - heightOf(mHeaderView);
            mHeaderView.layout(hl, ht, hl + mHeaderView.getMeasuredWidth(), ht + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + offset;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mFooterView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int fl = left + lp.leftMargin;
            int ft = (b - t) - getPaddingBottom() + lp.topMargin + offset;
            mFooterView.layout(fl, ft, fl + mFooterView.getMeasuredWidth(), ft + mFooterView.getMeasuredHeight());
        }
    }

    private LayoutParams wrapHeightParams(View view) {
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return checkLayoutParams(lp) ? lp : generateLayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running slide jumps to its end, so the header or footer is not left half way.
        if (mAnimator != null) {
            mAnimator.end();
        }
    }
}

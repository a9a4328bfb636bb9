/*
 * Stand-in for the ultra-pull-to-refresh load-more fork (in.srain.cube.views.ptr, not served by any
 * registry): a PtrFrameLayout that comes with a plain text header and footer, which show the pull
 * state until setHeaderView/setFooterView replace them.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * This stub has no getHeader, setLastUpdateTimeKey or setLastUpdateTimeRelateObject, which the
     * library's PtrClassicFrameLayout offers.
     */
    private ClassicIndicatorView mClassicHeader;
    private ClassicIndicatorView mClassicFooter;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Plain text lines stand in for the library's classic header, which also shows a rotating
        // arrow, a progress spinner and the last update time.
        mClassicHeader = new ClassicIndicatorView(context, true);
        mClassicFooter = new ClassicIndicatorView(context, false);
        setHeaderView(mClassicHeader);
        setFooterView(mClassicFooter);
        addPtrUIHandler(mClassicHeader);
        addPtrUIHandler(mClassicFooter);
    }

    @Override
    public void setHeaderView(View header) {
        if (mClassicHeader != null && header != mClassicHeader) {
            removePtrUIHandler(mClassicHeader);
            mClassicHeader = null;
        }
        super.setHeaderView(header);
    }

    @Override
    public void setFooterView(View footer) {
        if (mClassicFooter != null && footer != mClassicFooter) {
            removePtrUIHandler(mClassicFooter);
            mClassicFooter = null;
        }
        super.setFooterView(footer);
    }

    /** One line of text telling what a pull down (header) or up (footer) does now. */
    private static class ClassicIndicatorView extends TextView implements PtrUIHandler {
        private final boolean mHeader;

        ClassicIndicatorView(Context context, boolean header) {
            super(context);
            mHeader = header;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setText(pullText());
        }

        private String pullText() {
            return mHeader ? "下拉刷新" : "上拉加载更多";
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText(pullText());
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText(pullText());
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText(mHeader ? "正在刷新..." : "正在加载...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
            setText(mHeader ? "刷新完成" : "加载完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                       PtrIndicator indicator) {
            if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                boolean past = indicator.getCurrentPosY() >= frame.getOffsetToRefresh();
                setText(past ? (mHeader ? "释放刷新" : "释放加载") : pullText());
            }
        }
    }
}

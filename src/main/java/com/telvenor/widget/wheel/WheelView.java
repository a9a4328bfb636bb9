/*
 * Shows a vertical wheel of adapter items and turns touches into changes of the current item. A
 * drag goes from the GestureDetector straight to doScroll. A fling, and the settling after a
 * gesture, run on the Scroller, and computeScroll feeds its positions to doScroll as deltas.
 * doScroll moves currentItem one step for each whole row passed, keeps the rest in scrollingOffset
 * and reports the change through changeCurrentItem; justify then brings the offset back to zero.
 * The flinging and justifying flags tell computeScroll which run of the Scroller has just ended.
 */
package com.telvenor.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical list of the adapter's items, visibleItems rows high, with the current
 * item in the middle between two lines and the label next to it. Dragging or flinging scrolls it,
 * it always comes to rest on an item, and each change of the current item is reported to the
 * changing listeners. A cyclic wheel follows its last item with its first one again.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final float TEXT_SIZE_SP = 17;
    private static final float LABEL_SIZE_SP = 14;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int ITEM_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int SETTLE_MS = 300;
    /**
     * Measuring every item of a long list is not needed for its width.
     */
    private static final int MEASURED_ITEMS = 100;

    private ArrayWheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private String label;
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels, 2.2 times the item text size; with a scaledDensity of 2 the text is 34
     * px and a row 74 px.
     */
    private final int itemHeight;
    private final int labelGap;

    /**
     * How far the items are drawn off their rest position, in pixels; positive is downwards.
     */
    private int scrollingOffset = 0;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The Scroller's y already passed to doScroll; each fling or settle starts the Scroller at 0
     * and resets this to 0, so only the move since the last frame is applied.
     */
    private int lastScrollY;
    /**
     * Set while a fling runs, so that its end leads to justify and a lifted finger does not start
     * a settle over it.
     */
    private boolean flinging;
    /**
     * Set while the settle started by justify runs; a new touch or setCurrentItem clears it so
     * computeScroll starts no further settle.
     */
    private boolean justifying;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;
        itemPaint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(LABEL_SIZE_SP * scaledDensity);
        labelPaint.setColor(SELECTED_COLOR);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setColor(LINE_COLOR);
        // A hairline at least one pixel wide on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, density));
        itemHeight = (int) (itemPaint.getTextSize() * 2.2f);
        labelGap = (int) (6 * density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or settle and clears both flags, so the wheel
                // holds under the finger and computeScroll starts no settle.
                scroller.forceFinished(true);
                flinging = false;
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the finger's upward move, so its negation moves the items with the
                // finger, positive downwards like scrollingOffset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling may travel at most one full turn of the list either way; on a
                // non-cyclic wheel computeScroll stops it sooner at an end.
                int max = itemHeight * Math.max(1, getItemsCount());
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                flinging = true;
                invalidate();
                return true;
            }
        });
        // With long press on, holding still before dragging would end the gesture and its scroll
        // events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // The new adapter may measure differently, hence the layout request; currentItem is kept
        // as it is.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter getAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Whether the items repeat endlessly, so the wheel turns past its last item to its first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once (kept inside the adapter's range) and tells the listeners.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            // For example index 12 with 10 items becomes 9; with no items only a negative index is
            // raised to 0.
            index = Math.max(0, Math.min(index, count - 1));
        } else {
            index = Math.max(0, index);
        }
        // A running fling or settle is stopped so it cannot move the wheel off the item just set.
        scroller.forceFinished(true);
        flinging = false;
        justifying = false;
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // Listeners hear only of real changes, so setting the current item again reports nothing.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates a copy so a listener may add or remove listeners while being told.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Moves the items by delta pixels; each whole item passed changes the current item. At the
     * ends the items can be pulled at most one row further.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Java division truncates towards zero: with rows of 80 px, current item 5 and offset 130,
        // shift is 1, the item becomes 4 and 50 px remain; an offset of -130 gives shift -1, item
        // 6 and -50 px.
        int shift = scrollingOffset / itemHeight;
        int position = currentItem - shift;
        if (cyclic) {
            // Wraps both ways: with 10 items, position -1 becomes 9 and position 10 becomes 0.
            position = ((position % count) + count) % count;
        } else if (position < 0) {
            // Without cycling the item stops at the end and the whole rest stays in the offset; at
            // item 0, an offset of 200 keeps shift 0 and 200 px remaining.
            shift = currentItem;
            position = 0;
        } else if (position >= count) {
            shift = currentItem - (count - 1);
            position = count - 1;
        }
        int remaining = scrollingOffset - shift * itemHeight;
        // The rest past an end is then cut to one row, so 200 px become 80 px and the pull never
        // exceeds one row.
        if (!cyclic && position == 0 && remaining > itemHeight) {
            remaining = itemHeight;
        } else if (!cyclic && position == count - 1 && remaining < -itemHeight) {
            remaining = -itemHeight;
        }
        scrollingOffset = remaining;
        changeCurrentItem(position);
        invalidate();
    }

    /**
     * Scrolls to the nearest item: the current one, or the next one when more than half of the way
     * there, never past the ends.
     */
    private void justify() {
        int count = getItemsCount();
        if (count == 0 || scrollingOffset == 0) {
            scrollingOffset = 0;
            justifying = false;
            return;
        }
        int offset = scrollingOffset;
        // Past an end the wheel always settles back on the end item instead of moving on to the
        // next.
        boolean pastStart = !cyclic && currentItem == 0 && offset > 0;
        boolean pastEnd = !cyclic && currentItem == count - 1 && offset < 0;
        int delta;
        if (!pastStart && !pastEnd && Math.abs(offset) > itemHeight / 2) {
            // With rows of 80 px, an offset of 50 gives a delta of 30, which doScroll turns into
            // one item step and offset 0; an offset of 30 gives -30, back onto the current item.
            delta = offset > 0 ? itemHeight - offset : -itemHeight - offset;
        } else {
            delta = -offset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, SETTLE_MS);
        justifying = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports absolute positions from 0, so this frame's move is the
            // difference from the last one read.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            int count = getItemsCount();
            // A fling stops once it runs past an end.
            if (flinging && !cyclic && ((currentItem == 0 && scrollingOffset > 0)
                    || (currentItem == count - 1 && scrollingOffset < 0))) {
                // Finishing the Scroller lets the check below turn the fling into a settle
                // straight away.
                scroller.forceFinished(true);
            }
            // Keeps frames coming, and so further calls here, while the Scroller runs.
            postInvalidate();
        }
        if (scroller.isFinished()) {
            if (flinging) {
                flinging = false;
                justify();
            } else if (justifying) {
                justifying = false;
                // A settle that did not end exactly on an item runs again from where it stopped.
                if (scrollingOffset != 0) {
                    justify();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still returns true, so the touch is taken by the wheel but ignored.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the vertical drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Runs before the check below: a fling recognised on this ACTION_UP sets flinging first,
        // so the lifted finger does not also start a settle.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            justify();
        }
        return true;
    }

    private int getMaxItemWidth() {
        // Only the first MEASURED_ITEMS items are measured, so a wider later item can be clipped.
        int count = Math.min(getItemsCount(), MEASURED_ITEMS);
        float max = 0;
        for (int i = 0; i < count; i++) {
            String text = adapter.getItem(i);
            if (text != null) {
                max = Math.max(max, itemPaint.measureText(text));
            }
        }
        return (int) Math.ceil(max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label's width and gap are added on both sides, so the item text stays centred with
        // room for the label to its right.
        int width = getMaxItemWidth() + getPaddingLeft() + getPaddingRight() + 2 * labelGap;
        if (label != null && label.length() > 0) {
            width += 2 * ((int) Math.ceil(labelPaint.measureText(label)) + labelGap);
        }
        // For example 5 visible rows of 74 px give 370 px plus padding.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        // The two selection lines are drawn even when there are no items.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = itemPaint.getFontMetrics();
        // Moves the baseline so the middle between ascent and descent falls on the row's y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        // One row more than half the visible rows on each side, so rows sliding in during a scroll
        // are drawn; 5 visible items draw rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Only a row within half a row of the centre gets the selected colour, so the colour
            // moves over during a drag before the current item changes.
            itemPaint.setColor(distance < 0.5f ? SELECTED_COLOR : ITEM_COLOR);
            // Items fade out towards the top and bottom.
            float fade = Math.max(0.25f, 1f - distance / (half + 0.5f));
            // With half at 3, a row two rows from the centre gets fade 1 - 2/3.5, about 0.43,
            // alpha 109; fade never drops under 0.25.
            itemPaint.setAlpha((int) (255 * fade));
            canvas.drawText(text, centerX, y + baselineShift, itemPaint);
        }
        if (label != null && label.length() > 0) {
            // setAdapter keeps currentItem, so it can lie beyond a shorter adapter and is clamped
            // to the last item here.
            String current = adapter.getItem(Math.min(currentItem, count - 1));
            float textWidth = current == null ? 0 : itemPaint.measureText(current);
            Paint.FontMetrics labelMetrics = labelPaint.getFontMetrics();
            float labelBaseline = centerY - (labelMetrics.ascent + labelMetrics.descent) / 2f;
            // The label starts one gap right of the current item's text, which is centred on
            // centerX.
            canvas.drawText(label, centerX + textWidth / 2f + labelGap, labelBaseline, labelPaint);
        }
    }
}

/*
 * Keeps the shown month as a Calendar pinned to day one at midnight, and a map from each marked
 * day's numeric key to its mark. onDraw splits the view into seven columns and seven rows: the
 * week-day names, then the month's days from the column of day one's weekday, with today coloured
 * and any mark drawn under its number. Paging moves the shown month by one, redraws and reports
 * the new year and month; the GestureDetector sends flings to the same paging methods.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Check-in calendar: one month as a grid under the week-day names (Sunday first), today's date in
 * the accent colour and every marked day (a day checked in) on a filled circle, or under the
 * mark's drawable when one is given. showPreviousMonth/showNextMonth (and, when allowed, a
 * sideways fling) page the month and tell the OnMonthChangeListener.
 */
public class SignCalendar extends View {

    /**
     * Told the month now shown; month runs from 1 (January) to 12.
     */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * The order follows Calendar.DAY_OF_WEEK from SUNDAY, which the first-column offset in onDraw
     * relies on.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows fit any month: 31 days starting in the last column use cells 6 to 36, within the 42
     * cells of six rows.
     */
    private static final int ROWS = 6;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int WEEK_COLOR = 0xFF999999;
    private static final int TODAY_COLOR = 0xFF4CAF50;
    private static final int MARK_COLOR = 0xFF4CAF50;
    private static final int MARKED_TEXT_COLOR = 0xFFFFFFFF;

    /** The first day of the month shown. */
    private final Calendar shownMonth = Calendar.getInstance();
    /** Marked days, keyed year * 10000 + month * 100 + day, with their drawable (0 for the circle). */
    private final Map<Integer, Integer> marks = new HashMap<Integer, Integer>();
    private OnMonthChangeListener onMonthChangeListener;
    /**
     * Both onDown and onFling read this, so turning it off also stops the view from claiming
     * touches.
     */
    private boolean canTouchFling = true;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final int rowHeight;

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        rowHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * scaledDensity);
        markPaint.setColor(MARK_COLOR);
        // Keeping day one here is what lets onDraw read the first column straight from
        // DAY_OF_WEEK.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(shownMonth);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector see the rest of the gesture and so
                // report a fling.
                return canTouchFling;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are left to others; a leftward fling (negative velocity)
                // shows the next month, a rightward one the previous.
                if (!canTouchFling || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    showNextMonth();
                } else {
                    showPreviousMonth();
                }
                return true;
            }
        });
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    /**
     * Whether a sideways fling pages the month.
     */
    public void setCanTouchFling(boolean canTouchFling) {
        this.canTouchFling = canTouchFling;
    }

    /**
     * Marks the day of the date; markId is a drawable to draw on it, 0 for the filled circle.
     */
    public void addMark(Date date, int markId) {
        if (date != null) {
            // Marking a day again replaces its mark, and the time of day is ignored, since the key
            // holds only year, month and day.
            marks.put(dayKey(date), markId);
            invalidate();
        }
    }

    public void addMarks(Date[] dates, int markId) {
        if (dates == null) {
            return;
        }
        for (Date date : dates) {
            if (date != null) {
                marks.put(dayKey(date), markId);
            }
        }
        invalidate();
    }

    public void showPreviousMonth() {
        shownMonth.add(Calendar.MONTH, -1);
        onMonthShown();
    }

    public void showNextMonth() {
        shownMonth.add(Calendar.MONTH, 1);
        onMonthShown();
    }

    private void onMonthShown() {
        invalidate();
        if (onMonthChangeListener != null) {
            // Calendar months count from 0, hence the + 1 to report 1 to 12.
            onMonthChangeListener.onMonthChange(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH) + 1);
        }
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static int dayKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return dayKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static int dayKey(int year, int month, int day) {
        // Month and day take the last four digits, so each day gets its own key: month 3, day 5
        // ends in 0305, after the year times 10000.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // One row of week-day names and six rows of days.
        int height = rowHeight * (ROWS + 1) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller size from the parent win over the wanted height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cells split the padded area evenly, so the grid follows the measured size even when the
        // parent forced a height other than seven 40dp rows.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) (ROWS + 1);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifting by half of ascent plus descent centres the text vertically on cy instead of
        // resting its baseline there.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;

        textPaint.setColor(WEEK_COLOR);
        for (int i = 0; i < 7; i++) {
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            float cy = getPaddingTop() + cellHeight * 0.5f;
            canvas.drawText(WEEK_DAYS[i], cx, cy + baselineShift, textPaint);
        }

        Calendar today = Calendar.getInstance();
        int todayKey = dayKey(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH) + 1;
        // Sunday gives column 0 and Saturday 6, so a month starting on a Wednesday puts day 1 in
        // column 3.
        int firstColumn = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int day = 1; day <= days; day++) {
            int cell = firstColumn + day - 1;
            float cx = getPaddingLeft() + cellWidth * (cell % 7 + 0.5f);
            // Row is cell / 7, plus 1 for the week-day row and 0.5 for the centre: day 10 of a
            // month starting in column 3 is cell 12, column 5, with cy at 2.5 cell heights below
            // the top padding.
            float cy = getPaddingTop() + cellHeight * (cell / 7 + 1.5f);
            int key = dayKey(year, month, day);
            Integer markId = marks.get(key);
            int color = key == todayKey ? TODAY_COLOR : TEXT_COLOR;
            if (markId != null) {
                // A non-zero id draws that drawable in the square around the circle and keeps the
                // normal text colour; 0 draws the filled circle and switches the number to the
                // marked text colour.
                Drawable drawable = markId != 0 ? getResources().getDrawable(markId) : null;
                if (drawable != null) {
                    drawable.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
                    drawable.draw(canvas);
                } else {
                    canvas.drawCircle(cx, cy, radius, markPaint);
                    color = MARKED_TEXT_COLOR;
                }
            }
            textPaint.setColor(color);
            canvas.drawText(String.valueOf(day), cx, cy + baselineShift, textPaint);
        }
    }
}

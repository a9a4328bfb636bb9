/*
 * Draws a bar chart of constitution-type scores. The User_Tizhi constructor parses detail_score
 * into a code-to-score map, picks the label and code lists (all nine when the main type is "A",
 * otherwise the eight without "A") and sizes the bars from the screen width. onDraw then draws two
 * dashed threshold lines, the labels and one bar per code, coloured green for the main type,
 * orange at WARNING_SCORE or above, gray otherwise. Heights use one dp per score point above a
 * 100dp baseline.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.telvenor.R;
import com.telvenor.model.User_Tizhi;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *  显示描画体质结果的自定义View
 *
 */
public class TizhiResultGraphView extends View {

    /**
     * Score of the green dashed guide line; WARNING_SCORE marks the orange line and the score at
     * which a non-main bar turns orange.
     */
    static final int NORMAL_SCORE = 40;

    static final int WARNING_SCORE = 30;

    static final String DEFAULT_TYPE = "A";


    private static final String TAG = LogUtil.makeLogTag(TizhiResultGraphView.class);

    static final String[] ALL_LABELS = {"平和", "气虚", "阳虚", "阴虚", "痰湿", "湿热", "血瘀", "气郁", "特禀"};

    /**
     * 标签名
     */
    static final String[] LABELS = {"气虚", "阳虚", "阴虚", "痰湿", "湿热", "血瘀", "气郁", "特禀"};

    /**
     * Parallel to ALL_LABELS: entry i of a label array names entry i of its code array.
     */
    static final String[] ALL_CODES = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};
    /**
     * 标签对应code
     */
    static final String[] CODES = {"B", "C", "D", "E", "F", "G", "H", "I"};

    /**
     * Set by pickLabels to one of the two pairs above; only the User_Tizhi constructor calls it,
     * and calcBarWidth and drawing read these arrays.
     */
    String[] labels;

    String[] codes;

    /**
     * 视图的宽((默认480))
     */
    int viewWidth = 480;

    /**
     * Bar width in pixels: one column from calcBarWidth minus barGap, which is used as raw pixels.
     */
    int barWidth = 0;
    /**
     * 柱形图高度
     */
    int chartHeight = 100;

    /**
     * 上边距
     */
    int topPadding = 40;
    /**
     * 下边距
     */
    int bottomPadding = 60;

    /**
     * 柱形之间的距离(间隙)
     */
    int barGap = 15;

    /**
     * 左右margin
     */
    int margin = 10;

    Context context;

    /**
     * Code to score string from parseScores; null when detail_score has no comma.
     */
    Map<String, String> scores;

    User_Tizhi tizhi;

    public TizhiResultGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public TizhiResultGraphView(Context context, User_Tizhi tizhi) {
        super(context);
        this.context = context;
        this.tizhi = tizhi;

        this.scores = parseScores(tizhi);
        // 挑标签
        pickLabels();

        // Default display width in pixels, so the chart spans the screen width rather than the
        // view's measured width.
        viewWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // Example: 1080 px at density 3 with 8 codes: (1080 − 60) / 8 = 127 per column, giving 112
        // px bars with 15 px between them.
        barWidth = calcBarWidth() - barGap;// 柱形宽度根据间隙计算
    }

    private void pickLabels() {
        // TextUtils.equals accepts a null tizhi.tizhi, which selects the eight-code lists.
        if (!TextUtils.equals(tizhi.tizhi, DEFAULT_TYPE)) {// 如果不是A型，则去掉'平和'
            codes = CODES;
            labels = LABELS;
        } else {
            codes = ALL_CODES;
            labels = ALL_LABELS;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 竖直方向柱形图Y轴的偏移量
        int verticalOffset = 15 + chartHeight;
        Paint paint = new Paint();
        // 画刻度线
        drawGuideLines(canvas);
        // 画标签
        drawLabels(verticalOffset, paint, canvas);
        // 画柱形
        drawBars(scores, paint, canvas);
    }

    private int calcBarWidth() {

        // Columns share the width left after two dp margins converted to pixels; integer division
        // drops the remainder.
        return (viewWidth - toPx(margin * 2)) / codes.length;
    }

    /**
     * canvas.drawRect(left,top,right,bottom,paint);
     * 这个方法需要4个参数来确定一个矩形，分别表示这个矩形的上下左右边的位置
     * <p/>
     * 其中top和bottom指的是左上角和右下角的y坐标值
     * <p/>
     * 因为Android的坐标系原点位于屏幕的左上角，y坐标竖直向下，
     * 平常所说的“大小”和“高低”在这里都需要倒过来理解。
     */
    private void drawBars(Map<String, String> scoreMap, Paint paint, Canvas canvas) {

        float score = 0f;

        int left = toPx(margin);

        int bottom = toPx(chartHeight);

        // 设置画笔类型
        paint.setStyle(Style.FILL);

        // //// 循环画柱形图
        try{
            // Bar i starts at left + (barWidth + barGap)·i. A score of 35 puts its top at toPx(65)
            // and bottom at toPx(100). Codes missing from the map draw with score 0, i.e. no
            // height. Any exception, such as an unparsable score, is logged and ends the loop with
            // earlier bars kept.
            for (int i = 0, length = labels.length; i < length; ++i) {
                String tizhiCode = codes[i];
                score = 0f;

                if (scoreMap.containsKey(tizhiCode)) {
                    score = Float.parseFloat(scoreMap.get(tizhiCode));
                }

                // 设定画笔颜色
                if (tizhiCode.equals(tizhi.tizhi)) { // 主要体质
                    paint.setColor(this.context.getResources().getColor(R.color.green_2));
                } else if (score >= WARNING_SCORE) { // 两性体质
                    paint.setColor(this.context.getResources().getColor(R.color.origle));
                } else { // 无分体质，最低分的。
                    paint.setColor(this.context.getResources().getColor(R.color.gray_14));
                }
                // left;right指的是左右偏移量,需要加上水平offset偏移量
                canvas.drawRect(left + (barWidth + barGap) * i, toPx(chartHeight - score), left + (barWidth + barGap) * i + barWidth, bottom, paint);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }

    }

    private void drawLabels(int bottomOffset, Paint paint, Canvas canvas) {

        int horizontalOffset = margin;

        // 画标签
        paint.setColor(Color.GRAY);
        paint.setTextSize(toPx(10f));
        paint.setStyle(Style.FILL);

        int barCodeHeightOffset = toPx(bottomOffset);
        int leftOffset = toPx(horizontalOffset);

        for (int len = labels.length, i = 0; i < len; ++i) {
            // x is the bar's centre minus 10dp; y is the shared baseline 15dp below the bars.
            canvas.drawText(labels[i], leftOffset + (barWidth + barGap) * i + barWidth / 2 - toPx(10f), barCodeHeightOffset, paint);
        }

    }

    /**
     * 画刻度线
     */
    private void drawGuideLines(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(2f);

        paint.setStyle(Style.STROKE);
        // Dashes of 8 px on and 8 px off, starting at phase 1.
        PathEffect effect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);

        paint.setAntiAlias(true);
        paint.setPathEffect(effect);
        paint.setColor(context.getResources().getColor(R.color.green_2));

        Path path1 = new Path();
        // Lines sit at chartHeight minus the threshold so they meet bar tops of that score: 40 at
        // toPx(60), 30 at toPx(70).
        path1.moveTo(0, toPx(chartHeight - NORMAL_SCORE));
        path1.lineTo(viewWidth, toPx(chartHeight - NORMAL_SCORE));

        canvas.drawPath(path1, paint);

        paint.setColor(context.getResources().getColor(R.color.origle));

        Path path2 = new Path();
        path2.moveTo(0, toPx(chartHeight - WARNING_SCORE));
        path2.lineTo(viewWidth, toPx(chartHeight - WARNING_SCORE));

        canvas.drawPath(path2, paint);
    }

    private int toPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Parses comma-joined "code:score" pairs, e.g. "B:35,C:20" gives {B=35, C=20}. Pieces without
     * a colon or without a value after it are skipped; a string with no comma at all, even one
     * valid pair, returns null. Scores stay strings and are parsed when drawn.
     */
    private Map<String, String> parseScores(User_Tizhi tizhi) {
        Map<String, String> scores = null;

        if (!TextUtils.isEmpty(tizhi.detail_score) && tizhi.detail_score.contains(",")) {
            scores = new HashMap<>();

            String[] score = tizhi.detail_score.split(",");
            if (score != null && score.length > 0) {
                for (int i = 0, len = score.length; i < len; ++i) {
                    String s = score[i];
                    if (!TextUtils.isEmpty(s) && s.contains(":")) {
                        String[] ss = s.split(":");
                        if (ss != null && ss.length > 1) {
                            scores.put(ss[0], ss[1]);
                        }
                    }
                }
            }
        }
        return scores;
    }

    /**
     * Returns "" when there are no scores. Otherwise starts at "A" and takes the code with the
     * strictly highest score above 0, so all scores at or below 0 leave "A" and ties keep
     * whichever code HashMap iteration meets first. A parse failure is logged and the best found
     * so far is returned.
     */
    private String findDominantTizhi() {
        String tizhiCode = "";
        if (scores != null && scores.size() > 0) {
            float cv = 0f;
            Set<String> set = scores.keySet();
            tizhiCode = DEFAULT_TYPE;
            try{
                for (Iterator<String> ite = set.iterator(); ite.hasNext(); ) {
                    String code = ite.next();
                    String curValue = scores.get(code);
                    float cs = Float.parseFloat(curValue);
                    float vs = Float.parseFloat(String.valueOf(cv));

                    if (cs > vs) {
                        tizhiCode = code;
                        cv = cs;
                    }
                }
            }catch (Exception e){
                LogUtil.e(TAG , e.getLocalizedMessage());
            }

        }
        return tizhiCode;
    }

}

/*
 * Lays out radio buttons in wrapping rows rather than in RadioGroup's single line. onMeasure
 * measures all children and adds each child's margin box into rows; a row breaks when it plus the
 * horizontal padding would exceed the width spec size. The group sizes itself from the widest row
 * and the sum of the row heights. onLayout makes a similar break decision against the actual width
 * (r - l) to place each child. Both methods read margins through MarginLayoutParams, which
 * RadioGroup's LayoutParams extend.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 多行的RadioGroup
 */

public class FlowRadioGroup extends RadioGroup {

    private static final String TAG = "FlowRadioGroup";

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取这组开关按钮的数量
        final int childCount = getChildCount();
        // 声明左上角的横坐标
        int left = getPaddingLeft();
        // 声明左上角的纵坐标
        int top = getPaddingTop();
        // 声明一个变量，用于记录当前行的高度
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            // 获取此开关按钮对象
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // 获取子元素的布局参数
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 整个一行所要占用的长度
            int lineWidth = left + child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin + getPaddingRight();
            // 当整行所占用的长度大于此容器的长度时，换行显示
            if (lineWidth > (r - l)) {
                // A break moves down by the tallest margin box of the finished row. For the first
                // child lineHeight is still 0, so a first child that is too wide leaves no empty
                // row above it.
                left = getPaddingLeft();
                top += lineHeight;
                // 并记录新的一行的行高
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin
                        + lp.bottomMargin;
            } else {
                // Row height is the tallest margin box so far, used as the step at the next break.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
                        + lp.topMargin + lp.bottomMargin);
            }
            int lc = left + lp.leftMargin;
            int tc = top + lp.topMargin;
            int rc = lc + child.getMeasuredWidth();
            int bc = tc + child.getMeasuredHeight();
            // 为子元素定位
            child.layout(lc, tc, rc, bc);

            // The next child starts after this child's right margin, so margins between neighbours
            // add up: a rightMargin of 8 followed by a leftMargin of 8 leaves 16px.
            left += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;

        }
    }

    /**
     * measureChildren passes this group's own specs to every child that is not GONE.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取其宽度的测量规则
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // 获取其高度的测量规则
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // 测量所有子元素
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 最大的宽度的值
        int maxWidth = 0;
        // 最大的高度的值
        int maxHeight = 0;
        // 一行元素的长度
        int lineWidth = 0;
        // 一行元素的高度
        int lineHeight = 0;
        // 开始测量
        // 获取子元素的个数
        int childCount = getChildCount();
        // Each row's width and height go into maxWidth and maxHeight only when the row closes,
        // either at a break or at the last index.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // A GONE last child still closes the final row, or that row's height would be
                // lost. For example, rows 40 and 30 high followed by a GONE child give 70, not 40.
                if (i == childCount - 1) {
                    maxWidth = Math.max(lineWidth, maxWidth);
                    maxHeight += lineHeight;
                }
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 子元素的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // 子元素的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // 如果一行的宽度大于FlowLayout父容器那么换行
            if (lineWidth + childWidth + getPaddingLeft() + getPaddingRight() > widthSpecSize) {
                // 在自增之前获取此行的宽度值，然后把下一行的值值为默认值
                maxWidth = Math.max(lineWidth, maxWidth);
                // 在下一行的基础上获取高度值
                maxHeight += lineHeight;

                // 并记录新的一行的行高
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin
                        + lp.bottomMargin;
                // 新的一行的宽度
                lineWidth = childWidth;
                String content = "maxHeight:" + maxHeight + "---maxWidth:"
                        + maxWidth;
            } else {
                // 否者继续增加一行的宽度
                lineWidth += childWidth;
                // 获取多个子元素中的最大的高度值
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 当是最后一个子元素的时候需要判断后处理一些数据
            if (i == childCount - 1) {
                // 在自增之前获取此行的宽度值，然后把下一行的值值为默认值
                maxWidth = Math.max(lineWidth, maxWidth);
                // 在下一行的基础上获取高度值
                maxHeight += lineHeight;
            }
        }
        // 测量的宽度结根据测量模式计算后设置
        int resultWidth = 0;
        // 测量的高度结根据测量模式计算后设置
        int resultHeight = 0;
        // EXACTLY takes the spec size as it is. Otherwise content plus padding is used, with no
        // cap at an AT_MOST size.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            // 精确模式直接使用给定的宽度
            maxWidth = widthSpecSize;
        } else {
            // 需要再加上左右内边距
            maxWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        }
        resultWidth = maxWidth;
        // 整个FlowLayout的高度为所有子元素的高度和
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            // 精确模式直接使用给定的高度
            resultHeight = heightSpecSize;
        } else {
            // 需要再加上上下内边距
            resultHeight = maxHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }

}

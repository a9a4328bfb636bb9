/*
 * Arranges children in lines that wrap: rows for HORIZONTAL, columns for any other orientation
 * value. A line breaks when the next child would run past the available size on the main axis, or
 * when the child's LayoutParams has the marker flag. onMeasure does the placement: it measures
 * each visible child, takes its spacing from its own LayoutParams or else from the layout-wide
 * values, and stores its top-left corner in those LayoutParams. onLayout only reads the stored
 * corners, so it relies on onMeasure having run. With the debug attribute on, drawChild also draws
 * spacing arrows and line-break ticks.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;

public class FlowLayout extends ViewGroup {
	
	public static final int HORIZONTAL=0;
	public static final int VERTICAL=1;
	
	/**
	 * Both layout-wide gaps are in pixels and are used only for children whose LayoutParams leave
	 * their own value UNSET; 0 means children touch.
	 */
	private int horizontalSpacing=0;
	private int verticalSpacing=0;
	private int orientation=HORIZONTAL;
	private boolean debugEnabled=false;
	
	public FlowLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	
	private Paint createPaint(int color){
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2);
		return paint;
	}
	
	/**
	 * Drawn after each child. An arrow runs right from the child's right edge for its horizontal
	 * gap and down from its bottom edge for its vertical gap, each with 4px head strokes. A
	 * child's own spacing uses one paint and the layout-wide fallback another, and either is drawn
	 * only when greater than zero. A marker child also gets a 12px tick across its leading edge,
	 * where its forced break begins.
	 */
	private void drawDebugMarkers(Canvas canvas,View child){
		if(!debugEnabled){
			return;
		}
		Paint orange=createPaint(0xffffff00);
		Paint green=createPaint(0xff00ff00);
		Paint red=createPaint(0xffff0000);
		
		LayoutParams parmas=(LayoutParams) child.getLayoutParams();
		if(parmas.horizontalSpacing>0){
			//绘制从左向右的箭头
			float x=child.getRight();
			float y=child.getTop()+(child.getHeight()/2f);
			canvas.drawLine(x, y, x+parmas.horizontalSpacing, y, orange);
			canvas.drawLine(x+parmas.horizontalSpacing-4f, y-4f, x+parmas.horizontalSpacing, y, orange);
			canvas.drawLine(x+parmas.horizontalSpacing-4f, y+4f, x+parmas.horizontalSpacing, y, orange);
		}else if(horizontalSpacing>0){
			//绘制从左向右的箭头
			float x=child.getRight();
			float y=child.getTop()+(child.getHeight()/2f);
			canvas.drawLine(x, y, x+horizontalSpacing, y, green);
			canvas.drawLine(x+horizontalSpacing-4f, y-4f, x+horizontalSpacing, y, green);
			canvas.drawLine(x+horizontalSpacing-4f, y+4f, x+horizontalSpacing, y, green);
		}
		
		if(parmas.verticalSpacing>0){
			//绘制从上到下的箭头
			float x=child.getLeft()+(child.getWidth()/2f);
			float y=child.getBottom();
			canvas.drawLine(x, y, x, y+parmas.verticalSpacing, orange);
			canvas.drawLine(x-4f, y+parmas.verticalSpacing-4f, x, y+parmas.verticalSpacing, orange);
			canvas.drawLine(x+4f, y+parmas.verticalSpacing-4f, x, y+parmas.verticalSpacing, orange);
		}else if(verticalSpacing>0){
			//绘制从上到下的箭头
			float x=child.getLeft()+(child.getWidth()/2f);
			float y=child.getBottom();
			canvas.drawLine(x, y, x, y+verticalSpacing, green);
			canvas.drawLine(x-4f, y+verticalSpacing-4f, x, y+verticalSpacing, green);
			canvas.drawLine(x+4f, y+verticalSpacing-4f, x, y+verticalSpacing, green);
		}
		
		if(parmas.hasMarker){
			if(orientation==HORIZONTAL){
				float x=child.getLeft();
				float y=child.getTop()+(child.getHeight()/2f);
				canvas.drawLine(x, y-6f, x, y+6f, red);
			}else{
				float x=child.getLeft()+(child.getWidth()/2f);
				float y=child.getTop();
				canvas.drawLine(x-6f, y, x+6f, y, red);
			}
		}
	}
	
	/**
	 * An override set in XML wins even when it is 0; only the UNSET sentinel (-1) falls back. For
	 * example, a child value of 0 with a layout value of 8 gives 0.
	 */
	private int resolveHorizontalSpacing(LayoutParams params){
		return params.hasHorizontalSpacing() ? params.horizontalSpacing : horizontalSpacing;
	}
	
	private int resolveVerticalSpacing(LayoutParams params){
		return params.hasVerticalSpacing() ? params.verticalSpacing : verticalSpacing;
	}
	
	/**
	 * Attributes are read by position in R.styleable.FlowLayout; absent ones leave 0 spacing,
	 * HORIZONTAL and debug off. recycle runs in finally even if a getter throws.
	 */
	private void readAttributes(Context context,AttributeSet attrs){
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			horizontalSpacing=array.getDimensionPixelSize(1, 0);
			verticalSpacing=array.getDimensionPixelSize(3, 0);
			orientation=array.getInteger(2, HORIZONTAL);
			debugEnabled=array.getBoolean(0, false);
		} finally{
			array.recycle();
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams params) {
		return new LayoutParams(params);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Returning false for other LayoutParams types makes ViewGroup convert them through
	 * generateLayoutParams(params) on addView. The converted copy keeps width and height but has
	 * no overrides and no marker.
	 */
	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams params) {
		return params instanceof LayoutParams;
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more=super.drawChild(canvas, child, drawingTime);
		drawDebugMarkers(canvas, child);
		return more;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize=MeasureSpec.getSize(widthMeasureSpec)-getPaddingRight()-getPaddingLeft();
		int heightSize=MeasureSpec.getSize(heightMeasureSpec)-getPaddingBottom()-getPaddingTop();
		
		int widthMode=MeasureSpec.getMode(widthMeasureSpec);
		int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		// The loop works per axis: "position"/primary is the axis children flow along, and
		// "secondary" is the axis along which lines stack.
		int sizeDimension=orientation==HORIZONTAL?widthSize:heightSize;
		int modeDimension=orientation==HORIZONTAL?widthMode:heightMode;
		// positionSpacingDimension is where the next child would start (previous end plus gap).
		// secondaryDimension is the current line's thickness including its cross gap.
		// dimensionOffset is where the current line starts. maxSecondaryOffset is the thickest
		// child of the current line, without gap.
		int positionSpacingDimension=0;
		int secondaryDimension=0;
		int maxPositionDimension=0;
		int maxSecondaryDimension=0;
		int dimensionOffset=0;
		int maxSecondaryOffset=0;
		
		int count=getChildCount();
		for(int index=0;index<count;index++){
			View child=getChildAt(index);
			if(child.getVisibility()==GONE){
				continue;
			}
			
			//为每一个View计算尺寸大小,如果MeasureSpec的模式为EXACTLY，则改用AT_MOST测量
			int childWidthSpec=MeasureSpec.makeMeasureSpec(widthSize, widthMode==MeasureSpec.EXACTLY?MeasureSpec.AT_MOST:widthMode);
			// An EXACTLY spec is turned into AT_MOST, so children get the inner size as an upper
			// bound instead of being forced to fill it.
			int childHeightSpec=MeasureSpec.makeMeasureSpec(heightSize, heightMode==MeasureSpec.EXACTLY?MeasureSpec.AT_MOST:heightMode);
			child.measure(childWidthSpec, childHeightSpec);
			
			LayoutParams layoutParams=(LayoutParams) child.getLayoutParams();
			// In vertical mode these two are swapped below, so from then on horizontalSpacing is
			// the gap along a line and verticalSpacing the gap between lines.
			int horizontalSpacing=resolveHorizontalSpacing(layoutParams);
			int verticalSpacing=resolveVerticalSpacing(layoutParams);
			int childMeasuredWidth=child.getMeasuredWidth();
			int childMeasuredHeight=child.getMeasuredHeight();
			int childPrimaryDirection;
			int childSeconderyDirection;
			
			if(orientation==HORIZONTAL){
				childPrimaryDirection=childMeasuredWidth;
				childSeconderyDirection=childMeasuredHeight;
			}else{
				childPrimaryDirection=childMeasuredHeight;
				childSeconderyDirection=childMeasuredWidth;
				//竖向排列时交换两个方向的间距
				int originSpacing=horizontalSpacing;
				horizontalSpacing=verticalSpacing;
				verticalSpacing=originSpacing;
			}
			
			// positionDimension is the child's far edge on the line. The gap is added only to the
			// next start, so a trailing gap never causes a wrap. For example, with 100px
			// available, widths of 40 and a gap of 10 give ends of 40, 90 and 140; the third end
			// passes 100 and wraps.
			int positionDimension=positionSpacingDimension+childPrimaryDirection;
			positionSpacingDimension=positionDimension+horizontalSpacing;
			
			//有换行标记或超出可用尺寸时换行
			if(layoutParams.hasMarker||(modeDimension!=MeasureSpec.UNSPECIFIED&&positionDimension>sizeDimension)){
				// The new line starts at the old offset plus the finished line's thickness, and
				// the child moves to the line start. In the example its end becomes 40 and the
				// next start 50. A marker on the first child adds 0, so no empty line appears.
				// Under UNSPECIFIED, only markers break lines.
				dimensionOffset=dimensionOffset+secondaryDimension;
				secondaryDimension=childSeconderyDirection+verticalSpacing;
				positionSpacingDimension=childPrimaryDirection+horizontalSpacing;
				positionDimension=childPrimaryDirection;
				maxSecondaryOffset=childSeconderyDirection;
			}
			
			secondaryDimension=Math.max(secondaryDimension, childSeconderyDirection+verticalSpacing);
			maxSecondaryOffset=Math.max(maxSecondaryOffset, childSeconderyDirection);
			// Start equals end minus size, offset by padding; all children of a line share the
			// line's start on the cross axis.
			int left=orientation==HORIZONTAL?getPaddingLeft()+positionDimension-childMeasuredWidth:getPaddingLeft()+dimensionOffset;
			int top=orientation==HORIZONTAL?getPaddingTop()+dimensionOffset:getPaddingTop()+positionDimension-childMeasuredHeight;
			layoutParams.setPosition(left, top);
			
			// The extent on the cross axis is the last line's offset plus its thickest child, so
			// that line's trailing gap is not counted.
			maxPositionDimension=Math.max(maxPositionDimension, positionDimension);
			maxSecondaryDimension=dimensionOffset+maxSecondaryOffset;
		}
		
		if(orientation==HORIZONTAL){
			int resolvedWidth=ViewGroup.resolveSize(maxPositionDimension, widthMeasureSpec);
			int resolvedHeight=ViewGroup.resolveSize(maxSecondaryDimension, heightMeasureSpec);
			setMeasuredDimension(resolvedWidth, resolvedHeight);
		}else{
			int resolvedWidth=ViewGroup.resolveSize(maxSecondaryDimension, widthMeasureSpec);
			int resolvedHeight=ViewGroup.resolveSize(maxPositionDimension, heightMeasureSpec);
			setMeasuredDimension(resolvedWidth, resolvedHeight);
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions come only from the corners stored during onMeasure; the l, t, r, b bounds are
		// not consulted.
		int count=getChildCount();
		for(int index=0;index<count;index++){
			View child=getChildAt(index);			
			LayoutParams layoutParams=(LayoutParams) child.getLayoutParams();
			child.layout(layoutParams.x, layoutParams.y, layoutParams.x+child.getMeasuredWidth(), layoutParams.y+child.getMeasuredHeight());
		}
	}


	public static class LayoutParams extends ViewGroup.LayoutParams{
		
		private static int UNSET=-1;
		
		private int horizontalSpacing=UNSET;
		
		private int verticalSpacing=UNSET;
		
		private boolean hasMarker=false;
		
		private int x;
		private int y;
		
		public LayoutParams(Context c,AttributeSet attrs){
			super(c, attrs);
			readAttributes(c, attrs);
		}
		
		private void readAttributes(Context context,AttributeSet attrs){
			TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			try {
				horizontalSpacing=array.getDimensionPixelSize(0, UNSET);
				verticalSpacing=array.getDimensionPixelSize(2, UNSET);
				hasMarker=array.getBoolean(1, false);
			} finally{
				array.recycle();
			}
		}
		
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
		
		public boolean hasHorizontalSpacing(){
			return horizontalSpacing!=UNSET;
		}
		
		public boolean hasVerticalSpacing(){
			return verticalSpacing!=UNSET;
		}
		
		public void setPosition(int x,int y){
			this.x=x;
			this.y=y;
		}
		
	}
}

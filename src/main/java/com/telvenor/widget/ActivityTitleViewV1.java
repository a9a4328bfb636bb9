/*
 * A second title bar over the same shared layout, set up by boolean XML flags rather than keyword
 * strings. The flags decide whether the left and right areas show, whether the right area holds a
 * button or text, and whether a single title or a main/sub title pair appears. One
 * TitleClickListener receives both left and right taps, and a left tap also finishes the hosting
 * FragmentActivity. Setters then adjust the titles, right text, a count badge and an icon after
 * the title.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.DensityUtil2;

/**
 * 公用标题栏
 */
public class ActivityTitleViewV1 extends FrameLayout implements View.OnClickListener {


	public ImageButton rightButton;

	private TextView titleText;
	private TextView mainTitleText;
	private TextView subTitleText;

	private FrameLayout leftFrame;
	private ImageButton leftButton;
	private FrameLayout rightFrame;
	private TextView rightText;

	private Context context;
	private View rootView;

	private TextView leftText;
	private LinearLayout topView;

	private TitleClickListener listener;
	private TextView numText;

	public ActivityTitleViewV1(Context context) {
		this(context, null);
	}

	public ActivityTitleViewV1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActivityTitleViewV1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ActivityTitleViewV1, defStyle, 0);
		this.context = context;
		rootView = View.inflate(this.context, R.layout.title_common2, null);

		addView(rootView);
		initViews(typedArray, attrs);
		setClickListeners();
		typedArray.recycle();
	}

	private void initViews(TypedArray typedArray, AttributeSet attrs) {
		topView = (LinearLayout) rootView.findViewById(R.id.topview);
		titleText = (TextView) rootView.findViewById(R.id.text_title);
		mainTitleText=(TextView)rootView.findViewById(R.id.text_main_title);
		subTitleText=(TextView)rootView.findViewById(R.id.text_sub_title);
		leftFrame = (FrameLayout) rootView.findViewById(R.id.frame_layout_left);
		leftButton = (ImageButton) rootView.findViewById(R.id.btn_left);
		leftText = (TextView) rootView.findViewById(R.id.text_left);
		// Attribute 4 defaults to true, so the left area shows unless XML turns it off. Hiding
		// uses INVISIBLE, which keeps the area's layout space.
		boolean showLeftFrame = typedArray.getBoolean(4, true);
		if (!showLeftFrame){
			leftFrame.setVisibility(View.INVISIBLE);
		}else
		{
			leftFrame.setVisibility(View.VISIBLE);
		}
		rightFrame = (FrameLayout) rootView
				.findViewById(R.id.frame_layout_right);
		rightButton = (ImageButton) rootView.findViewById(R.id.btn_right);
		rightText = (TextView) rootView.findViewById(R.id.text_right);
		numText=(TextView)rootView.findViewById(R.id.textview_num);
		
		// Attribute 0 defaults to false, so the right area stays hidden unless asked for. Only
		// when the area is shown does attribute 5 pick between the button and the text, making one
		// VISIBLE and the other GONE.
		boolean showRightFrame = typedArray.getBoolean(0, false);
		if (!showRightFrame) {
			rightFrame.setVisibility(View.INVISIBLE);
		} else {
			rightFrame.setVisibility(View.VISIBLE);
			
			boolean showRightButton = typedArray.getBoolean(5, false);
			
			if (showRightButton){
				rightButton.setVisibility(View.VISIBLE);
				rightText.setVisibility(View.GONE);
			}else
			{
				rightButton.setVisibility(View.GONE);
				rightText.setVisibility(View.VISIBLE);
			}
		}

		// Attribute 6 switches between the single title and the main/sub pair, and the two are
		// never visible at the same time.
		boolean showMainAndSubTitle = typedArray.getBoolean(6, false);
		if (showMainAndSubTitle){
			titleText.setVisibility(View.GONE);
			mainTitleText.setVisibility(View.VISIBLE);
			subTitleText.setVisibility(View.VISIBLE);
		}else {
			titleText.setVisibility(View.VISIBLE);
			mainTitleText.setVisibility(View.GONE);
			subTitleText.setVisibility(View.GONE);
		}

		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < count; j++) {

				// Only text attributes are handled here: position 1 is the right text, 3 the title
				// and 7 the subtitle. The main title has no attribute and is set through
				// setTitles.
				int index = typedArray.getIndex(j);
				String resourceName = typedArray.getString(index);

				// 按 R.styleable.ActivityTitleViewV1 中的属性下标处理
				switch (index) {

				case 1:
					rightText.setText(resourceName);
					break;
				case 3:
					titleText.setText(resourceName);
					break;
				case 7:
					subTitleText.setText(resourceName);
					break;
				}
			}
		}

	}

	private void setClickListeners() {
		leftButton.setOnClickListener(this);
		leftText.setOnClickListener(this);

		rightButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {

		int id = v.getId();
		switch (id) {
		case R.id.btn_left:
		case R.id.text_left:
			// As in the other bar, the listener runs first and then the activity finishes
			// regardless. A context that is not a FragmentActivity makes the cast throw.
			if (listener != null) {
				listener.onLeftClick(v);
			}
			((FragmentActivity) context).finish();
			break;
		case R.id.btn_right:
		case R.id.text_right:
			if (listener != null) {
				listener.onRightClick(v);
			}
			break;
		}
	}

	/**
	 * A null or empty title is ignored, so the previous text stays.
	 */
	public void setTitleText(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	/**
	 * Each part updates on its own, and an empty value keeps that part's current text.
	 */
	public void setTitles(String title,String subTitle){
		if (!TextUtils.isEmpty(title)) {
			mainTitleText.setText(title);
		}
		if (!TextUtils.isEmpty(subTitle)){
			subTitleText.setText(subTitle);
		}
	}

	/**
	 * An empty or null value hides the right text with GONE; any other value shows it.
	 */
	public void setRightText(String rightText) {
		this.rightText.setText(rightText);
		if (TextUtils.isEmpty(rightText)) {
			this.rightText.setVisibility(View.GONE);
		} else {
			this.rightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes a color resource id, not a color value, plus a right padding in dp that is converted
	 * to pixels. The other three padding sides become 0.
	 */
	public void setRightTextColor(int resourceId,int paddingRight) {
		rightText.setTextColor(getResources().getColor(resourceId));
		rightText.setPadding(0, 0, DensityUtil2.dip2px(context, paddingRight), 0);
	}

	public TextView getRightText() {
		return rightText;
	}

	/**
	 * Only the exact string "0" hides the badge. Any other string, such as "12", is shown as
	 * given.
	 */
	public void setNumText(String num) {
		if (TextUtils.equals("0", num)) {
			numText.setVisibility(View.GONE);
		} else {
			numText.setText(num);
			numText.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleClickListener(TitleClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 在标题后面添加图标
	 * @param resId 图标id
     */
	public void setTitleRightDrawable(int resId){
		// A resId of 0 leaves the drawable null, which removes any icon. The 5 dp gap is set in
		// either case.
		Drawable drawable = null;
		if (resId!=0){
			drawable = getResources().getDrawable(resId);
		}
		titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//设置右图标
		titleText.setCompoundDrawablePadding(DensityUtil2.dip2px(getContext(), 5.0F));
	}

	/**
	 * Returns the inflated layout root, not this FrameLayout.
	 */
	public View getTitleLayout() {
		return rootView;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public interface TitleClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}
}

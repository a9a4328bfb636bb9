/*
 * A reusable title bar that inflates a shared layout into itself, applies its XML attributes to
 * set title text, right-hand text and the visibility of the left and right controls, and routes
 * taps on those controls to optional listeners. A tap on a left control also finishes the hosting
 * activity, so the view's context must be a FragmentActivity. Public view fields and setters let
 * callers change the bar after construction.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvenor.R;

/**
 * 公用标题栏
 */
public class ActivityTitleView extends FrameLayout implements View.OnClickListener {

    /**
     * The public views are looked up from the inflated layout in initViews and are null until the
     * constructor reaches that step.
     */
    public ImageButton leftButton;


    public ImageButton rightButton;


    public TextView leftText;


    public TextView titleText;
    private TextView mainTitleText;
    private TextView subTitleText;
    private FrameLayout leftFrame;
    private FrameLayout rightFrame;
    private TextView rightText;
    /**
     * Kept so onClick can cast it to FragmentActivity and finish it.
     */
    private Context context;
    private View rootView;

    private LeftClickListener leftListener;
    private RightClickListener rightListener;


    public ActivityTitleView(Context context) {
        this(context, null);
    }

    public ActivityTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews reads from this TypedArray, so it is recycled only after that call. Listeners
        // are attached last because they need the views that initViews finds.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ActivityTitleView, defStyle, 0);
        this.context = context;
        rootView = View.inflate(this.context, R.layout.title_common2, null);
        addView(rootView);
        initViews(typedArray, attrs);
        typedArray.recycle();
        setClickListeners();
    }

    /**
     * Finds every child view, then visits only the attributes actually set in XML and handles each
     * one by its position in the styleable array. Attributes at positions not listed in the switch
     * are ignored.
     */
    private void initViews(TypedArray typedArray, AttributeSet attrs) {
        titleText = (TextView) rootView.findViewById(R.id.text_title);
        mainTitleText = (TextView) rootView.findViewById(R.id.text_main_title);
        subTitleText = (TextView) rootView.findViewById(R.id.text_sub_title);
        leftFrame = (FrameLayout) rootView.findViewById(R.id.frame_layout_left);
        leftButton = (ImageButton) rootView.findViewById(R.id.btn_left);
        leftText = (TextView) rootView.findViewById(R.id.text_left);
        rightFrame = (FrameLayout) rootView.findViewById(R.id.frame_layout_right);
        rightButton = (ImageButton) rootView.findViewById(R.id.btn_right);
        rightText = (TextView) rootView.findViewById(R.id.text_right);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {

                // getIndex turns the j-th set attribute into its styleable position, which is the
                // value the switch tests. The value is read as a string because it serves both as
                // a visibility keyword and as display text.
                int index = typedArray.getIndex(j);
                String resourceName = typedArray.getString(index);

                // 按 R.styleable.ActivityTitleView 中的属性下标处理
                switch (index) {

                    // Positions 3, 5, 6, 7 and 8 take a visibility keyword for the left button,
                    // left frame, right button, right text and right frame.
                    case 3:
                        applyVisibility(leftButton, resourceName);
                        break;
                    case 5:
                        applyVisibility(leftFrame, resourceName);
                        break;
                    case 6:
                        applyVisibility(rightButton, resourceName);
                        break;
                    case 7:
                        applyVisibility(rightText, resourceName);
                        break;
                    case 8:
                        applyVisibility(rightFrame, resourceName);
                        break;
                    // Position 1 selects the title mode; positions 2 and 0 set the single title
                    // and the right-hand text.
                    case 1:
                        switchTitleMode(resourceName);
                        break;
                    case 2:
                        titleText.setText(resourceName);
                        break;

                    case 0:
                        rightText.setText(resourceName);
                        break;
                }
            }
        }
    }

    /**
     * The button and the text on each side share this one handler, and onClick tells them apart by
     * view id.
     */
    private void setClickListeners() {
        leftButton.setOnClickListener(this);
        leftText.setOnClickListener(this);

        rightButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * "gone", "invisible" and "visibility" (meaning VISIBLE) are the only accepted values. A null,
     * empty or other value leaves the view at its layout default.
     */
    public void applyVisibility(View view, String value) {
        if (!TextUtils.isEmpty(value)) {
            if ("gone".equals(value)) {
                view.setVisibility(View.GONE);
            } else if ("invisible".equals(value)) {
                view.setVisibility(View.INVISIBLE);
            } else if ("visibility".equals(value)) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * "title" shows only the single title, and "sub_title" shows the main and sub title pair
     * instead, so the two modes never show together. Any other value changes nothing.
     */
    private void switchTitleMode(String value) {
        if (!TextUtils.isEmpty(value)) {
            if ("title".equals(value)) {
                titleText.setVisibility(View.VISIBLE);
                mainTitleText.setVisibility(View.GONE);
                subTitleText.setVisibility(View.GONE);
            } else if ("sub_title".equals(value)) {
                titleText.setVisibility(View.GONE);
                mainTitleText.setVisibility(View.VISIBLE);
                subTitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn_left:
            case R.id.text_left:
                // The listener runs before finish, so it can still act on the activity. finish
                // runs whether or not a listener is set, and the cast throws if the context is not
                // a FragmentActivity.
                if (leftListener != null) {
                    leftListener.onLeftClick(v);
                }
                ((FragmentActivity)context).finish();
                break;
            case R.id.btn_right:
            case R.id.text_right:
                if (rightListener != null) {
                    rightListener.onRightClick(v);
                }
                break;
        }
    }

    /**
     * Passing null removes the listener, and a left tap then only finishes the activity.
     */
    public void setLeftClickListener(LeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightClickListener(RightClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setTitleText(String title) {
        this.titleText.setText(title);
    }
    /**
     * Main and sub title text shows only in "sub_title" mode; in "title" mode the text is stored
     * but not visible.
     */
    public void setMainTitleText(String title){
        this.mainTitleText.setText(title);
    }
    public void setSubTitleText(String title){
        this.subTitleText.setText(title);
    }

    public void setRightText(String rightText) {
        this.rightText.setText(rightText);
    }

    public TextView getRightText() {
        return rightText;
    }

    public interface RightClickListener {
        public void onRightClick(View v);
    }

    public interface LeftClickListener {
        public void onLeftClick(View v);
    }
}

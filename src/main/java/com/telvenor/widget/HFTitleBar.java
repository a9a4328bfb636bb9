/*
 * Builds a title bar with a left and a right slot, each a frame holding an icon button and a text,
 * plus a title and a bottom divider. The constructor inflates and binds the children, copies the
 * XML attributes into fields and recycles the array. It then sets each child's visibility from
 * those fields. Click listeners go on the slot frames, and the setters let code show icons or a
 * title later.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * 标题导航栏
 */
public class HFTitleBar extends LinearLayout {
  @BindView(R.id.img_left)
  ImageButton leftImageButton; // 左边按钮
  @BindView(R.id.img_right)
  ImageButton rightImageButton; // 右边按钮
  @BindView(R.id.text_left)
  TextView leftTextView; // 左边图标旁边的文字
  @BindView(R.id.text_right)
  TextView rightTextView; // 右边图标旁边的文字
  @BindView(R.id.text_title)
  TextView titleTextView; // 标题
  @BindView(R.id.view_line)
  View lineView; // 标题栏下面的线
  @BindView(R.id.frame_left)
  FrameLayout leftFrameLayout; // 左边图标和文字的容器
  @BindView(R.id.frame_right)
  FrameLayout rightFrameLayout; // 右边图标和文字的容器
  CharSequence leftText;  // 左边的文字内容
  CharSequence rightText; // 右边的文字内容
  CharSequence titleText; // 标题内容
  Drawable leftIcon;  // 左边的图标
  Drawable rightIcon; // 右边的图标
  /**
   * Background resource ids hold -1 when the attribute is unset, and only other values are
   * applied.
   */
  Integer leftBackgroundRes;  // 左边的背景
  Integer rightBackgroundRes; // 右边的背景
  Boolean showLine; // 是否显示下面的线
  private Context context;

  public HFTitleBar(Context context) {
    this(context, null);
  }

  public HFTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    View rootView = inflate(context, R.layout.hf_title_bar, this);
    // Binding must follow inflation so the annotated fields exist before the visibility steps
    // below.
    ButterKnife.bind(this, rootView);
    // 获取属性配置
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HFTitleBar, 0, 0);
    leftIcon = a.getDrawable(1);
    rightIcon = a.getDrawable(5);
    leftText = a.getText(2);
    rightText = a.getText(6);
    titleText = a.getText(7);
    leftBackgroundRes = a.getResourceId(0, -1);
    rightBackgroundRes = a.getResourceId(4, -1);
    showLine = a.getBoolean(3, true);

    // Recycling here comes after every attribute has been copied into fields, so nothing reads the
    // array later.
    a.recycle();

    if (leftIcon != null) {
      leftImageButton.setImageDrawable(leftIcon);
      leftImageButton.setVisibility(VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
      leftImageButton.setVisibility(INVISIBLE);
    }

    if (rightIcon != null) {
      rightImageButton.setImageDrawable(rightIcon);
      rightImageButton.setVisibility(VISIBLE);
    } else {
      rightImageButton.setVisibility(INVISIBLE);
    }

    if (leftText != null) {
      leftTextView.setText(leftText);
      leftTextView.setVisibility(VISIBLE);
    } else {
      leftTextView.setVisibility(INVISIBLE);
    }

    if (rightText != null) {
      rightTextView.setText(rightText);
      rightTextView.setVisibility(VISIBLE);
    } else {
      rightTextView.setVisibility(INVISIBLE);
    }

    if (titleText != null) {
      titleTextView.setText(titleText);
      titleTextView.setVisibility(VISIBLE);
    } else {
      titleTextView.setVisibility(INVISIBLE);
    }

    // The divider is shown by default; when the attribute is false it is GONE and takes no space.
    if (showLine) {
      lineView.setVisibility(VISIBLE);
    } else {
      lineView.setVisibility(GONE);
    }

    // A slot frame hides only when it has neither icon nor text. For example, text without an icon
    // leaves the frame visible with only its button invisible.
    if (leftIcon == null && leftText == null) {
      leftFrameLayout.setVisibility(INVISIBLE);
    } else {
      leftFrameLayout.setVisibility(VISIBLE);
    }

    if (rightIcon == null && rightText == null) {
      rightFrameLayout.setVisibility(INVISIBLE);
    } else {
      rightFrameLayout.setVisibility(VISIBLE);
    }

    if (leftBackgroundRes != null && leftBackgroundRes != -1) {
      leftFrameLayout.setBackgroundResource(leftBackgroundRes);
    }

    if (rightBackgroundRes != null && rightBackgroundRes != -1) {
      rightFrameLayout.setBackgroundResource(rightBackgroundRes);
    }

  }

  public View getLineView() {
    return lineView;
  }

  public TextView getTitleTextView() {
    return titleTextView;
  }

  public void setLeftIcon(@DrawableRes int res) {
    // Forces the left frame visible, since the constructor hides it when no left icon or text was
    // set.
    leftFrameLayout.setVisibility(VISIBLE);
    leftImageButton.setVisibility(VISIBLE);
    leftImageButton.setImageResource(res);
  }

  public void setOnLeftClickListener(OnClickListener leftClickListener) {
    // The listener goes on the frame, not on the button or text inside it.
    leftFrameLayout.setOnClickListener(leftClickListener);
  }

  public void setOnRightClickListener(OnClickListener rightClickListener) {
    rightFrameLayout.setOnClickListener(rightClickListener);
  }

  public void setRightIcon(int res) {
    // A nonzero id shows the frame and icon; 0 hides both, including any right text inside the
    // frame.
    if (res != 0) {
      rightFrameLayout.setVisibility(VISIBLE);
      rightImageButton.setVisibility(VISIBLE);
      rightImageButton.setImageResource(res);
    } else {
      rightFrameLayout.setVisibility(INVISIBLE);
      rightImageButton.setVisibility(INVISIBLE);
    }
  }


  public void setTitle(String title) {
    titleTextView.setVisibility(VISIBLE);
    titleTextView.setText(title);
  }
}

/*
 * A row of equal-width radio buttons, one per group in a SymptomDetail, that reports taps by
 * position and can be checked from code. setDetail rebuilds the buttons, wires their clicks to the
 * listener and checks the first. selectItem and selectLastItem move the check only when it
 * differs, and can log the chosen label through EventTracker. setChecked and selectLast are
 * untracked shortcuts.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.entity.symptom.SymptomDetailGroup;
import com.telvenor.util.EventTracker;

public class SymptomSuspendView extends FrameLayout {
  @BindView(R.id.radio_group)
  RadioGroup radioGroup;
  OnItemSelectedListener listener;
  private Context context;

  public SymptomSuspendView(Context context) {
    this(context, null);
  }

  public SymptomSuspendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.view_symptom_suspend, this);
    ButterKnife.bind(this, root);
  }

  public void selectLast() {
    selectLastItem(false);
  }

  /**
   * This does nothing on an empty group or when the last button is already checked. For example,
   * with three buttons it checks child 2. Checking from code does not fire the buttons' click
   * listeners, so the selection listener is not called.
   */
  public void selectLastItem(boolean needTrack) {
    if (radioGroup.getChildCount() > 0 && radioGroup.getCheckedRadioButtonId() != radioGroup.getChildAt(
        radioGroup.getChildCount() - 1).getId()) {
      radioGroup.check(radioGroup.getChildAt(radioGroup.getChildCount() - 1).getId());
      if (needTrack) {
        EventTracker.clickSymptomMethodClass(context,
            ((RadioButton) radioGroup.getChildAt(radioGroup.getChildCount() - 1)).getText()
                .toString());
      }
    }
  }

  /**
   * Only an empty group is guarded against. An index outside 0..count-1 makes getChildAt return
   * null, and the getId call throws. As with selectLastItem, the listener is not notified.
   */
  public void selectItem(int index, boolean track) {
    if (radioGroup.getChildCount() > 0 && radioGroup.getChildAt(
        index).getId() != radioGroup.getCheckedRadioButtonId()) {
      radioGroup.check(radioGroup.getChildAt(index).getId());
      if (track) {
        EventTracker.clickSymptomMethodClass(context,
            ((RadioButton) radioGroup.getChildAt(index)).getText().toString());
      }
    }
  }

  public void setDetail(SymptomDetail detail, final OnItemSelectedListener listener) {
    this.listener = listener;
    // Old buttons are removed first so repeated calls do not pile up. A null or empty detail
    // leaves the group empty.
    radioGroup.removeAllViews();
    if (detail != null && detail.getFeeds() != null && detail.getFeeds().size() > 0) {
      ColorStateList colorStateList = ContextCompat.getColorStateList(context,
          R.color.black33_to_green);
      for (int i = 0; i < detail.getFeeds().size(); i++) {
        SymptomDetailGroup item = detail.getFeeds().get(i);
        // The theme wrapper applies radio_button_style to each new button.
        RadioButton radioButton = new RadioButton(
            new ContextThemeWrapper(context, R.style.radio_button_style), null, 0);
        radioButton.setText(item.getGroupName());
        radioButton.setTextColor(colorStateList);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setBackgroundResource(R.drawable.btn_white_bg);
        // Each click reports its own position, and the listener is checked for null when the click
        // happens.
        final int position = i;
        radioButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onItemSelected2(position);
            }
          }
        });
        // Width 0 with weight 1 gives every button an equal share. For example, four groups across
        // 360px get 90px each in a horizontal group.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        radioButton.setLayoutParams(lp);
        radioGroup.addView(radioButton);
        if (i == 0) {
          // This runs after addView because RadioGroup gives a child an id when it is added
          // without one.
          radioGroup.check(radioButton.getId());
        }
      }
    }
  }

  public void setChecked(int position) {
    selectItem(position, false);
  }

  public interface OnItemSelectedListener {
    public void onItemSelected2(int position);
  }
}

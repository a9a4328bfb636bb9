/*
 * Edits a name passed in the intent and returns it to the caller only when it has changed.
 * loadData fills in the field and puts the cursor at the end. The right title button trims the
 * input and checks it with ValidationUtils; it then either closes the screen, adding the new name
 * as a result when it differs, or shows an error toast.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.util.ValidationUtils;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;

public class EditNameActivity extends BaseActivity {

  public static void startForResult(Activity activity, String name, int requestCode) {
    Intent intent = new Intent(activity, EditNameActivity.class);
    intent.putExtra(EXTRA_NAME, name);
    activity.startActivityForResult(intent, requestCode);
  }

  public static final String EXTRA_NAME = "name";

  String originalName;

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.edit_name)
  HFEditText nameEditText;

  @Override
  public void initData() {

    originalName = getIntent().getStringExtra(EXTRA_NAME);
  }

  @Override
  public void loadData() {

    // An empty or missing name leaves the field blank rather than calling setSelection on a null
    // string.
    if (!TextUtils.isEmpty(originalName)) {
      nameEditText.setText(originalName);
      // Setting the selection to the text length puts the cursor after the last character, for
      // example at index 4 for a four-letter name.
      nameEditText.getEditText().setSelection(originalName.length());
    }
  }

  @Override
  protected void setupViews() {
    setStatusBarColor();
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_edit_name);
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.frame_right:
        hideKeyboard();
        String name = nameEditText.getText().trim().toString();
        if (ValidationUtils.isLengthUnderSeventeen(name)) {
          // An unchanged name closes without setResult, so the caller gets RESULT_CANCELED and no
          // EXTRA_NAME.
          if (!TextUtils.equals(name, originalName)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_NAME, name);
            setResult(Activity.RESULT_OK, intent);
          }
          closeActivity();
        } else {
          showToast(getResources().getString(R.string.toast_name_error));
        }
        break;
    }
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }
}

/*
 * Displays one tag's title, and uses its colour code to pick a matching background and text
 * colour.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.Tag;

public class TagView extends LinearLayout {
  @BindView(R.id.text_tag)
  FixedTextView tagTextView;

  Context context;

  public TagView(Context context) {
    this(context, null);
  }

  public TagView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.tag_view, this);

    ButterKnife.bind(this, root);
  }

  public void setContent(Tag tag) {
    if (tag == null) {
      return;
    }
    tagTextView.setText(tag.getTagTitle());
    // Codes 1, 2 and 3 set a red, yellow or green background and text colour together. Any other
    // code changes the title only and keeps the earlier styling.
    switch (tag.getTagColor()) {
      case 1:
        tagTextView.setBackgroundResource(R.drawable.tag_red);
        tagTextView.setTextColor(getResources().getColor(R.color.red_main));
        break;
      case 2:
        tagTextView.setBackgroundResource(R.drawable.tag_yellow);
        tagTextView.setTextColor(getResources().getColor(R.color.yellow_main));
        break;
      case 3:
        tagTextView.setBackgroundResource(R.drawable.tag_green);
        tagTextView.setTextColor(getResources().getColor(R.color.green_main));
        break;
    }
  }
}

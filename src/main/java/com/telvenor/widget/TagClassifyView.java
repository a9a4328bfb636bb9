/*
 * Shows one tag category as an icon chosen by colour code, followed by a flow layout holding a
 * TagView for each of its tags. setContent replaces the tag views on every call.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.Tag;
import com.telvenor.entity.TagClassifyBean;

public class TagClassifyView extends LinearLayout {
  @BindView(R.id.img_tag_classify)
  ImageView tagClassifyView;
  @BindView(R.id.flow_tags)
  FlowLayout tagsFlowLayout;
  Context context;

  public TagClassifyView(Context context) {
    this(context, null);
  }

  public TagClassifyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.tag_classify_view, this);
    ButterKnife.bind(this, root);
  }

  public void setContent(TagClassifyBean tagClassifyBean) {
    if (tagClassifyBean == null) {
      return;
    }
    // Only codes 1 to 3 set the icon. Any other code leaves the previously set image in place.
    switch (tagClassifyBean.getColor()) {
      case 1:
        tagClassifyView.setImageResource(R.mipmap.icon_tag_1);
        break;
      case 2:
        tagClassifyView.setImageResource(R.mipmap.icon_tag_2);
        break;
      case 3:
        tagClassifyView.setImageResource(R.mipmap.icon_tag_3);
        break;
    }
    // The old tags are cleared before new ones are added. getTags must not be null, and an empty
    // list leaves the layout empty.
    tagsFlowLayout.removeAllViews();
    for (Tag tag : tagClassifyBean.getTags()) {
      TagView tagView = new TagView(context);
      tagView.setContent(tag);
      tagsFlowLayout.addView(tagView);
    }
  }
}

/*
 * Header for a food detail screen. It inflates its own layout, binds the image, title, description
 * and tag container, and setContent fills them from a FoodBean. The bean's tags are split by their
 * color value into up to three groups, and each non-empty group is shown as a TagClassifyView in
 * the tag container.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.Tag;
import com.telvenor.entity.TagClassifyBean;
import com.telvenor.entity.eat.FoodBean;
import com.telvenor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailHeader extends LinearLayout {

    private Context context;

    @BindView(R.id.img_food)
    ImageView foodImageView;
    @BindView(R.id.text_name)
    TextView titleTextView;
    @BindView(R.id.text_content)
    FolderTextView contentTextView;
    @BindView(R.id.linear_tags)
    LinearLayout tagsLinearLayout;

    public FoodDetailHeader(Context context) {
        this(context, null);
    }

    public FoodDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // R.layout.header_food is inflated with this view as its parent, so the bound fields are
        // set before setContent can be called.
        ButterKnife.bind(this, inflate(context, R.layout.header_food, this));
    }

    /**
     * Tags whose color is 1, 2 or 3 go into the matching group, and any other value is dropped.
     * Groups come back in the order 3, 1, 2 with empty ones left out, so input where every tag has
     * color 2 yields a single group.
     */
    public List<TagClassifyBean> groupTagsByColor(List<Tag> tags) {
        List<TagClassifyBean> classifyBeans = new ArrayList<>();
        TagClassifyBean good = new TagClassifyBean(3, new ArrayList<Tag>());
        TagClassifyBean normal = new TagClassifyBean(1, new ArrayList<Tag>());
        TagClassifyBean bad = new TagClassifyBean(2, new ArrayList<Tag>());
        for (Tag tag : tags) {
            switch (tag.getTagColor()) {
                case 1:
                    normal.addTag(tag);
                    break;
                case 2:
                    bad.addTag(tag);
                    break;
                case 3:
                    good.addTag(tag);
                    break;
            }
        }
        if (good.getTags().size() > 0) {
            classifyBeans.add(good);
        }
        if (normal.getTags().size() > 0) {
            classifyBeans.add(normal);
        }
        if (bad.getTags().size() > 0) {
            classifyBeans.add(bad);
        }
        return classifyBeans;
    }

    /**
     * A null bean leaves the views unchanged.
     */
    public void setContent(FoodBean foodBean) {
        if (foodBean != null) {
            ImageLoader.getInstance().loadImageAnimated(context, foodImageView, foodBean.getBackground(), true);
            titleTextView.setText(foodBean.getTitle());
            contentTextView.setText(foodBean.getBiref());
            List<Tag> tags = foodBean.getTags();
            if (tags != null && tags.size() > 0) {
                // Clearing first keeps repeated calls from piling up the tag groups of earlier
                // beans.
                tagsLinearLayout.removeAllViews();
                tagsLinearLayout.setVisibility(VISIBLE);
                List<TagClassifyBean> classifyBeans = groupTagsByColor(tags);
                for (TagClassifyBean classifyBean : classifyBeans) {
                    TagClassifyView tagView = new TagClassifyView(context);
                    tagView.setContent(classifyBean);
                    tagsLinearLayout.addView(tagView);
                }
            } else {
                // A null or empty tag list hides the container entirely instead of showing it
                // empty.
                tagsLinearLayout.setVisibility(GONE);
            }
        }
    }
}

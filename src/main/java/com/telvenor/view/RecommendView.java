/*
 * Shows why a commodity is recommended for a tag. The header line is built as HTML with the tag
 * title in green bold, and the description line is shown only when the tag has a description.
 */
package com.telvenor.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.model.commodity.CommodityDetail;

/**
 * 推荐商品理由
 */
public class RecommendView extends LinearLayout {
    @BindView(R.id.text_short_recommend)
    TextView textShortRecommend;
    @BindView(R.id.text_recommend_content)
    TextView textRecommendContent;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot set to true adds the layout's views directly to this
        // LinearLayout, and ButterKnife then binds the two text fields from them.
        View recommendView = LayoutInflater.from(context).inflate(R.layout.view_recommend, this, true);
        ButterKnife.bind(this, recommendView);
    }


    public void setTagsEntity(CommodityDetail.TagsEntity tagsEntity) {
        textShortRecommend.setText(Html.fromHtml("为 <font color=\"#4bb125\"><b>" + tagsEntity.title + "</b></font> 推荐："));
        // A null or empty description collapses the content line with GONE, so it takes up no
        // space.
        if (!TextUtils.isEmpty(tagsEntity.description)) {
            textRecommendContent.setVisibility(VISIBLE);
            textRecommendContent.setText(tagsEntity.description);
        } else {
            textRecommendContent.setVisibility(GONE);
        }

    }

}

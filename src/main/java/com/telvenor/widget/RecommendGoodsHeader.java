/*
 * Header view that inflates its own layout into itself and binds a banner image and a text line,
 * which callers fill through setContent. Each part is hidden with GONE when its input is null or
 * empty, so the header shrinks to only what has content.
 */
package com.telvenor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.ImageLoader;

/**
 * 干货推荐Header
 */
public class RecommendGoodsHeader extends LinearLayout {
    @BindView(R.id.img_banner)
    ImageView bannerImageView;

    @BindView(R.id.text_content)
    TextView contentTextView;

    private Context context;

    public RecommendGoodsHeader(Context context) {
        this(context, null);
    }

    public RecommendGoodsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout. The
        // fields are bound from the result, so they are null until this line runs.
        View view = LinearLayout.inflate(context, R.layout.header_recommend_goods, this);
        ButterKnife.bind(this, view);

    }

    /**
     * 设置头部内容
     * @param imgUrl banner url
     * @param content 标题内容
     */
    public void setContent(String imgUrl, String content) {
        // A null or empty URL hides the banner instead of loading it. The content text below
        // follows the same rule.
        if (!TextUtils.isEmpty(imgUrl)) {
            bannerImageView.setVisibility(VISIBLE);
            ImageLoader.getInstance().loadImageAnimated(context, bannerImageView, imgUrl, true);
        } else {
            bannerImageView.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(content)) {
            contentTextView.setVisibility(VISIBLE);
            contentTextView.setText(content);
        } else {
            contentTextView.setVisibility(GONE);
        }

    }

}

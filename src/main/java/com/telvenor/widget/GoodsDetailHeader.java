/*
 * Header view for a goods detail screen: it inflates its own layout, binds its child views through
 * ButterKnife and fills them from a GoodsDetailBean in setContent. The image list drives an
 * auto-turning banner whose pages open a photo viewer. Tags are grouped by colour through
 * classifyTags, with one TagClassifyView per group. An editor comment shows the expert block and
 * its divider. The hosting screen calls startBanner and pauseBanner to control turning, and these
 * only act once setContent has made the banner visible.
 */
package com.telvenor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvenor.R;
import com.telvenor.activity.PhotoViewActivity;
import com.telvenor.entity.Tag;
import com.telvenor.entity.TagClassifyBean;
import com.telvenor.entity.goods.GoodsDetailBean;
import com.telvenor.viewholder.StringBannerHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailHeader extends LinearLayout {
    @BindView(R.id.banner_goods)
    ConvenientBanner goodsBanner;
    @BindView(R.id.text_goods_name)
    TextView goodsNameTextView;
    @BindView(R.id.text_price)
    TextView priceTextView;
    @BindView(R.id.text_buy_count)
    TextView buyCountTextView;
    @BindView(R.id.linear_tags)
    LinearLayout tagsLinearLayout;
    @BindView(R.id.view_expert)
    ExpertView expertView;
    @BindView(R.id.view_line)
    View lineView;
    /**
     * Stored by the constructor and used later by the banner holders, the tag views and the photo
     * viewer launch.
     */
    Context context;

    public GoodsDetailHeader(Context context) {
        this(context, null);
    }

    /**
     * Skips a banner that is null or hidden, which is the case when the goods have no images.
     */
    public void pauseBanner() {
        if (goodsBanner != null && goodsBanner.getVisibility() == VISIBLE) {
            goodsBanner.stopTurning();
        }
    }

    /**
     * Pages turn every 3000 ms; a banner hidden by setContent is left alone.
     */
    public void startBanner() {
        if (goodsBanner != null && goodsBanner.getVisibility() == VISIBLE) {
            goodsBanner.startTurning(3000);
        }
    }

    /**
     * Splits tags into at most three groups by tag colour and keeps input order within each group.
     * Groups come back in the order colour 3, 1, 2; other colours are dropped and empty groups are
     * omitted. Example: colours [1, 3, 9, 1] give [group 3 with one tag, group 1 with two tags],
     * and an empty list gives an empty result.
     */
    public List<TagClassifyBean> classifyTags(List<Tag> tags) {
        List<TagClassifyBean> classifyBeans = new ArrayList<>();
        TagClassifyBean suit = new TagClassifyBean(3, new ArrayList<Tag>());
        TagClassifyBean prepare = new TagClassifyBean(1, new ArrayList<Tag>());
        TagClassifyBean careful = new TagClassifyBean(2, new ArrayList<Tag>());
        for (Tag tag : tags) {
            switch (tag.getTagColor()) {
                case 3:
                    suit.addTag(tag);
                    break;
                case 1:
                    prepare.addTag(tag);
                    break;
                case 2:
                    careful.addTag(tag);
                    break;
            }
        }
        if (suit.getTags().size() > 0) {
            classifyBeans.add(suit);
        }
        if (prepare.getTags().size() > 0) {
            classifyBeans.add(prepare);
        }
        if (careful.getTags().size() > 0) {
            classifyBeans.add(careful);
        }
        return classifyBeans;
    }

    public void setContent(final GoodsDetailBean detail) {
        // Expects a non-null detail; a null or empty image list hides the banner instead of
        // building pages.
        if (detail.getImgList() != null && detail.getImgList().size() > 0) {
            goodsBanner.setPages(
                    new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                        @Override
                        public StringBannerHolder createHolder(View itemView) {
                            return new StringBannerHolder(itemView, context);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_goods_banner;
                        }
                    }, detail.getImgList())
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // A single image does not loop, so the banner stays on that one page.
            goodsBanner.setCanLoop(detail.getImgList().size() > 1);
            goodsBanner.setVisibility(VISIBLE);
            goodsBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Opens the viewer on the full image list, starting at the banner's current
                    // page.
                    PhotoViewActivity.start(context, detail.getImgList(), goodsBanner.getCurrentItem());
                }
            });
        } else {
            goodsBanner.setVisibility(GONE);
        }
        goodsNameTextView.setText(detail.getTitle());
        priceTextView.setText(detail.getPrice());
        buyCountTextView.setText(String.format("销量：%s", detail.getSoldNum()));
        List<Tag> tags = detail.getTags();
        if (tags != null && tags.size() > 0) {
            // Old tag rows are removed first, so calling setContent again does not stack duplicate
            // groups.
            tagsLinearLayout.removeAllViews();
            tagsLinearLayout.setVisibility(VISIBLE);
            List<TagClassifyBean> classifyBeans = classifyTags(tags);
            for (TagClassifyBean classifyBean : classifyBeans) {
                TagClassifyView view = new TagClassifyView(context);
                view.setContent(classifyBean);
                tagsLinearLayout.addView(view);
            }
        } else {
            tagsLinearLayout.setVisibility(GONE);
        }
        // The expert block and the divider share one condition: both show only when the editor
        // word is non-empty.
        if (!TextUtils.isEmpty(detail.getEditorWord())) {
            expertView.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
            expertView.bindExpert(detail.getEditorImg(), detail.getEditorName(), detail.getEditorWord());
        } else {
            expertView.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }

    }

    public GoodsDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as root attaches the layout as its children, and binding then
        // fills the @BindView fields. context is stored before either step because setContent
        // needs it later.
        View v = inflate(context, R.layout.header_goods_detail, this);
        ButterKnife.bind(this, v);
    }
}

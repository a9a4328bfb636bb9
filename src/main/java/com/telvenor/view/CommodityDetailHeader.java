package com.telvenor.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.commodity.CommodityDetail;
import com.telvenor.util.ImageLoader;

/**
 * Head of a commodity's detail list: its picture, title, prices, the editor's recommendation and
 * shop, the guide to a tizhi test or diseases, and the tab strip (介绍/讨论/评价) of the list.
 */
public class CommodityDetailHeader extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleText;
    private final TextView priceText;
    private final TextView originPriceText;
    private final TextView recommendText;
    private final TextView shopText;
    private final GuideUserCustomizableView guideView;
    private final View switchLayout;
    private final TabItemView headerTabView;

    public CommodityDetailHeader(Context context) {
        this(context, null);
    }

    public CommodityDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A list header needs list layout params, or the ListView gives it its own.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.header_commodity_detail, this);
        imageView = (ImageView) findViewById(R.id.img_commodity);
        titleText = (TextView) findViewById(R.id.text_commodity_title);
        priceText = (TextView) findViewById(R.id.text_commodity_price);
        originPriceText = (TextView) findViewById(R.id.text_origin_price);
        recommendText = (TextView) findViewById(R.id.text_commodity_recommend);
        shopText = (TextView) findViewById(R.id.text_shop_name);
        guideView = (GuideUserCustomizableView) findViewById(R.id.custom_view_guide_user_custom_health);
        switchLayout = findViewById(R.id.layout_switch);
        headerTabView = (TabItemView) findViewById(R.id.header_tab_view);
        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Shows the commodity; sosId is the symptom it was recommended for (may be empty).
     */
    public void bind(CommodityDetail commodity, String sosId, GuideUserCustomizableView.OnGuideActionListener listener) {
        titleText.setText(commodity.title);
        priceText.setText(TextUtils.isEmpty(commodity.currentPrice) ? "" : "￥" + commodity.currentPrice);
        originPriceText.setText(TextUtils.isEmpty(commodity.originPrice) ? "" : "￥" + commodity.originPrice);
        recommendText.setText(TextUtils.isEmpty(commodity.recommend) ? commodity.tuijian : commodity.recommend);
        shopText.setText(commodity.shopName);
        String image = commodity.imgList != null && commodity.imgList.length > 0 ? commodity.imgList[0] : commodity.img;
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().loadPlainImage(getContext(), imageView, image);
        }
        guideView.setListener(listener);
        guideView.refreshView();
    }

    /**
     * Shows the guide again after the user took (or skipped) a step.
     */
    public void refresh() {
        guideView.refreshView();
    }

    public TabItemView getHeaderTabView() {
        return headerTabView;
    }

    public int getSwitchLayoutHeight() {
        return switchLayout.getHeight();
    }

    public int getImageHeight() {
        return imageView.getHeight();
    }
}

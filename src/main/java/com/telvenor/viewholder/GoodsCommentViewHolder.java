/*
 * Renders one shopper's review: avatar, name, tag chips, text, a grid of square photos, the SKU
 * name and an optional reply. Each optional part is hidden when its data is null or empty. Tag and
 * image views are rebuilt on each bind, so views from a recycled item do not remain. Clicking a
 * photo sends all of the review's image strings and the clicked index to a listener that
 * implements OnImageClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.goods.CommentTagBean;
import com.telvenor.entity.goods.GoodsCommentBean;
import com.telvenor.entity.goods.ImageInfo;
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论viewHolder
 */
public class GoodsCommentViewHolder extends BaseItemViewHolder<GoodsCommentBean>{
    @BindView(R.id.img_avatar)
    ImageView avatarImageView;

    @BindView(R.id.text_user_name)
    TextView userNameTextView;

    @BindView(R.id.flow_tags)
    FlowLayout tagsLayout;

    @BindView(R.id.text_comment)
    TextView contentTextView;

    @BindView(R.id.flow_imgs)
    FlowLayout imgsLayout;

    @BindView(R.id.text_sku)
    TextView skuTextView;

    @BindView(R.id.text_reply)
    TextView replyTextView;

    /**
     * Reassigned for each image in addImages; each ImageView gets its own new instance.
     */
    ViewGroup.LayoutParams imgsLayoutParams;
    int padding;
    int imgSize;
    public GoodsCommentViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        int screenWidth = ConfigStore.getInstance().getScreenWidth();
        padding = DensityUtils.dpToPx(context, 5.0F);
        // Same four-across sizing as the commit holder. Example: with a 1080 px screen and padding
        // 15 px, (1080 - 135) / 4 = 236 px.
        imgSize = (screenWidth - padding * 9) / 4;
    }

    @Override
    public void bind(final GoodsCommentBean data) {
        if(data != null) {
            // getCommentUser() is dereferenced without a check, so a review must always carry a
            // user.
            imageLoader.loadCircleImage(context, avatarImageView, data.getCommentUser().getHeadimg());
            userNameTextView.setText(data.getCommentUser().getName());
            addTags(data.getCommentTags());
            if(!TextUtils.isEmpty(data.getContent())) {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(data.getContent());
            } else {
                contentTextView.setVisibility(View.GONE);
            }

            addImages(data);

            if(!TextUtils.isEmpty(data.getSkuName())) {
                skuTextView.setVisibility(View.VISIBLE);
                skuTextView.setText(data.getSkuName());
            } else {
                skuTextView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(data.getReplyContent())) {
                replyTextView.setVisibility(View.VISIBLE);
                String reply = data.getReplyContent();
                // The part before the first colon is drawn in #333333 and followed by a colon; the
                // rest follows as normal text. Example: "Shop:Thanks:again" becomes "Shop:" in
                // #333333 followed by "Thanks:again". Both parts are HTML-escaped first, so markup
                // in a reply shows as literal text.
                if(reply.contains(":")) {
                    String sub = reply.split(":")[0];
                    sub = reply.substring(sub.length() + 1);
                    replyTextView.setText(Html.fromHtml(String.format("<font color='#333333'>%s:</font>%s", TextUtils.htmlEncode(reply.split(":")[0]), TextUtils.htmlEncode(sub))));
                } else {
                    replyTextView.setText(reply);
                }
            } else {
                replyTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one gray 11sp chip per tag from its tag title; the chip padding comes from the
     * padding field.
     */
    public void addTags(List<CommentTagBean> tags) {
        if(tags != null && tags.size() > 0) {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViews();
            for (CommentTagBean tag : tags) {
                TextView button = new TextView(context);
                button.setPadding(padding * 2, padding / 3, padding * 2, padding / 3);
                button.setBackgroundResource(R.drawable.tag_gray);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                button.setText(tag.getTagTitle());
                button.getPaint().setFakeBoldText(false);
                tagsLayout.addView(button);
            }
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one square ImageView per image, imgSize on each side and center-cropped, to the flow
     * layout. The list is empty or null for reviews without photos, and then the grid is hidden.
     */
    private void addImages(final GoodsCommentBean data) {
        List<ImageInfo> imageList = data.getImgs();

        if(imageList != null && imageList.size() > 0) {
            imgsLayout.setVisibility(View.VISIBLE);
            imgsLayout.removeAllViews();
            for(int i = 0; i < imageList.size(); i++) {
                // The loop counter is copied into a final variable so each click listener keeps
                // its own image index.
                final int index = i;
                ImageInfo goodsComment = imageList.get(i);
                imgsLayoutParams = new ViewGroup.LayoutParams(imgSize, imgSize);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imgsLayoutParams);
                imageView.setMinimumWidth(imgSize);
                imageView.setMinimumHeight(imgSize);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.loadImageAnimated(context, imageView, goodsComment.getUrl(), true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && listener instanceof OnImageClickListener) {
                            ((OnImageClickListener) listener).onImageClick(data.getImageString(), index);
                        }
                    }
                });
                imgsLayout.addView(imageView);
            }

        } else {
            imgsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the review's full list of image strings and the index of the tapped photo.
     */
    public interface OnImageClickListener extends Marker {
        void onImageClick(ArrayList<String> imgs, int position);
    }
}

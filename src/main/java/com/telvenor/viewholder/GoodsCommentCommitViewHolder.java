/*
 * Binds one purchased item in a review-submission list and switches between an editable form and a
 * read-only finished review. bindComment picks the mode from comment.isComment(). Unfinished items
 * show option rows, an edit box capped at 300 characters and a submit button; finished ones show
 * tags and plain text. Typed text is copied back into the GoodsComment on focus change or submit,
 * and only when the edit box's tag has the same goods id as the comment captured at bind time.
 * Each callback fires only when the Marker passed in implements the matching interface.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.ImageAdapter;
import com.telvenor.entity.goods.CommentOptionBean;
import com.telvenor.entity.goods.GoodsComment;
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.CommentOptionView;
import com.telvenor.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交评价办holder
 */
public class GoodsCommentCommitViewHolder extends BaseItemViewHolder<GoodsComment> {
    @BindView(R.id.img_goods)
    ImageView goodsImageView;
    @BindView(R.id.text_goods_name)
    TextView goodsNameTextView;
    @BindView(R.id.linear_comment_option)
    LinearLayout optionLayout;
    @BindView(R.id.view_line1)
    View lineView1;
    @BindView(R.id.view_line2)
    View lineView2;
    @BindView(R.id.flow_tags)
    FlowLayout tagsLayout;
    @BindView(R.id.edit_comment)
    EditText commentEditText;
    @BindView(R.id.text_content)
    TextView contentTextView;
    @BindView(R.id.recycler_imgs)
    RecyclerView imgsRecyclerView;

    @BindView(R.id.btn_submit)
    Button submitButton;

    /**
     * Side length in pixels of each image tile, fixed once in the constructor.
     */
    int imgSize;
    /**
     * Five dp in pixels, used for the tile-size gaps and for tag padding.
     */
    int spacing;
    ImageAdapter imgsAdapter;
    LinearLayout.LayoutParams imgsLayoutParams;
    LinearLayoutManager layoutManager;
    public GoodsCommentCommitViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        int screenWidth = ConfigStore.getInstance().getScreenWidth();
        commentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        spacing = DensityUtils.dpToPx(context, 5.0F);
        // Four tiles across, with nine gaps taken out of the screen width. Example: a 1080 px
        // screen with spacing 15 px gives (1080 - 135) / 4 = 236 px after integer division.
        imgSize = (screenWidth - spacing * 9) / 4 ;

    }

    /**
     * Left empty; callers must use bindComment, which also takes the adapter position.
     */
    @Override
    public void bind(GoodsComment data) {

    }

    /**
     * A null comment leaves every view as the last bind left it.
     */
    public void bindComment(final GoodsComment comment, final int position) {
        if(comment != null) {
            ImageLoader.getInstance().loadImageAnimated(context, goodsImageView, comment.getGoodsImg(), true);
            goodsNameTextView.setText(comment.getGoodsName());
            showImages(comment.getImages(), comment.isComment(), position);
            if(!comment.isComment()) {
                showOptions(comment.getCommentOptionBeen());
                contentTextView.setVisibility(View.GONE);
                commentEditText.setVisibility(View.VISIBLE);
                // A null or empty content is set as "", so text left from a recycled item is
                // always replaced.
                commentEditText.setText(TextUtils.isEmpty(comment.getContent()) ? "" : comment.getContent());
                commentEditText.setFocusableInTouchMode(true);
                // The tag marks which comment the edit box now belongs to; both listeners read it
                // before writing text back.
                commentEditText.setTag(comment);
                submitButton.setVisibility(View.VISIBLE);
                lineView2.setVisibility(View.VISIBLE);
                // Fires on both gaining and losing focus. Each time, it stores the box's current
                // text into the comment.
                commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(TextUtils.equals(((GoodsComment)commentEditText.getTag()).getGoodsId(), comment.getGoodsId())) {
                            comment.setContent(commentEditText.getText().toString());
                        }
                    }
                });
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Content is synced first, so onSubmit sees the latest text even if focus
                        // never left the box.
                        if(listener != null && listener instanceof OnSubmitListener) {
                            if(TextUtils.equals(((GoodsComment) commentEditText.getTag()).getGoodsId(), comment.getGoodsId())) {
                                comment.setContent(commentEditText.getText().toString());
                            }
                            ((OnSubmitListener)listener).onSubmit(comment, position);
                        }
                    }
                });
            } else {
                // Read-only mode: tags replace option rows, and the content line is hidden when
                // empty instead of showing a blank row.
                showTags(comment);
                commentEditText.setVisibility(View.GONE);
                if(TextUtils.isEmpty(comment.getContent())) {
                    contentTextView.setVisibility(View.GONE);
                } else {
                    contentTextView.setVisibility(View.VISIBLE);
                    contentTextView.setText(comment.getContent());
                }
                submitButton.setVisibility(View.GONE);
                lineView2.setVisibility(View.GONE);
            }

            // Set for both modes. While a finger is on the edit box, the parent is asked not to
            // intercept the touch so the box can scroll its own text. ACTION_UP releases that
            // request. Returning false lets the EditText still handle the event itself.
            commentEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(v.getId() == R.id.edit_comment) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);// 设置能否被父类拦截
                        switch(event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);// 设置能否被父类拦截
                                break;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Used only in read-only mode. Option rows and the first divider are hidden in both branches.
     * Tag views are rebuilt from scratch on each call.
     */
    public void showTags(GoodsComment data) {
        if(data.getTagString() != null && data.getTagString().size() > 0) {
            lineView1.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViews();
            for (String tag : data.getTagString()) {
                TextView button = new TextView(context);
                // With spacing 15 px this gives 30 px horizontal and 5 px vertical padding.
                button.setPadding(spacing * 2, spacing / 3, spacing * 2, spacing / 3);
                button.setBackgroundResource(R.drawable.tag_gray);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                button.setText(tag);
                button.getPaint().setFakeBoldText(false);
                tagsLayout.addView(button);
            }
        } else {
            lineView1.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isShow is true for a finished review. The string "image" marks an add-image slot at the end
     * of the list. This method adds or removes that entry on the list passed in, not on a copy.
     */
    public void showImages(ArrayList<String> images, boolean isShow, int position) {
        if(!isShow) {
            if(images == null || images.size() == 0) {
                images = new ArrayList<>();
                images.add("image");
            } else {
                // Example: [a, b] becomes [a, b, "image"]. A list of four stays unchanged. A list
                // already ending in "image" is not extended again, so rebinding adds no
                // duplicates.
                if(images.size() < 4) {
                    if (!TextUtils.equals(images.get(images.size() - 1), "image")) {
                        images.add("image");
                    }
                }
            }
        } else {
            // A finished review drops a trailing placeholder, so only real images are shown.
            if(images != null && images.size() > 0 && TextUtils.equals(images.get(images.size() - 1), "image")) {
                images.remove(images.size() - 1);
            }
        }

        // The strip's height is set to one tile. Each bind creates a new horizontal layout manager
        // and a new ImageAdapter and gives them the position.
        if(images != null && images.size() > 0) {
            imgsLayoutParams = (LinearLayout.LayoutParams) imgsRecyclerView.getLayoutParams();
            imgsLayoutParams.height = imgSize;
            imgsRecyclerView.setLayoutParams(imgsLayoutParams);
            imgsRecyclerView.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imgsRecyclerView.setLayoutManager(layoutManager);
            imgsAdapter = new ImageAdapter(context, listener);
            imgsAdapter.setImages(images, isShow, position);
            imgsRecyclerView.setAdapter(imgsAdapter);
        } else {
            imgsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Used only in edit mode. Each option row gets the holder's listener only if it implements
     * OnOptionActionListener; otherwise it gets null.
     */
    public void showOptions(List<CommentOptionBean> list) {
        if(list != null && list.size() > 0) {
            lineView1.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.VISIBLE);
            optionLayout.removeAllViews();
            tagsLayout.setVisibility(View.GONE);
            for(CommentOptionBean optionBean : list) {
                CommentOptionView optionView = new CommentOptionView(context);
                CommentOptionView.OnOptionActionListener commentOptionListener = listener instanceof CommentOptionView.OnOptionActionListener ? (CommentOptionView.OnOptionActionListener) listener : null;
                optionView.bindOption(optionBean, commentOptionListener);
                optionLayout.addView(optionView);
            }
        } else {
            lineView1.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the Marker passed to the constructor to receive submit clicks with the item's
     * adapter position.
     */
    public interface OnSubmitListener {
        void onSubmit(GoodsComment comment, int position);
    }
}

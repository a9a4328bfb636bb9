/*
 * Binds GoodsCommentViewHolder's seven view fields by resource id: avatar, user name, tag flow,
 * comment text, image flow, SKU and reply. Each lookup throws if its view is missing or has the
 * wrong class, so the layout must contain all seven. unbind nulls each field and then the target;
 * a second call finds the target null and throws IllegalStateException.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FlowLayout;

public class GoodsCommentViewHolder_ViewBinding<T extends GoodsCommentViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsCommentViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", ImageView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameTextView'", TextView.class);
        target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'tagsLayout'", FlowLayout.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'contentTextView'", TextView.class);
        target.imgsLayout = Utils.findRequiredViewAsType(source, R.id.flow_imgs, "field 'imgsLayout'", FlowLayout.class);
        target.skuTextView = Utils.findRequiredViewAsType(source, R.id.text_sku, "field 'skuTextView'", TextView.class);
        target.replyTextView = Utils.findRequiredViewAsType(source, R.id.text_reply, "field 'replyTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Throws if unbind already ran for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatarImageView = null;
        target.userNameTextView = null;
        target.tagsLayout = null;
        target.contentTextView = null;
        target.imgsLayout = null;
        target.skuTextView = null;
        target.replyTextView = null;

        this.target = null;
    }
}

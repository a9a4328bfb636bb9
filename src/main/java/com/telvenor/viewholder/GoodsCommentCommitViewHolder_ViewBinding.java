/*
 * Binds GoodsCommentCommitViewHolder's ten view fields to views of its item layout and releases
 * them on unbind. Each typed lookup throws if its id is absent or the view is not the field's
 * class. The two divider lines use an untyped lookup because their fields are plain Views. unbind
 * nulls every field, then the target, so it can run only once per binding.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FlowLayout;

public class GoodsCommentCommitViewHolder_ViewBinding<T extends GoodsCommentCommitViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsCommentCommitViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.goodsImageView = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'goodsImageView'", ImageView.class);
        target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.text_goods_name, "field 'goodsNameTextView'", TextView.class);
        target.optionLayout = Utils.findRequiredViewAsType(source, R.id.linear_comment_option, "field 'optionLayout'", LinearLayout.class);
        target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'tagsLayout'", FlowLayout.class);
        target.commentEditText = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'commentEditText'", EditText.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", TextView.class);
        target.imgsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_imgs, "field 'imgsRecyclerView'", RecyclerView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'submitButton'", Button.class);
        // Both divider fields are plain Views, so no class check is needed.
        target.lineView2 = Utils.findRequiredView(source, R.id.view_line2, "field 'lineView2'");
        target.lineView1 = Utils.findRequiredView(source, R.id.view_line1, "field 'lineView1'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared by an earlier call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsImageView = null;
        target.goodsNameTextView = null;
        target.optionLayout = null;
        target.tagsLayout = null;
        target.commentEditText = null;
        target.contentTextView = null;
        target.imgsRecyclerView = null;
        target.submitButton = null;
        target.lineView2 = null;
        target.lineView1 = null;

        // Dropping the target makes any later unbind call throw.
        this.target = null;
    }
}

/*
 * Base class for the app's view holders. It keeps the context, the listener, and the shared
 * application and Glide singletons, binds annotated views, and leaves `setContent` to subclasses,
 * which push one row's data into their views.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.utils.GlideUtil;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    protected TelvenorApplication application = TelvenorApplication.getInstance();
    protected GlideUtil glideUtil = GlideUtil.getInstance();
    protected ViewHolderListener viewHolderListener;

    public BaseRecyclerViewHolder(Context context,View view, ViewHolderListener viewHolderListener) {
        super(view);
        this.context=context;
        this.viewHolderListener = viewHolderListener;
        // Binding runs in the base constructor, so annotated subclass view fields are already
        // filled when a subclass constructor body runs.
        ButterKnife.bind(this, view);
    }

    public abstract void setContent(T content);
}

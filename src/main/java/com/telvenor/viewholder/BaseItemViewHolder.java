/*
 * Base for RecyclerView item holders: the constructor keeps the context and listener, takes the
 * application and image loader singletons, and binds annotated view fields through ButterKnife, so
 * subclasses only fill those views in bind.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;
    protected TelvenorApplication app = TelvenorApplication.getInstance();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected Marker listener;

    public BaseItemViewHolder(Context context, View view, Marker listener) {
        super(view);
        this.context = context;
        this.listener = listener;
        ButterKnife.bind(this, view);
    }

    public abstract void bind(T item);

}

/*
 * Fills a plan method row from the model given to bind: the name, a one-line description built
 * from push time and do count, and a rounded icon loaded through the app's image loader with the
 * stored context. A tap anywhere on the row passes the model of the latest bind to the listener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.ImageLoader;

/**
 * A method of a plan in the plan's method list: its icon, name, when to do it and how many times
 * it was done; a tap opens it.
 */
public class MethodItemViewHolder implements View.OnClickListener {

    public interface MethodActionListener {
        void onMethodClick(MethodModelV3 model);
    }

    private final Context context;
    private final MethodActionListener listener;
    private final ImageView iconImage;
    private final TextView nameText;
    private final TextView descText;
    private MethodModelV3 method;

    public MethodItemViewHolder(Context context, View itemView, MethodActionListener listener) {
        this.context = context;
        this.listener = listener;
        iconImage = (ImageView) itemView.findViewById(R.id.img_v3_method_icon);
        nameText = (TextView) itemView.findViewById(R.id.text_v3_method_name);
        descText = (TextView) itemView.findViewById(R.id.text_v3_method_desc);
        itemView.setOnClickListener(this);
    }

    public void bind(MethodModelV3 method) {
        this.method = method;
        nameText.setText(method.getSceneAndName());
        StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(method.pushTime)) {
            desc.append(method.pushTime).append(" ");
        }
        // Only an all-digit count gets the suffix: "08:00" and "1234" give "08:00 1234人次已做", while
        // "12k" is shown as is, giving "08:00 12k".
        if (!TextUtils.isEmpty(method.doCount)) {
            // the times the users did it, as the server counts them
            desc.append(method.doCount.matches("\\d+") ? method.doCount + "人次已做" : method.doCount);
        }
        // trim drops the trailing space left when there is a push time but no count, so "08:00 "
        // becomes "08:00".
        descText.setText(desc.toString().trim());
        if (!TextUtils.isEmpty(method.icon)) {
            ImageLoader.getInstance().loadRoundedImage(context, iconImage, method.icon);
        } else {
            // Clearing the image stops a reused row from showing the previous method's icon.
            iconImage.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && method != null) {
            listener.onMethodClick(method);
        }
    }
}

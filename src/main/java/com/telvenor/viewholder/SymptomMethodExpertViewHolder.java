/*
 * Shows one expert's icon, name and text. Tapping the row opens WebViewActivity at the expert's
 * profile URL, with the name as title and back navigation enabled. A null expert changes nothing,
 * so the views and click handler from the previous bind stay in place.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.WebViewActivity;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.model.plan.Expert;
import com.telvenor.util.DisplayOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SymptomMethodExpertViewHolder extends BaseViewHolder<Expert> {
    @BindView(R.id.img_expert)
    ImageView iconImageView;
    @BindView(R.id.text_expert_name)
    TextView nameTextView;
    @BindView(R.id.text_expert_content)
    TextView contentTextView;
    @BindView(R.id.linear_expert)
    LinearLayout expertLinearLayout;

    public SymptomMethodExpertViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(final Expert expert) {
        if (expert != null) {
            // The icon loads asynchronously through the shared ImageLoader, using display option
            // set 4 from DisplayOptionsUtil.
            ImageLoader.getInstance().displayImage(expert.expertIcon, iconImageView, DisplayOptionsUtil.getInstance().getOptions(4));
            nameTextView.setText(expert.expertName);
            contentTextView.setText(expert.expertContent);
            // The listener is replaced on every bind and captures this bind's final expert, so a
            // recycled row opens the profile it currently shows.
            expertLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", expert.expertName);
                    intent.putExtra("url", expert.expertProfileUrl);
                    intent.putExtra("isCanGoBack", true);
                    context.startActivity(intent);
                }
            });
        }
    }
}

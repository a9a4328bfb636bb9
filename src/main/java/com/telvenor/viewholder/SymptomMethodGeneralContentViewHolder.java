/*
 * Shows a method section's icon and HTML-formatted text. The icon is looked up by the bean's code
 * in Constant.methodCodes, and a pink placeholder drawable is used when the code has no entry.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.bean.IntroduceGroupBean;
import com.telvenor.iinterface.ViewHolderListener;

public class SymptomMethodGeneralContentViewHolder extends BaseViewHolder<IntroduceGroupBean> {
    @BindView(R.id.img_icon)
    ImageView iconImageView;
    @BindView(R.id.text_content)
    TextView contentTextView;
    public SymptomMethodGeneralContentViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(IntroduceGroupBean introduceGroupBean) {
        if(introduceGroupBean!=null){
            // The map is queried twice; a missing key gives null and selects the fallback
            // drawable.
            if (Constant.methodCodes.get(introduceGroupBean.code) != null) {
                iconImageView.setImageResource(Constant.methodCodes.get(introduceGroupBean.code));
            } else {
                iconImageView.setImageResource(R.drawable.bg_pink);
            }

            // Empty content leaves the text from the previous bind, so a recycled row can show
            // stale text.
            if(!TextUtils.isEmpty(introduceGroupBean.content)){
                contentTextView.setText(Html.fromHtml(introduceGroupBean.content));
            }
        }
    }
}

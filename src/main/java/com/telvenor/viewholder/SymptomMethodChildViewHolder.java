/*
 * Shows one step of a method: the step text and the step image, each hidden when empty, plus a
 * step number that the caller passes in separately through setStepNumber.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.method.StepBean;
import com.telvenor.ui.Marker;
import com.telvenor.gif.GifUtil;
import com.telvenor.util.ImageLoader;

public class SymptomMethodChildViewHolder extends BaseViewHolder<StepBean> {

    @BindView(R.id.text_step_content)
    TextView stepContentTextView;
    @BindView(R.id.img_step)
    ImageView stepImageView;
    @BindView(R.id.text_step)
    TextView stepTextView;

    public SymptomMethodChildViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(StepBean data) {
        // A null step leaves every view as the previous bind left it.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getStepContent())) {
                stepContentTextView.setVisibility(View.VISIBLE);
                stepContentTextView.setText(data.getStepContent());
            } else {
                stepContentTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getStepImg())) {
                stepImageView.setVisibility(View.VISIBLE);
                // The image path alone picks the loader: paths GifUtil.isGifPath accepts go
                // through loadBitmapImage, and all others go through loadImageAnimated with true
                // as the last argument.
                if (GifUtil.isGifPath(data.getStepImg())) {
                    ImageLoader.getInstance().loadBitmapImage(context,stepImageView,data.getStepImg());
                }else {
                    ImageLoader.getInstance().loadImageAnimated(context, stepImageView, data.getStepImg(),true);
                }
            } else {
                stepImageView.setVisibility(View.GONE);
            }
        }
    }

    public void setStepNumber(int number) {
        // String.valueOf avoids setText(int), which would treat the number as a string resource
        // id.
        stepTextView.setText(String.valueOf(number));
    }
}

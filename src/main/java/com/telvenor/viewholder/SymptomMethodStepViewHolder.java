/*
 * Renders one step of a method: an optional image or GIF, the step text, an optional tappable
 * acupoint, and the connector lines of a vertical timeline. bind sets the content, and
 * updateStepLines, called separately, sets the step number and which line segments show for the
 * step's position. Acupoint taps reach the listener only if it implements StepListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.gif.GifUtil;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.image.ImageLoaderHelper;
import com.telvenor.model.plan.MethodStep;
import com.telvenor.util.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.droidsonroids.gif.GifImageView;

public class SymptomMethodStepViewHolder extends BaseViewHolder<MethodStep> {
    @BindView(R.id.text_num)
    TextView numTextView;
    @BindView(R.id.view_line1)
    View stepLineView1;
    @BindView(R.id.view_line2)
    View stepLineView2;
    @BindView(R.id.img_method_step_gif)
    GifImageView imageView;
    @BindView(R.id.text_step_content)
    TextView stepContentTextView;
    @BindView(R.id.text_acupoint)
    TextView acupointTextView;
    @BindView(R.id.linear_acupoint)
    LinearLayout acupointLinearLayout;
    @BindView(R.id.view_line)
    View lineView;

    public SymptomMethodStepViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(final MethodStep step) {
        // A null step leaves every view as the previous bind left it.
        if (step != null) {
            // An empty image path hides the view. GIFs load through ImageLoaderHelper and other
            // images through ImageLoader.
            if (TextUtils.isEmpty(step.stepImg)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                if (GifUtil.isGif(step.stepImg)) {
                    ImageLoaderHelper.getInstance(context).displayGif(step.stepImg, imageView);
                } else {
                    ImageLoader.getInstance().displayImage(step.stepImg, imageView, ImageOptions2.getInstance().getOptions());
                }
            }
            stepContentTextView.setText(step.stepContent);
            // With no acupoint name the row is hidden, but the click listener set by an earlier
            // bind stays attached to it.
            if (TextUtils.isEmpty(step.acupointName)) {
                acupointLinearLayout.setVisibility(View.GONE);

            } else {
                acupointLinearLayout.setVisibility(View.VISIBLE);
                acupointTextView.setText(step.acupointName);
                acupointLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The instanceof check means a listener without StepListener just ignores
                        // the tap instead of failing the cast.
                        if (listener != null && listener instanceof StepListener) {
                            ((StepListener) listener).onAcupointClick(step);

                        }
                    }
                });
            }
        }
    }

    /**
     * 设置步骤的左边线
     *
     * @param stepNum   步骤数
     * @param isLineGone 隐藏底部的线
     */
    public void updateStepLines(int stepNum, boolean isLineGone) {
        // INVISIBLE keeps a segment's space so the number stays aligned. Step 1 with isLineGone
        // hides both segments and shows the bottom line. Step 1 alone hides only the upper
        // segment. Step 3 with isLineGone shows the upper segment, hides the lower one and shows
        // the bottom line. Step 3 without it shows both segments and no bottom line.
        numTextView.setText(String.valueOf(stepNum));
        if (stepNum == 1 && isLineGone) {
            stepLineView1.setVisibility(View.INVISIBLE);
            stepLineView2.setVisibility(View.INVISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            if (stepNum == 1) {
                stepLineView1.setVisibility(View.INVISIBLE);
            } else {
                stepLineView1.setVisibility(View.VISIBLE);
            }
            if (isLineGone) {
                lineView.setVisibility(View.VISIBLE);
                stepLineView2.setVisibility(View.INVISIBLE);
            } else {
                stepLineView2.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface StepListener extends ViewHolderListener {
        void onAcupointClick(MethodStep step);
    }
}

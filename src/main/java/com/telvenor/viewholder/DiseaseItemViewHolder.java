/*
 * Shows one disease with its name and a check image that follows the bean's selected flag. A tap
 * flips that flag, records the new value under the disease id in a map the caller shares, and
 * tells the listener. Rows go through bindDisease, which takes that map along with the bean.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.ui.Marker;

import java.util.Map;

/**
 * 疾病列表子项
 */
public class DiseaseItemViewHolder extends BaseItemViewHolder<DiseaseBean> {
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.img_select)
    ImageView selectImageView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;

    public DiseaseItemViewHolder(Context context, View rootView, Marker listener) {
        super(context, rootView, listener);
    }

    public void bindDisease(final DiseaseBean diseaseBean, final Map<String, Boolean> diseaseSelect) {
        if (diseaseBean != null) {
            nameTextView.setText(diseaseBean.getName());
            // GONE removes the check image from the layout when the disease is not selected.
            if (diseaseBean.isSelect()) {
                selectImageView.setVisibility(View.VISIBLE);
            } else {
                selectImageView.setVisibility(View.GONE);
            }
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an OnDiseaseSelectListener the tap changes nothing, neither the bean
                    // nor the map.
                    if (listener != null && listener instanceof OnDiseaseSelectListener) {
                        // The tap does not touch selectImageView, which shows the new flag only
                        // when bindDisease runs again for this bean.
                        if (diseaseBean.isSelect()) {
                            diseaseBean.setSelect(false);
                            diseaseSelect.put(diseaseBean.getId(), false);
                        } else {
                            diseaseBean.setSelect(true);
                            diseaseSelect.put(diseaseBean.getId(), true);
                        }
                        ((OnDiseaseSelectListener) listener).onDiseaseSelected(diseaseBean);
                    }
                }
            });
        }
    }

    @Override
    public void bind(DiseaseBean item) {

    }

    public interface OnDiseaseSelectListener extends Marker {
        void onDiseaseSelected(DiseaseBean diseaseBean);
    }
}

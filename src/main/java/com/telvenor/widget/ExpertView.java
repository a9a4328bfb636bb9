/*
 * A card showing an expert's round photo, name and text. bindExpert fills all three from plain
 * strings. setContent fills the photo and name from a DoctorBean and makes the whole card open the
 * doctor's profile URL in YouZanActivity. setContent ignores a null doctor and leaves the text
 * view unchanged.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.entity.method.DoctorBean;
import com.telvenor.util.ImageLoader;

/**
 * 专家视图
 */
public class ExpertView extends LinearLayout {
    @BindView(R.id.img_expert)
    ImageView expertImageView;
    @BindView(R.id.text_expert_name)
    TextView expertNameTextView;
    @BindView(R.id.text_expert_content)
    TextView contentTextView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    /**
     * Used for image loading and for starting the activity.
     */
    private Context context;

    public ExpertView(Context context) {
        this(context, null);
    }

    public ExpertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(context, R.layout.view_expert, this);
        ButterKnife.bind(this, view);
    }

    /**
     * No click listener is set here, so one left by an earlier setContent call stays active.
     */
    public void bindExpert(String iconUrl, String expertName, String expertSaid) {
        ImageLoader.getInstance().loadCircleUrlFast(context, expertImageView, iconUrl);
        expertNameTextView.setText(expertName);
        contentTextView.setText(expertSaid);
    }

    public void setContent(final DoctorBean doctor) {
        if (doctor != null) {
            ImageLoader.getInstance().loadCircleUrlFast(context, expertImageView, doctor.getHeadImg());
            expertNameTextView.setText(doctor.getDoctorName());
            // The listener captures this doctor; a later call replaces it.
            parentLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    YouZanActivity.startWithUrl(context, doctor.getProfileUrl());
                }
            });
        }
    }
}

/*
 * Builds the header for a symptom method detail: an optional picture above a TabItemView tab
 * switch. bindDetail loads the picture, bindTabs supplies tab data and a change listener, and
 * setCurrentItem or bindDetailAndTab select a tab.
 */
package com.telvenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.bean.TabCountBean;
import com.telvenor.image.ImageLoaderHelper;
import com.telvenor.gif.GifUtil;
import com.telvenor.gif.net.frakbot.imageviewex.ImageViewNext;
import com.telvenor.model.plan.SymptomMethodDetail;
import com.telvenor.util.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.droidsonroids.gif.GifImageView;

public class NewSymptomMethodDetailHeader extends LinearLayout {
    Context context;
    protected TelvenorApplication application;
    protected ImageLoader imageLoader;
    public GifImageView gifImage;
    TabItemView tabSwitch;
    SymptomMethodDetail detail;
    FrameLayout container;

    public NewSymptomMethodDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        application = TelvenorApplication.getInstance();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Runs on every construction and sets ImageViewNext's thread limit to 100.
        ImageViewNext.setMaximumNumberOfThreads(100);
        View view = LayoutInflater.from(context).inflate(R.layout.symptom_method_header_new, this, true);
        gifImage = (GifImageView) view.findViewById(R.id.img_pic);
        tabSwitch = (TabItemView) view.findViewById(R.id.switch_layout);
        tabSwitch.setAlwaysHide(false);
        container = (FrameLayout) view.findViewById(R.id.layout_container);
    }

    public void bindDetail(SymptomMethodDetail detail, String imageName, boolean hasGiv) {
        // A null detail leaves the view and the stored detail unchanged.
        if (detail != null) {
            this.detail = detail;
            // The image is hidden first, so it shows only when hasGiv is true and detail.img is
            // not empty.
            gifImage.setVisibility(View.GONE);
            if (hasGiv) {
                if (TextUtils.isEmpty(detail.img) ) {
                    gifImage.setVisibility(View.GONE);
                } else {
                    gifImage.setVisibility(View.VISIBLE);
                    // GIF addresses go through ImageLoaderHelper. Other images go through
                    // Universal Image Loader with the shared ImageOptions2 display options.
                    if(GifUtil.isGif(detail.img)) {
                        ImageLoaderHelper.getInstance(context).displayImage(detail.img, gifImage);
                    }else{
                        imageLoader.displayImage(detail.img, gifImage, ImageOptions2.getInstance().getDisplayOptions());
                    }
                }
            }

        }
    }

    public void bindDetailAndTab(SymptomMethodDetail detail, String imageName, boolean hasGiv, int tabNum) {
        bindDetail(detail, imageName, hasGiv);
        tabSwitch.setCurrentItem(tabNum);
    }

    public void setCurrentItem(int tabNum) {
        tabSwitch.setCurrentItem(tabNum);
    }

    public void bindTabs(TabCountBean tabCountBean, TabItemView.OnTabChangeListener listener) {
        tabSwitch.setData(tabCountBean);
        tabSwitch.setOnTabChangeListener(listener);
    }
}

package com.telvenor.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvenor.widget.AsyncImageView;

/**
 * One page of the picture magazine (MagzineActivity): its picture, loaded from the url it was made
 * with. A tap on the picture tells the hosting activity, when it is an
 * ActionDialogFragment.ActionListener, under ACTION_KEY (the activity shows or hides its bars).
 */
public class MagazinePageFragment extends Fragment {
    public static final String ACTION_KEY = "magazine_page";
    private static final String IMAGE_URL = "image_url";

    public static MagazinePageFragment newInstance(String imageUrl) {
        MagazinePageFragment fragment = new MagazinePageFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AsyncImageView imageView = new AsyncImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setUrl(getArguments() == null ? null : getArguments().getString(IMAGE_URL));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ActionDialogFragment.ActionListener) {
                    ((ActionDialogFragment.ActionListener) getActivity()).OnActionTaken(null, ACTION_KEY);
                }
            }
        });
        return imageView;
    }
}

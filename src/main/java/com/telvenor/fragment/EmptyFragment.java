/*
 * A placeholder page that inflates a fixed layout with two bound views. Its share button forwards
 * to the parent fragment, and the up image gets a click listener that does nothing.
 */
package com.telvenor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.telvenor.R;

public class EmptyFragment extends BaseFragment {
    @BindView(R.id.btn_share)
    ImageButton shareButton;
    @BindView(R.id.img_up)
    ImageView upImageView;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {

        // The cast requires this fragment to be nested in a TabHostFragment; any other parent
        // makes the click throw ClassCastException.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TabHostFragment) getParentFragment()).shareSolarPage();
            }
        });
        upImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}

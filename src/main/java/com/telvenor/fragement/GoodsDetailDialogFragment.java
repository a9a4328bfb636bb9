/*
 * Shows one good in a dialog built from public fields. onCreateView reads these fields only once,
 * so callers must set them before show; changing them later does not update the views. Both
 * buttons close the dialog, and only the add-to-cart button also reports to the inherited
 * actionListener.
 */
package com.telvenor.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.ImageLoader;
import com.telvenor.util.LogUtil;

/**
 * The detail of a good to prepare: its picture (the first of pics, a comma list), title, price
 * and why it was chosen. "加入购物车" reports OnActionTaken with the dialog's arguments under
 * FRAGMENT_TAG and closes it.
 */
public class GoodsDetailDialogFragment extends ActionDialogFragment implements View.OnClickListener {
    /**
     * The tag passed with OnActionTaken, which the listener uses to tell this dialog's action
     * apart from others.
     */
    public static final String FRAGMENT_TAG = LogUtil.makeLogTag(GoodsDetailDialogFragment.class);

    public String pics;
    public String title;
    public String price;
    public String chooseReason;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_dialog, container, false);
        ImageView picture = (ImageView) view.findViewById(R.id.img_goods_detail);
        // When pics is empty the load is skipped and the image view stays as the layout defines
        // it. Example: "a.jpg, b.jpg" splits into "a.jpg" and " b.jpg", and the first part,
        // trimmed, is loaded; a value without a comma is loaded whole.
        if (!TextUtils.isEmpty(pics)) {
            ImageLoader.getInstance().loadPlainImage(getActivity(), picture, pics.split(",")[0].trim());
        }
        ((TextView) view.findViewById(R.id.text_goods_detail_title)).setText(title);
        ((TextView) view.findViewById(R.id.text_goods_detail_price)).setText(TextUtils.isEmpty(price) ? "" : "￥" + price);
        ((TextView) view.findViewById(R.id.text_goods_detail_reason)).setText(chooseReason);
        view.findViewById(R.id.btn_goods_detail_add_cart).setOnClickListener(this);
        view.findViewById(R.id.btn_goods_detail_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is called. The state-loss variant does not
        // throw if the host has already saved its state.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_goods_detail_add_cart && actionListener != null) {
            // Null arguments are replaced by an empty Bundle, so the listener never receives null.
            actionListener.OnActionTaken(getArguments() != null ? getArguments() : new Bundle(), FRAGMENT_TAG);
        }
    }
}

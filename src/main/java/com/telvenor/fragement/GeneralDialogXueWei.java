/*
 * Shows a dialog for one MethodStep passed in the arguments. It puts the step's name in the title
 * and loads its image as a GIF or as a still picture. Two tappable rows switch which of the step's
 * two texts fills the shared content view, and descSelected records the current choice. The back
 * key never cancels the dialog by default and closes it only when dismissOnBack is set. Tapping
 * outside closes it according to canceledOnTouchOutside.
 */
package com.telvenor.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.telvenor.R;
import com.telvenor.image.ImageLoaderHelper;
import com.telvenor.gif.GifUtil;
import com.telvenor.model.plan.MethodStep;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.HFButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.droidsonroids.gif.GifImageView;

public class GeneralDialogXueWei extends ActionDialogFragment {
    public static final String TAG = LogUtil.getTag(GeneralDialogXueWei.class);

    /**
     * Bundle key under which the caller must store a serializable MethodStep. onCreateView reads
     * it and every later method dereferences methodStep, so the argument has to be present before
     * the view is created.
     */
    public static final String METHOD_STEP_KEY = "methodStep";

    /**
     * Read only once, in onCreateDialog, so changing it after the dialog has been built does not
     * affect that dialog.
     */
    public boolean canceledOnTouchOutside = true;
    @BindView(R.id.textview_xuewei_title)
    TextView textviewXueweiTitle;
    @BindView(R.id.img_pic)
    GifImageView imgPic;
    @BindView(R.id.textview_xuewei_desc)
    TextView textviewXueweiDesc;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.img_green_arrow1)
    ImageView imgGreenArrow1;
    @BindView(R.id.linearlayout_xuewei_desc)
    LinearLayout linearlayoutXueweiDesc;
    @BindView(R.id.textview_xuewei_selected)
    TextView textviewXueweiSelected;
    Bundle arguments;
    MethodStep methodStep;
    /**
     * Unlike canceledOnTouchOutside, this is read on every back-key event, so setDismissible still
     * takes effect after the dialog is showing.
     */
    public boolean dismissOnBack = false;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.img_green_arrow2)
    ImageView imgGreenArrow2;
    @BindView(R.id.linearlayout_xuewei_selected)
    LinearLayout linearlayoutXueweiSelected;
    @BindView(R.id.textview_content)
    TextView textviewContent;
    @BindView(R.id.hfbutton_back)
    HFButton hfButtonBack;
    ImageLoader imageLoader;
    private Unbinder unbinder;
    /**
     * Starts false, so a fresh view highlights the second row and shows acupointStep. It keeps
     * whichever row the user tapped last.
     */
    public boolean descSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        imageLoader = ImageLoader.getInstance();
        if (arguments != null) {
            methodStep = (MethodStep) arguments.getSerializable(METHOD_STEP_KEY);
        }
        View contentView = inflater.inflate(R.layout.fragment_note_dialog_xuewei, null);
        // Binding has to happen before the title, selection and image code below touch the bound
        // views. The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);

        textviewXueweiTitle.setText(methodStep.acupointName);
        updateSelection(descSelected);

        loadImage();
        return contentView;
    }

    @OnClick(R.id.hfbutton_back)
    public void hfButtonBack() {

        dismiss();
    }

    @OnClick(R.id.linearlayout_xuewei_desc)
    public void linearLayoutXueweiDesc() {
        updateSelection(true);
    }

    @OnClick(R.id.linearlayout_xuewei_selected)
    public void setLinearlayoutXueweiSelected() {

        updateSelection(false);

    }

    /**
     * The chosen row gets a visible arrow and a green underline, and the other row gets the border
     * colour and a hidden arrow. The content view then shows the matching text. For example,
     * updateSelection(true) with an empty acupointDesc shows the fixed placeholder string instead
     * of a blank view.
     */
    public void updateSelection(boolean selectDesc) {
        descSelected = selectDesc;

        if (selectDesc) {
            imgGreenArrow1.setVisibility(View.VISIBLE);
            view1.setBackgroundResource(R.color.home_green_color);
            view2.setBackgroundResource(R.color.list_border);
            imgGreenArrow2.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(methodStep.acupointDesc))
                textviewContent.setText(methodStep.acupointDesc);
            else {
                textviewContent.setText("暂无");

            }

        } else {

            imgGreenArrow1.setVisibility(View.INVISIBLE);
            view1.setBackgroundResource(R.color.list_border);
            view2.setBackgroundResource(R.color.home_green_color);
            imgGreenArrow2.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(methodStep.acupointStep))
                textviewContent.setText(methodStep.acupointStep);
            else {
                textviewContent.setText("暂无");

            }
        }
    }

    /**
     * GIF URLs go through ImageLoaderHelper into the GifImageView. Anything else goes to Universal
     * Image Loader with the shared display options, and on that branch an empty or null URL loads
     * nothing.
     */
    private void loadImage() {

        if (GifUtil.isGif(methodStep.acupointImg)) {
            ImageLoaderHelper.with(getActivity()).load(methodStep.acupointImg, imgPic);
        } else {
            if (!TextUtils.isEmpty(methodStep.acupointImg)) {
                imageLoader.displayImage(methodStep.acupointImg, imgPic, ImageOptions2.getInstance().getDisplayOptions());
            }
        }
    }

    /**
     * Only stores the flag, which the key listener reads later, so calling this before or after
     * the dialog is shown both work.
     */
    public void setDismissible(boolean dismissible) {
        this.dismissOnBack = dismissible;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 返回键总被拦截，只有允许时才关闭对话框
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (dismissOnBack) {
                            dismiss();
                        }
                        return true;
                    } else {
                        // Keys other than back return false, so the dialog keeps its default
                        // handling for them.
                        return false;
                    }
                }
            });
        }

        return dialog;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, after which the bound fields must not be used.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

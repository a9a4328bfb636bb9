package com.telvenor.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Fills and clears EditDiscussView's view fields for ButterKnife.bind.
 */
public class EditDiscussView$$ViewBinder<T extends EditDiscussView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each field is found by its ID in source. findRequiredView fails when the ID is absent,
        // and castView checks the view type. The quoted field name appears in those error
        // messages.
        target.userHeaderImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_user_header, "field 'userHeaderImageView'"), R.id.img_user_header, "field 'userHeaderImageView'");

        target.userNameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_user_name, "field 'userNameTextView'"), R.id.text_user_name, "field 'userNameTextView'");

        target.userLevelImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_user_level, "field 'userLevelImageView'"), R.id.img_user_level, "field 'userLevelImageView'");

        target.userTagView = (UserTagView) finder.castView((View) finder.findRequiredView(source, R.id.v_user_tag, "field 'userTagView'"), R.id.v_user_tag, "field 'userTagView'");

        target.editDiscussButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_edit_discuss, "field 'editDiscussButton'"), R.id.btn_edit_discuss, "field 'editDiscussButton'");

        target.editDiscussEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_edit_discuss, "field 'editDiscussEditText'"), R.id.et_edit_discuss, "field 'editDiscussEditText'");

        target.hideDiscussImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_hide_discuss, "field 'hideDiscussImageView'"), R.id.img_hide_discuss, "field 'hideDiscussImageView'");

        target.discussContentTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_discuss_content, "field 'discussContentTextView'"), R.id.text_discuss_content, "field 'discussContentTextView'");

        target.discussContentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_discuss_content, "field 'discussContentLayout'"), R.id.layout_discuss_content, "field 'discussContentLayout'");

    }

    @Override
    public void unbind(T target) {
        // Clears every bound field so the target keeps no view references after unbinding.
        target.userHeaderImageView = null;
        target.userNameTextView = null;
        target.userLevelImageView = null;
        target.userTagView = null;
        target.editDiscussButton = null;
        target.editDiscussEditText = null;
        target.hideDiscussImageView = null;
        target.discussContentTextView = null;
        target.discussContentLayout = null;

    }
}

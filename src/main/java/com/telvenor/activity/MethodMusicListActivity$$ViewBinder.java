package com.telvenor.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;

public class MethodMusicListActivity$$ViewBinder<T extends MethodMusicListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the field name in its message if the layout lacks the id,
        // and castView checks the view type.
        target.btnRight = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'"), R.id.btn_right, "field 'btnRight'");
        target.textTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_title, "field 'textTitle'"), R.id.text_title, "field 'textTitle'");
        target.gridviewMethodMusic = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview_method_music, "field 'gridviewMethodMusic'"),
                R.id.gridview_method_music, "field 'gridviewMethodMusic'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views after unbind.
        target.btnRight = null;
        target.textTitle = null;
        target.gridviewMethodMusic = null;
    }

}

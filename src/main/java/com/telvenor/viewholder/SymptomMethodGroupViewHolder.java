/*
 * Shows the header of a method section: a title, a foldable content text and two divider lines.
 * Two bind overloads fill it, one from a ContentBean and one from an IntroduceGroupBean. In both,
 * for non-null input, lineView1 shows only when the title is empty. bind never touches the lower
 * divider lineView, which only setContentLineVisibility sets, and setTitleLineVisibility can
 * override the title rule after binding.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.bean.IntroduceGroupBean;
import com.telvenor.entity.ContentBean;
import com.telvenor.ui.Marker;
import com.telvenor.widget.FolderTextView;

public class SymptomMethodGroupViewHolder extends BaseViewHolder<ContentBean> {

    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_content)
    FolderTextView contentTextView;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.view_line1)
    View lineView1;

    public SymptomMethodGroupViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(ContentBean data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getTitle())) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(data.getTitle());
                lineView1.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.GONE);
                lineView1.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(data.getContent())) {
                contentTextView.setVisibility(View.VISIBLE);
                // The fold state is set before the text and is inverted: a bean whose isFolder()
                // is true passes false to setFold.
                contentTextView.setFold(!data.isFolder());
                contentTextView.setText(data.getContent());
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Section header of the old method page (HOWTODO): title, or lineView1 when there is none,
     * and content, as bind shows them.
     */
    public void bind(IntroduceGroupBean group) {
        // Unlike the ContentBean path, this one sets the text even when it is empty and never
        // calls setFold, so the fold state from an earlier bind stays.
        if (group != null) {
            titleTextView.setVisibility(TextUtils.isEmpty(group.title) ? View.GONE : View.VISIBLE);
            titleTextView.setText(group.title);
            lineView1.setVisibility(TextUtils.isEmpty(group.title) ? View.VISIBLE : View.GONE);
            contentTextView.setVisibility(TextUtils.isEmpty(group.content) ? View.GONE : View.VISIBLE);
            contentTextView.setText(group.content);
        }
    }

    public void setTitleLineVisibility(int visibility) {
        lineView1.setVisibility(visibility);
    }

    public void setContentLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}

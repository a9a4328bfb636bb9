/*
 * Turns a comma-separated string into a row of bold tag labels, each with a check icon, inside a
 * FlowLayout. The labels are built only while the layout is empty. Later binds leave the first set
 * of tags in place, even if the data differs.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.util.DensityUtil2;
import com.telvenor.util.FontUtil;
import com.telvenor.widget.FlowLayout;

public class SymptomMethodTagsViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.flow_tags)
    FlowLayout tagsFlowLayout;
    /**
     * Only the last split result and the last created label are held, and both are overwritten on
     * each build.
     */
    String[] tags;
    TextView tagView;
    public SymptomMethodTagsViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(String data) {
        if(!TextUtils.isEmpty(data)){
            // String.split drops trailing empty pieces but keeps inner ones. For example "a,,b"
            // gives three tags, the middle one empty, and "a,b," gives two.
            tags = data.split(",");
            if(tags!=null&&tags.length>0){
                // This guard keeps repeated binds of a reused holder from adding duplicate labels.
                if(tagsFlowLayout.getChildCount() == 0){
                    // The dp values are converted to pixels for this screen's density. They are
                    // used as 4dp top padding and 12dp right padding.
                    int padding = DensityUtil2.dip2px(context,4);
                    int paddingLeft = DensityUtil2.dip2px(context,12);
                    for (String tag:tags ) {
                        tagView = new TextView(context);
                        tagView.setText(tag);
                        tagView.setTypeface(Typeface.DEFAULT_BOLD);
                        tagView.setTextColor(context.getResources().getColor(R.color.black_2));
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_check_s,0,0,0);
                        tagView.setPadding(0,padding,paddingLeft,0);
                        tagsFlowLayout.addView(tagView);
                        // Each label's font is set after it is added to the layout, once per tag.
                        FontUtil.getInstance().setFont(tagView,"fonts/PingFangRegular.ttf");
                    }
                }
            }
        }
    }
}

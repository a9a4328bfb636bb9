/*
 * Pages through a list of question groups, inflating a fresh page view for each position on demand
 * and removing it when the pager destroys it. The page view itself is the key object handed back
 * to the pager, which isViewFromObject matches by identity.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.test.QuestionGroupBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.TestHorizontalItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestHorizontalAdapter extends ContextPagerAdapter {
    List<QuestionGroupBean> questions = new ArrayList<QuestionGroupBean>();

    public TestHorizontalAdapter(Context context, Marker marker) {
        super(context, marker);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every instantiation, and its holder is not kept anywhere.
        View view = View.inflate(context, R.layout.item_test_horizontal, null);
        TestHorizontalItemViewHolder viewHolder = new TestHorizontalItemViewHolder(context, view, callback);
        viewHolder.bind(questions.get(position));
        // Passes the total and a 1-based number, so position 0 of 5 pages gives (5, 1).
        viewHolder.setNumberText(getCount(), position + 1);
        container.addView(view);
        return view;
    }

    /**
     * Appends to the groups already held rather than replacing them, and a null list is ignored.
     */
    public void setData(List<QuestionGroupBean> questions) {
        if (questions != null) {
            this.questions.addAll(questions);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return (view) == obj;
    }
}

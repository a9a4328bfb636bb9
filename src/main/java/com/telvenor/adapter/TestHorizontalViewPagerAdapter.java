/*
 * Builds one pager page per QuestionGroupBean. setData appends groups. instantiateItem inflates
 * item_test_horizontal, binds the group through a new TestHorizontalItemViewHolder, labels it with
 * its place out of the total and adds it to the container. The inflated view is itself the page
 * key, which destroyItem removes and isViewFromObject matches by identity.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.test.QuestionGroupBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.TestHorizontalItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestHorizontalViewPagerAdapter extends BasePagerAdapter {
    List<QuestionGroupBean> questionGroupBeen = new ArrayList<>();

    public TestHorizontalViewPagerAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    /**
     * A null list leaves the data unchanged; a non-null list is added after any earlier groups.
     */
    public void setData(List<QuestionGroupBean> questionGroupBeen) {
        if (questionGroupBeen != null) {
            this.questionGroupBeen.addAll(questionGroupBeen);
        }
    }

    @Override
    public int getCount() {
        return questionGroupBeen.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; container.addView below attaches it.
        View view = View.inflate(context, R.layout.item_test_horizontal, null);
        TestHorizontalItemViewHolder testHorizontalItemViewHolder = new TestHorizontalItemViewHolder(context, view, viewHolderListener);
        testHorizontalItemViewHolder.bind(questionGroupBeen.get(position));
        // Passes the total and a 1-based index: with 5 groups, position 0 gets (5, 1) and position
        // 4 gets (5, 5).
        testHorizontalItemViewHolder.setNumberText(getCount(),position+1);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same View instance that instantiateItem returned for the page.
        return view == object;
    }
}

/*
 * Shows a test's question groups one per page in a pager that only the previous and next buttons
 * can move, and submits the answers through the hosting TestActivity. The TestBean travels in the
 * fragment arguments, and loadData hands its question list to the pager adapter. Each page's view
 * holder reports answer changes back through onQuestionGroupChanged. onPageSelected and
 * onQuestionGroupChanged restyle the buttons from the current group's result map. isLastQuestion,
 * set on the final page, decides whether next advances or submits the whole result map as JSON.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.TestActivity;
import com.telvenor.adapter.TestHorizontalAdapter;
import com.telvenor.entity.test.QuestionGroupBean;
import com.telvenor.entity.test.TestBean;
import com.telvenor.util.JsonUtils;
import com.telvenor.viewholder.TestHorizontalItemViewHolder;
import com.telvenor.widget.HFViewPager;

/**
 * 横向排列的测试fragment
 */
public class TestHorizontalFragment extends BaseFragment implements TestHorizontalItemViewHolder.QuestionGroupListener {
    /**
     * Bundle key under which newInstance stores the TestBean and initVariables reads it back, so
     * both must use this constant.
     */
    private static final String TEST_BEAN_KEY="testBean";
    @BindView(R.id.btn_last)
    Button lastButton;
    @BindView(R.id.btn_next)
    Button nextButton;
    @BindView(R.id.viewpager_question)
    HFViewPager questionViewPager;

    /**
     * Stays null when loadData finds no TestBean or no question list; onPageSelected and the next
     * button read its page count.
     */
    TestHorizontalAdapter pagerAdapter;
    TestBean testBean;
    /**
     * True only while the last page is selected; onPageSelected clears it on every page change
     * before setting it again.
     */
    boolean isLastQuestion;

    /**
     * The bean goes into the arguments as Serializable, so it is restored with the fragment; the
     * host must be a TestActivity, because submitting casts getActivity() to it.
     */
    public static TestHorizontalFragment newInstance(TestBean testBean) {
        TestHorizontalFragment testHorizontalFragment = new TestHorizontalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEST_BEAN_KEY, testBean);
        testHorizontalFragment.setArguments(bundle);
        return testHorizontalFragment;
    }

    @Override
    protected void initVariables() {
        testBean= (TestBean) getArguments().getSerializable(TEST_BEAN_KEY);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_test_horizontal,container,false);
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void loadData() {
        // Without a bean or a question list, no adapter is set and the pager stays empty.
        if (testBean!=null&&testBean.getQuestionList()!=null){
            pagerAdapter=new TestHorizontalAdapter(context,this);
            pagerAdapter.setData(testBean.getQuestionList());
            questionViewPager.setAdapter(pagerAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_last:
                int previousIndex=questionViewPager.getCurrentItem();
                if (previousIndex!=0){
                    questionViewPager.setCurrentItem(previousIndex-1,true);
                }
                break;
            case R.id.btn_next:
                int nextIndex=questionViewPager.getCurrentItem();
                // Advances while a later page exists; otherwise submits. With 5 pages at index 4,
                // 4 < 4 is false, so the answers are submitted; with a single page, index 0 is not
                // below 0, so next submits at once.
                if (!isLastQuestion&&nextIndex<pagerAdapter.getCount()-1){
                    questionViewPager.setCurrentItem(nextIndex+1,true);
                }else {
                    // Serializes the whole test's result map, not just the current group's.
                    String json=JsonUtils.toJson(testBean.getResultMap());
                    ((TestActivity)getActivity()).submitAnswer(json);
                }
                break;
        }
    }

    @Override
    protected void initListeners() {
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so these calls must come after it to start
        // both buttons disabled.
        lastButton.setClickable(false);
        nextButton.setClickable(false);

        // Paging is blocked twice over: setNoScroll on the custom pager and a touch listener that
        // returns true, consuming every touch. Only the buttons' setCurrentItem calls change
        // pages.
        questionViewPager.setNoScroll(true);
        questionViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        questionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                isLastQuestion=false;
                // A group counts as answered when any value in its result map is "1"; only then is
                // next enabled.
                QuestionGroupBean questionGroupBean=testBean.getQuestionList().get(position);
                // First page: previous is grey and unclickable. Last page: next becomes the commit
                // action with a filled green look. Any other page: previous is enabled and next is
                // hollow green. In each case next stays grey until the group is answered.
                if (position==0){
                    lastButton.setTextColor(ContextCompat.getColor(context,R.color.black_88));
                    lastButton.setBackgroundResource(R.drawable.btn_circle_gray);
                    lastButton.setClickable(false);
                    nextButton.setText(R.string.next_question);
                    if (questionGroupBean.getResultMap().containsValue("1")){
                        nextButton.setTextColor(ContextCompat.getColor(context,R.color.green_main));
                        nextButton.setBackgroundResource(R.drawable.btn_circle_green_hollow);
                        nextButton.setClickable(true);
                    }else {
                        nextButton.setTextColor(ContextCompat.getColor(context,R.color.black_88));
                        nextButton.setBackgroundResource(R.drawable.btn_circle_gray);
                        nextButton.setClickable(false);
                    }


                }else if (position==pagerAdapter.getCount()-1){
                    // Example: with 5 pages, position 4 reaches here, so a later press of next
                    // submits instead of advancing. With one page, position 0 takes the first
                    // branch and this one never runs.
                    isLastQuestion=true;
                    lastButton.setTextColor(ContextCompat.getColor(context,R.color.green_main));
                    lastButton.setBackgroundResource(R.drawable.btn_circle_green_hollow);
                    lastButton.setClickable(true);
                    nextButton.setText(R.string.commit_test);
                    if (questionGroupBean.getResultMap().containsValue("1")){
                        nextButton.setTextColor(ContextCompat.getColor(context,R.color.white));
                        nextButton.setBackgroundResource(R.drawable.btn_circle_green);
                        nextButton.setClickable(true);
                    }else {
                        nextButton.setTextColor(ContextCompat.getColor(context,R.color.black_88));
                        nextButton.setBackgroundResource(R.drawable.btn_circle_gray);
                        nextButton.setClickable(false);
                    }



                }else {
                    lastButton.setTextColor(ContextCompat.getColor(context,R.color.green_main));
                    lastButton.setBackgroundResource(R.drawable.btn_circle_green_hollow);
                    lastButton.setClickable(true);
                    nextButton.setText(R.string.next_question);
                    if (questionGroupBean.getResultMap().containsValue("1")){
                        nextButton.setTextColor(ContextCompat.getColor(context,R.color.green_main));
                        nextButton.setBackgroundResource(R.drawable.btn_circle_green_hollow);
                        nextButton.setClickable(true);
                    }else {
                        nextButton.setTextColor(ContextCompat.getColor(context,R.color.black_88));
                        nextButton.setBackgroundResource(R.drawable.btn_circle_gray);
                        nextButton.setClickable(false);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called from a page's view holder when its answers change. It re-applies the next-button rule
     * of onPageSelected to the group passed in, using isLastQuestion to pick the filled commit
     * style or the hollow style; previous is left as it was.
     */
    @Override
    public void onQuestionGroupChanged(QuestionGroupBean questionGroupBean) {
        if (questionGroupBean.getResultMap().containsValue("1")){
            if (isLastQuestion){
                nextButton.setTextColor(ContextCompat.getColor(context,R.color.white));
                nextButton.setBackgroundResource(R.drawable.btn_circle_green);
            }else {
                nextButton.setTextColor(ContextCompat.getColor(context,R.color.green_main));
                nextButton.setBackgroundResource(R.drawable.btn_circle_green_hollow);
            }

            nextButton.setClickable(true);
        }else {
            nextButton.setTextColor(ContextCompat.getColor(context,R.color.black_88));
            nextButton.setBackgroundResource(R.drawable.btn_circle_gray);
            nextButton.setClickable(false);
        }
    }
}

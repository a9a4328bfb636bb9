/*
 * Shows a test as an expandable list whose questions open one after another, and submits the
 * answers through the hosting TestActivity. The adapter holds the questions, the answer map and
 * selectedIndex, which moves forward by one each time the question at that index is answered. The
 * group click and expand listeners use selectedIndex to limit which groups open. onOptionSelected,
 * called from a child view holder, opens the next question and updates the counter button, which
 * turns into the submit button after the last question.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.TestActivity;
import com.telvenor.adapter.TestVerticalAdapter;
import com.telvenor.entity.test.TestBean;
import com.telvenor.util.JsonUtils;
import com.telvenor.viewholder.TestVerticalChildViewHolder;

//纵向的测试fragment

public class TestVerticalFragment extends BaseFragment implements TestVerticalChildViewHolder.OptionListener {
    private static final String TEST_BEAN_KEY="testBean";
    @BindView(R.id.list_test)
    ExpandableListView questionListView;
    @BindView(R.id.btn_num)
    Button numButton;

    TestVerticalAdapter questionAdapter;
    TestBean testBean;

    public static TestVerticalFragment newInstance(TestBean testBean) {
        TestVerticalFragment testVerticalFragment=new TestVerticalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEST_BEAN_KEY, testBean);
        testVerticalFragment.setArguments(bundle);
        return testVerticalFragment;
    }

    @Override
    protected void initVariables() {
        testBean= (TestBean) getArguments().getSerializable(TEST_BEAN_KEY);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_test_vertical,container,false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        if (testBean!=null){
            questionAdapter=new TestVerticalAdapter(context,this);//为问题适配器添加点击事件
            questionAdapter.setQuestionsWithAnswers(testBean.getQuestionBeanList(),testBean.getResultMap());//设置问题
            // The footer is inflated with no parent and added before setAdapter, the order older
            // ListView versions require.
            View view = LayoutInflater.from(context).inflate(R.layout.footer_option, null);
            questionListView.addFooterView(view);
            questionListView.setAdapter(questionAdapter);//为listview设置问题适配器
            // Opens the question at selectedIndex; the counter starts as "1/N", for example "1/12"
            // for twelve questions.
            questionListView.expandGroup(questionAdapter.getSelectedIndex(),true);
            numButton.setText(String.format("%s/%s", 1,questionAdapter.getGroupCount()));//设置页码
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_num:
                String json= JsonUtils.toJson(questionAdapter.getAnswers());

                ((TestActivity)getActivity()).submitAnswer(json);//调用activity的提交答案
                break;
        }

    }

    @Override
    protected void initListeners() {
        numButton.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the button clickable; it stays disabled
        // until the last question is answered.
        numButton.setClickable(false);
        questionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//展开group的条件，之前的answer需要填写

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the group does not toggle. Groups at or
                // after selectedIndex ignore taps and only earlier ones open or close; with
                // selectedIndex 3, only groups 0 to 2 respond.
                return groupPosition>=questionAdapter.getSelectedIndex();
            }
        });
        questionListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = questionListView.getExpandableListAdapter().getGroupCount();
                for(int i = 0; i < count; i++){
                    // Keeps at most two groups open: the one just expanded and the one at
                    // selectedIndex.
                    if(groupPosition != i&&i!=questionAdapter.getSelectedIndex()){

                        questionListView.collapseGroup(i);//收起其他问题
                    }
                }
            }
        });
    }

    @Override
    public void onOptionSelected(int position,String qid,String aid) {
        // Only answering the question at selectedIndex moves it forward; re-answering an earlier
        // question leaves it where it is.
        if (position==questionAdapter.getSelectedIndex()){
            questionAdapter.setSelectedIndex(position+1);
            questionAdapter.notifyDataSetChanged();
        }
        // Runs before the put below, so it sees the earlier answer for qid. The list advances only
        // when that answer was still "0", so changing an answer does not move on again.
        if (TextUtils.equals(questionAdapter.getAnswers().get(qid),"0")){
            if (position<questionAdapter.getGroupCount()-1){

                questionListView.expandGroup(position+1);//展开下一个问题
                questionListView.setSelectedGroup(position);//定位在指定选项
                // position is zero-based and the counter names the next question one-based, so
                // answering index 2 of 10 shows "4/10".
                numButton.setText(String.format("%s/%s", position+2,questionAdapter.getGroupCount()));
            }else {

                numButton.setText(R.string.submit_test);
                numButton.setTextColor(ContextCompat.getColor(context,R.color.white));
                numButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                numButton.setClickable(true);
                numButton.setBackgroundResource(R.drawable.btn_circle_green_bg);
            }
        }
        // Stored last so the "0" check above reads the earlier value.
        questionAdapter.getAnswers().put(qid,aid);
    }
}

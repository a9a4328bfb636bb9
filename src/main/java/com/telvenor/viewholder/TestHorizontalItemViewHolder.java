/*
 * Shows one question group of a test: the group title, a vertical list of its questions as check
 * boxes with a footer below them, and a position counter. Answers live in the group's result map,
 * keyed by question id. Each option reads its checked state from that map, and a tap writes the
 * new state back, clears any mutually exclusive entries, redraws the list and reports the group to
 * a QuestionGroupListener. OptionViewHolder reads questionGroup and footerAdapter from the
 * enclosing holder, so bind must run before any option is shown.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.ContextRecyclerAdapter;
import com.telvenor.entity.test.QuestionBean;
import com.telvenor.entity.test.QuestionGroupBean;
import com.telvenor.ui.Marker;

import java.util.ArrayList;
import java.util.List;

public class TestHorizontalItemViewHolder extends BaseViewHolder<QuestionGroupBean> {

    @BindView(R.id.text_question)
    TextView questionTextView;
    @BindView(R.id.recycler_option)
    RecyclerView optionRecyclerView;
    @BindView(R.id.text_num)
    TextView numTextView;

    OptionAdapter optionAdapter;
    /**
     * The last bound group; every option row reads and writes its result map.
     */
    QuestionGroupBean questionGroup;
    lib.recycler.adapter.base.wrapper.HeaderAdapter footerAdapter;
    View footerView;

    public TestHorizontalItemViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        optionAdapter = new OptionAdapter(context, listener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        optionRecyclerView.setLayoutManager(linearLayoutManager);
        // The option adapter is wrapped so the footer sits after the options. The wrapper, not
        // optionAdapter, is set on the RecyclerView, which is why refreshes go through
        // footerAdapter.
        footerAdapter = new lib.recycler.adapter.base.wrapper.HeaderAdapter(optionAdapter);
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_option, null);
        footerAdapter.addFooterView(footerView);
        optionRecyclerView.setAdapter(footerAdapter);
    }

    @Override
    public void bind(QuestionGroupBean data) {
        this.questionGroup = data;
        questionTextView.setText(data.getGroupTitle());
        // setQuestions ignores a null or empty list, so with such a list the previously bound
        // options stay in place.
        optionAdapter.setQuestions(data.getQuestionList());
        footerAdapter.notifyDataSetChanged();
    }

    public void setNumberText(int totalCount, int position) {
        // position comes first: setNumberText(10, 3) shows "3/10".
        numTextView.setText(String.format("%s/%s", position, totalCount));
    }

    public class OptionAdapter extends ContextRecyclerAdapter<OptionViewHolder> {

        List<QuestionBean> questions = new ArrayList<>();

        public OptionAdapter(Context context, Marker callback) {
            super(context, callback);
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_test_option, parent, false);
            return new OptionViewHolder(context, view, callback);
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            holder.bind(questions.get(position));
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        public void setQuestions(List<QuestionBean> questions) {
            if (questions != null && questions.size() > 0) {
                // The questions are copied into the adapter's own list, so later changes to the
                // caller's list do not reach the adapter until setQuestions runs again.
                this.questions.clear();
                this.questions.addAll(questions);
                notifyDataSetChanged();
            }
        }
    }

    public class OptionViewHolder extends BaseItemViewHolder<QuestionBean> {
        @BindView(R.id.check_option)
        CheckBox optionCheckBox;
        @BindView(R.id.frame_parent)
        FrameLayout parentFrameLayout;

        public OptionViewHolder(Context context, View itemView, Marker listener) {
            super(context, itemView, listener);
        }

        @Override
        public void bind(final QuestionBean data) {
            optionCheckBox.setText(data.getTitle());
            // Only an explicit "0" for the question id unchecks the box; any other value, and a
            // missing entry, shows it checked.
            if (TextUtils.equals(questionGroup.getResultMap().get(data.getQuestionId()), "0")) {
                optionCheckBox.setChecked(false);
            } else {
                optionCheckBox.setChecked(true);
            }
            parentFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles from the box's current shown state: a checked box writes "0"
                    // and an unchecked one writes "1".
                    if (optionCheckBox.isChecked()) {
                        questionGroup.getResultMap().put(data.getQuestionId(), "0");
                    } else {
                        questionGroup.getResultMap().put(data.getQuestionId(), "1");
                        // selecting this option clears the mutually exclusive ones
                        String mutex = data.getMutex();
                        if (!TextUtils.isEmpty(mutex)) {
                            // The mutex list is split on commas with no trimming, so "12,15"
                            // clears ids "12" and "15", while "12, 15" writes to the key " 15".
                            String[] mutexIds = mutex.split(",");
                            for (String s : mutexIds) {
                                questionGroup.getResultMap().put(s, "0");
                            }
                        }
                    }
                    // The whole list is redrawn, not just this row, so options just cleared by the
                    // mutex loop read "0" from the map again and show unchecked.
                    footerAdapter.notifyDataSetChanged();
                    if (listener != null && listener instanceof QuestionGroupListener) {
                        ((QuestionGroupListener) listener).onQuestionGroupChanged(questionGroup);
                    }
                }
            });
        }
    }

    public interface QuestionGroupListener extends Marker {
        void onQuestionGroupChanged(QuestionGroupBean questionGroup);
    }
}

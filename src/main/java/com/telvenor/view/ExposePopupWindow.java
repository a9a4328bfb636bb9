/*
 * Shows a full-screen popup with a reply's text, a list of report reasons and a cancel button. The
 * inner ExposeAdapter reads the outer reasons field directly, so setReasons only has to swap the
 * list and notify. Row clicks reach onExposeClick through the listener the adapter passes to each
 * ExposeViewHolder. onExposeClick forwards the tagged ExposeReason to OnReasonSelectedListener.
 * Selecting a reason does not dismiss the popup here.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.adapter.BaseListAdapter;
import com.telvenor.model.userdiscuss.ExposeReason;
import com.telvenor.viewholder.ExposeViewHolder;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.widget.HFButton;

import java.util.List;

public class ExposePopupWindow extends PopupWindow implements View.OnClickListener, ExposeViewHolder.ExposeListener {
    private Context context;
    @BindView(R.id.btn_cancel)
    HFButton cancelButton;
    @BindView(R.id.list_expose)
    FixedListView exposeListView;
    @BindView(R.id.text_reply_content)
    TextView replyContentTextView;
    private View contentView;
    private ExposeAdapter adapter;
    private List<ExposeReason> reasons;
    private OnReasonSelectedListener listener;

    public ExposePopupWindow(Context context, OnReasonSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.window_expose, null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x22000000));
        ButterKnife.bind(this, contentView);
        // The popup itself is given to the adapter as the listener its view holders report to.
        adapter = new ExposeAdapter(context, this);
        exposeListView.setAdapter(adapter);
        cancelButton.setOnClickListener(this);
    }


    /**
     * Only the cancel button registers this listener, so any click that arrives here dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                dismiss();
                break;
        }
    }


    /**
     * The list is stored by reference; changes made to it later appear only after another
     * notifyDataSetChanged.
     */
    public void setReasons(List<ExposeReason> reasons) {
        this.reasons = reasons;
        adapter.notifyDataSetChanged();
    }

    public void setReplyContent(String content) {
        this.replyContentTextView.setText(content);
    }

    public void setReplyAndReasons(String content, List<ExposeReason> reasons) {
        setReplyContent(content);
        setReasons(reasons);
    }

    @Override
    public void onExposeClick(View v) {
        // Clicks with no tag are ignored; a non-null tag must be an ExposeReason, or the cast
        // throws.
        if (v.getTag() != null) {
            ExposeReason reason = (ExposeReason) v.getTag();
            if (listener != null) {
                listener.onReasonSelected(reason);
            }
        }
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(ExposeReason reason);
    }

    class ExposeAdapter extends BaseListAdapter {

        public ExposeAdapter(Context context, ViewHolderListener listener) {
            super(context, listener);
        }

        @Override
        public int getCount() {
            // A null list and an empty list both report zero rows.
            return (reasons != null && reasons.size() > 0) ? reasons.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds check is made, so callers must stay below getCount.
            return (reasons != null && reasons.size() > 0) ? reasons.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is made once per new row view and kept in its tag; recycled views skip
            // inflation and are only rebound.
            if (convertView == null) {
                convertView = View.inflate(ExposePopupWindow.this.context, R.layout.list_item_expose, null);
                // viewHolderListener is the listener kept by the base adapter
                ExposeViewHolder viewHolder = new ExposeViewHolder(ExposePopupWindow.this.context, convertView, viewHolderListener);
                convertView.setTag(viewHolder);
            }
            ExposeViewHolder viewHolder = (ExposeViewHolder) convertView.getTag();
            viewHolder.bind((ExposeReason) getItem(position));
            return convertView;
        }
    }
}

/*
 * Inflates a popup with a report item and a delete item and shows it under an anchor view; a tap
 * on either item closes the popup first. Delete is passed to the listener. Report sends the share
 * info's type and an id to the server on a background task and toasts the outcome. setDeletable,
 * setShareInfo and setOnMenuItemClickListener must be called before show for those items to do
 * anything.
 */
package com.telvenor.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.model.ActivityShareInfo;
import com.telvenor.model.BaseRoot;
import com.telvenor.task.BaseAsyncTask;

/**
 * The menu of a group post or of a comment, shown under the view tapped: report what the share
 * info names, and (for a comment menu of a deletable comment) delete, which the listener carries
 * out.
 */
public class CommentPopupMenu implements View.OnClickListener {

    /**
     * Called only for the delete item, with that item's view; a report tap never reaches it.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view);
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final View deleteView;
    /**
     * While this is null, tapping report only closes the menu.
     */
    private ActivityShareInfo shareInfo;
    private OnMenuItemClickListener listener;

    public CommentPopupMenu(Context context) {
        this(context, false);
    }

    /**
     * @param forComment true for a comment's menu, which may offer delete
     */
    public CommentPopupMenu(Context context, boolean forComment) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_comment_menu, null);
        deleteView = contentView.findViewById(R.id.text_menu_delete);
        // Starts hidden; only setDeletable(true) shows it.
        deleteView.setVisibility(View.GONE);
        deleteView.setOnClickListener(this);
        contentView.findViewById(R.id.text_menu_report).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Because the window has a background and outside touch is enabled, a tap outside it
        // closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
    }

    public void setDeletable(boolean deletable) {
        deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setShareInfo(ActivityShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (v.getId() == R.id.text_menu_delete) {
            if (listener != null) {
                listener.onMenuItemClick(v);
            }
        } else if (shareInfo != null) {
            // Type 2 reports targetId rather than the share's own id. For example, type 2 with id
            // 10 and targetId 7 sends reportContent(2, 7); any other type sends its id.
            report(shareInfo.type, shareInfo.type == 2 ? shareInfo.targetId : shareInfo.id);
        }
    }

    private void report(final int type, final Long id) {
        BaseAsyncTask<Context, String, Void, String> task = new BaseAsyncTask<Context, String, Void, String>() {
            @Override
            public String runInBackground(String... params) throws Exception {
                return ApiClient.getInstance(context).reportContent(type, id);
            }

            @Override
            public boolean onPostExecute(Context host, String result) {
                // A reply that can't be read as BaseRoot, or one with isSuccess false, shows
                // "举报失败".
                BaseRoot root = JacksonUtil.getInstance().readValue(result, BaseRoot.class);
                ToastUtil.show(host, root != null && root.isSuccess ? "已举报" : "举报失败");
                return super.onPostExecute(host, result);
            }
        };
        task.attach(context);
        task.execute();
    }
}

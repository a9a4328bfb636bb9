/*
 * Shows a full-screen popup, anchored to the bottom, that holds an EditDiscussView for editing the
 * user's own discuss entry or replying to another. The constructor inflates and binds the layout,
 * then registers the popup as the view's reply listener and as click listener for the empty area.
 * showForUser sets the mode and binds the user data before showing. onReplyClick reads the text
 * from the clicked view's tag and sends it to the presenter, as an edit or a reply. Tapping the
 * empty area hides the keyboard and dismisses.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.activity.presenter.DiscussPresenter;
import com.telvenor.model.userdiscuss.DiscussUser;
import com.telvenor.util.InputMethodUtil;
import com.telvenor.widget.EditDiscussView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EditDiscussPopupWindow extends PopupWindow implements View.OnClickListener, EditDiscussView.ReplyListener {

    private Context context;
    private View contentView;
    @BindView(R.id.layout_edit_discuss)
    EditDiscussView editDiscussView;
    @BindView(R.id.layout_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.sub_layout_empty)
    FrameLayout subLayoutEmpty;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DiscussPresenter presenter;

    public EditDiscussPopupWindow(Context context, DiscussPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // MATCH_PARENT size set on the popup governs its extent instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.window_discuss_edit, null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // Low-alpha black fills the whole full-screen popup, dimming the screen behind the editing
        // area.
        setBackgroundDrawable(new ColorDrawable(0x22000000));
        setOutsideTouchable(true);

        // Binding must come before the two listener calls below, because editDiscussView and
        // subLayoutEmpty stay null until ButterKnife fills them.
        ButterKnife.bind(this, contentView);
        editDiscussView.setReplyListener(this);
        subLayoutEmpty.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_empty:
                // The keyboard is hidden before dismissing, using the edit text inside the popup
                // as the view it is attached to.
                InputMethodUtil.hideKeyboard(context, getEditText());
                dismiss();
                break;
            case R.id.sub_layout_empty:
                InputMethodUtil.hideKeyboard(context, getEditText());
                dismiss();
                break;
        }
    }

    @Override
    public void onReplyClick(View v) {
        // The tag must hold a String with the entered text; any other non-null type would throw
        // ClassCastException on this cast.
        String content = (String) v.getTag();
        // The edit view's content visibility picks the action: visible sends the text to
        // editDiscuss, otherwise to replyDiscuss.
        if (editDiscussView.isContentVisible()) {
            presenter.editDiscuss(content);
        } else {
            presenter.replyDiscuss(content);
        }
    }

    public void showForUser(View parent, boolean isMyDiscuss, DiscussUser user) {
        // Mode and data are set before showAtLocation, so the view is already filled in when the
        // popup appears.
        editDiscussView.setEditMode(isMyDiscuss);
        editDiscussView.bindDiscuss(imageLoader, user, presenter.getDiscussModel());
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    public EditText getEditText() {
        return editDiscussView.getEditText();
    }
}

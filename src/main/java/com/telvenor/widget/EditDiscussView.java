/*
 * Panel for writing a reply to a discussion entry, showing the author's avatar, name, level and
 * tags and an optional quoted line of the entry being answered. The constructor inflates the panel
 * into this layout, binds the fields and routes the send button and hide icon to onClick.
 * bindDiscuss fills the header and quote, and setEditMode shows or hides the quote while swapping
 * the input hint. On send, the typed text reaches the ReplyListener as the button's tag, after
 * which the input is cleared and the keyboard hidden.
 */
package com.telvenor.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.model.userdiscuss.DiscussModel;
import com.telvenor.model.userdiscuss.DiscussUser;
import com.telvenor.util.InputMethodUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.DisplayOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用于用户编辑自己的讨论内容的组件.
 *
 */
public class EditDiscussView extends RelativeLayout implements View.OnClickListener {


    /**
     * 当回复按钮被单击后被回调.
     *
     */
    public interface ReplyListener{
        /**
         * Receives the send button, whose tag holds the typed text as a String.
         */
        void onReplyClick(View view);
    }


    @BindView(R.id.img_user_header)
    ImageView userHeaderImageView;
    @BindView(R.id.text_user_name)
    TextView userNameTextView;
    @BindView(R.id.img_user_level)
    ImageView userLevelImageView;
    @BindView(R.id.v_user_tag)
    UserTagView userTagView;
    @BindView(R.id.btn_edit_discuss)
    Button editDiscussButton;
    @BindView(R.id.et_edit_discuss)
    EditText editDiscussEditText;
    @BindView(R.id.img_hide_discuss)
    ImageView hideDiscussImageView;
    @BindView(R.id.text_discuss_content)
    TextView discussContentTextView;
    @BindView(R.id.layout_discuss_content)
    RelativeLayout discussContentLayout;

    private ReplyListener  replyListener;
    private TelvenorApplication app=TelvenorApplication.getInstance();


    /**
     * true shows the quoted entry with the reply hint; false hides it with the edit hint, which is
     * also what the hide icon does.
     */
    public void setEditMode(boolean flag){
        if (flag){
            editDiscussEditText.setHint(getContext().getString(R.string.reply_hint_text));
            discussContentLayout.setVisibility(View.VISIBLE);
        }else{
            editDiscussEditText.setHint(getContext().getString(R.string.edit_hint_text));
            discussContentLayout.setVisibility(View.GONE);
        }
    }

    public boolean isContentVisible(){
        return discussContentLayout.getVisibility()==View.VISIBLE;
    }

    public void setReplyListener(ReplyListener listener){
        replyListener=listener;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.btn_edit_discuss:
                // Empty input, including a missing Editable, shows a toast and leaves the field
                // and keyboard as they are.
                if(!TextUtils.isEmpty(getInputText())){
                    view.setTag(getInputText());
                    if(replyListener!=null){
                        replyListener.onReplyClick(view);
                    }
                    // Cleared only after the listener returns, so the listener can still read the
                    // field directly.
                    editDiscussEditText.setText("");
                    InputMethodUtil.hideKeyboard(getContext(), editDiscussEditText);
                }else{
                    ToastUtil.show(getContext(),"还没写完内容呢.");
                }

                break;
            case R.id.img_hide_discuss:
                setEditMode(false);
                break;
        }
    }

    public EditText getEditText(){
        return editDiscussEditText;
    }

    private String getInputText(){
        // Returns an empty string when the EditText has no Editable, so callers need no null
        // check.
        return editDiscussEditText.getText()!=null?editDiscussEditText.getText().toString():"";
    }

    public EditDiscussView(Context context) {
        this(context, null);
    }

    public EditDiscussView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDiscussView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must come before ButterKnife.bind, and binding before the listener calls
        // below, or the fields are still null.
        inflate(context, R.layout.layout_edit_discuss_panel, this);
        ButterKnife.bind(this);

        editDiscussButton.setOnClickListener(this);
        hideDiscussImageView.setOnClickListener(this);
    }

    public void bindDiscuss(ImageLoader imageLoader, DiscussUser user,DiscussModel model){
        if(user!=null){
            userNameTextView.setText(user.nickName);
            imageLoader.displayImage(user.head_image, userHeaderImageView, DisplayOptionsUtil.getInstance().getOptions(15));
            // Only levels 0 and 1 change the badge; any other value keeps whatever visibility the
            // view already had.
            if(user.userLevel==0){
                userLevelImageView.setVisibility(GONE);
            }else if(user.userLevel==1){
                userLevelImageView.setVisibility(VISIBLE);
            }

            // A null or empty tag array leaves the tags from an earlier bind in place.
            if(user.userTag!=null&&user.userTag.length>0){
                userTagView.setTags(user.userTag);
            }
        }
        if(model!=null&&model.discussUser!=null){
            // The string resource is filled with the quoted author's nickname and content and
            // rendered as HTML; skipped when the model or its discussUser is null.
            discussContentTextView.setText(Html.fromHtml(getContext().getString(R.string.text_replay_discuss_info,model.discussUser.nickName,model.content)));
        }
    }


}

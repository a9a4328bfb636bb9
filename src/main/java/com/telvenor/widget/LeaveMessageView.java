/*
 * Renders one single-line input per MessageBean and keeps each bean attached to its input as the
 * view tag, so the typed text can later be read back into the bean's content field. Beans whose
 * isImageOrDateOrTime is true get an input built but never added, so they never reach validation
 * or the result list. A shared focus listener checks a field and copies its text into the bean
 * when the field loses focus. validateInputs checks every child at once and toasts only the first
 * error. getLeaveMessageList and getJsonMsg then read the beans back from the tags. Because text
 * is stored only on focus loss or during validateInputs, callers should validate before reading
 * the JSON so the last-edited field is included.
 */
package com.telvenor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvenor.R;
import com.telvenor.entity.goods.MessageBean;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.JsonUtils;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: LeaveMessageView
 * @Description: 留言
 */
public class LeaveMessageView extends LinearLayout {
    /**
     * Shared by every input and runs only when a field loses focus. The bean comes from the view
     * tag. For each of the four types, an empty required field or a failed format check shows a
     * toast and returns before content is written, so the bean keeps whatever content it had
     * before. A type outside the four leaves content unchanged.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Every input built in populateMessageViews carries its bean, so this guard only skips
            // views tagged elsewhere.
            if (v.getTag() == null) return;
            MessageBean messageBean = (MessageBean) v.getTag();

            if(!hasFocus) {
                if (TextUtils.equals(messageBean.type, "text")) {
                    // The empty check applies only to required fields; an optional empty text
                    // field falls through and stores "".
                    if (messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())) {
                        ToastUtil.showToast(getContext(), "留言不能为空");
                        return;
                    }
                    messageBean.content = ((EditText) v).getText().toString();
                    v.setTag(messageBean);
                } else if (TextUtils.equals(messageBean.type, "tel")) {
                    if (messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())) {
                        ToastUtil.showToast(getContext(), "手机号不能为空");
                        return;
                    }
                    String tel = ((EditText) v).getText().toString();
                    // The format check runs for required fields and for optional fields that have
                    // text. For example, an optional tel left blank makes this condition false, so
                    // content becomes "". An optional tel of "12a" fails the digits check and
                    // keeps its old content.
                    if (messageBean.isRequired() || !TextUtils.isEmpty(tel)) {
                        if (!ValidationUtils.isDigitsOnly(tel)) {
                            ToastUtil.showToast(getContext(), "格式错误：请输入手机号");
                            return;
                        }
                    }
                    messageBean.content = ((EditText) v).getText().toString();
                    v.setTag(messageBean);
                } else if (TextUtils.equals(messageBean.type, "email")) {
                    if (messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())) {
                        ToastUtil.showToast(getContext(), "E-mail不能为空");
                        return;
                    }
                    String email = ((EditText) v).getText().toString();
                    // Same pattern as tel, but with the e-mail check from ValidationUtils.
                    if (messageBean.isRequired() || !TextUtils.isEmpty(email)) {
                        if (!ValidationUtils.isEmail(email)) {
                            ToastUtil.showToast(getContext(), "格式错误：请输入E-mail");
                            return;
                        }
                    }
                    messageBean.content = ((EditText) v).getText().toString();
                    v.setTag(messageBean);
                } else if (TextUtils.equals(messageBean.type, "id_no")) {
                    if (messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())) {
                        ToastUtil.showToast(getContext(), "身份证号不能为空");
                        return;
                    }
                    String id = ((EditText) v).getText().toString();
                    // Same pattern again, using ValidationUtils.isIdCard.
                    if (messageBean.isRequired() || !TextUtils.isEmpty(id)) {
                        if (!ValidationUtils.isIdCard(id)) {
                            ToastUtil.showToast(getContext(), "格式错误：请输入身份证号码");
                            return;
                        }
                    }
                    messageBean.content = ((EditText) v).getText().toString();
                    v.setTag(messageBean);
                }
            }
        }
    };

    public LeaveMessageView(Context context) {
        this(context, null);
    }

    public LeaveMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LeaveMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Existing children are removed first, so a second call replaces the form rather than
     * appending to it. A null or empty list leaves the view with no children.
     */
    public void populateMessageViews(List<MessageBean> messageBeans){
        if(getChildCount()>0){
            removeAllViews();
        }
        // One params object (35dp tall, 10dp top margin, converted to pixels by DensityUtils) is
        // shared by all inputs, so every row has the same size and spacing.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 35f));
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10f);

        if(messageBeans!=null && messageBeans.size()>0){
            for (MessageBean messageBean : messageBeans) {
                EditText editText = new EditText(getContext());
                editText.setHint(messageBean.getHint());
                editText.setBackgroundResource(R.drawable.tag_gray);
                editText.setOnFocusChangeListener(focusChangeListener);
                editText.setMaxLines(1);
                editText.setGravity(Gravity.CENTER_VERTICAL);
                int padding = getResources().getDimensionPixelSize(R.dimen.dimen_5);
                editText.setPadding(padding, 0, padding, 0);
                editText.setSingleLine();
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                editText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_55));
                // The tag is the link that the focus listener, validateInputs and
                // getLeaveMessageList all rely on to find the bean for a field.
                editText.setTag(messageBean);
                // The type only selects the keyboard. id_no uses plain text, and an unknown type
                // keeps the EditText default input type.
                if (TextUtils.equals(messageBean.type, "text")) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (TextUtils.equals(messageBean.type, "tel")) {
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if (TextUtils.equals(messageBean.type, "email")) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (TextUtils.equals(messageBean.type, "id_no")) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                editText.setLayoutParams(layoutParams);
                // Skipped beans never become children, so nothing else in this class sees them.
                if (!messageBean.isImageOrDateOrTime()) {
                    addView(editText);
                }
            }
        }
    }

    /**
     * Walks all children in order and collects an error message per failing check. It returns true
     * only when no message was collected, and toasts just the first one. Fields that pass have
     * their current text written into their bean's content. Each child is cast to EditText and its
     * tag is read without a null check, which holds as long as only populateMessageViews adds
     * children.
     */
    public boolean validateInputs(){
        List<String> messages = new ArrayList<>();
        boolean flag = false;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            MessageBean messageBean = (MessageBean) v.getTag();

            // Unlike the other types, a text field either fails the empty check or stores its
            // text; it has no format check.
            if (TextUtils.equals(messageBean.type, "text")){
                if(messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())){
                    messages.add("留言不能为空");
                }else {
                    messageBean.content = ((EditText) v).getText().toString();
                    v.setTag(messageBean);
                }
            }else if (TextUtils.equals(messageBean.type, "tel")) {
                // For tel, email and id_no the empty message does not skip the format check. A
                // required empty field runs the check on "" as well and may add a second message,
                // but only the first is ever shown.
                if (messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())) {
                    messages.add("手机号不能为空");
                }

                String tel = ((EditText) v).getText().toString();
                if (messageBean.isRequired() || !TextUtils.isEmpty(tel)) {
                    if (!ValidationUtils.isDigitsOnly(tel)) {
                        messages.add("格式错误：请输入手机号");
                        // On a format failure, continue moves on to the next field without storing
                        // this field's text.
                        continue;
                    }
                }
                messageBean.content = ((EditText) v).getText().toString();
                v.setTag(messageBean);

            } else if (TextUtils.equals(messageBean.type, "email")) {
                if (messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())) {
                    messages.add("E-mail不能为空");
                }
                String email = ((EditText) v).getText().toString();
                if (messageBean.isRequired() || !TextUtils.isEmpty(email)) {
                    if (!ValidationUtils.isEmail(email)) {
                        messages.add("格式错误：请输入E-mail");
                        continue;
                    }
                }
                messageBean.content = ((EditText) v).getText().toString();
                v.setTag(messageBean);
            } else if (TextUtils.equals(messageBean.type, "id_no")) {
                if (messageBean.isRequired() && TextUtils.isEmpty(((EditText) v).getText())) {
                    messages.add("身份证号不能为空");
                }
                String id = ((EditText) v).getText().toString();
                if (messageBean.isRequired() || !TextUtils.isEmpty(id)) {
                    if (!ValidationUtils.isIdCard(id)) {
                        messages.add("格式错误：请输入身份证号码");
                        continue;
                    }
                }
                messageBean.content = ((EditText) v).getText().toString();
                v.setTag(messageBean);
            }
        }
        // Example: if the first child is a required empty text field and the second is a tel
        // containing "abc", two messages are collected and the toast shows the empty-field one.
        if(messages.size()>0){
            ToastUtil.showToast(getContext(), messages.get(0));
        }else {
            flag = true;
        }

        return flag;
    }

    /**
     * Maps each bean's name to its content and serialises the map with JsonUtils. With no children
     * it returns "" rather than an empty JSON object. HashMap keeps only the last content for a
     * repeated name and does not keep the field order.
     */
    public String getJsonMsg(){
        List<MessageBean> messageBeans = getLeaveMessageList();
        if (messageBeans!=null && messageBeans.size()>0) {
            Map<String, String> map = new HashMap<>();
            for (MessageBean messageBean : messageBeans) {
                map.put(messageBean.name, messageBean.content);
            }
            return JsonUtils.toJson(map);
        }
        return "";
    }

    /**
     * Reads the beans from the child tags in child order. Their content reflects the last
     * successful focus loss or validateInputs pass, not necessarily the text on screen now.
     */
    public List<MessageBean> getLeaveMessageList() {
        List<MessageBean> messageBeans = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if(v.getTag()!=null){
                messageBeans.add((MessageBean) v.getTag());
            }
        }
        return messageBeans;
    }

}

/*
 * Builds and shows the app's dialogs in three fragment kinds. Questions and notices go through
 * GeneralDialogFragment.Builder and the private show(Context, Builder). The older alerts create
 * AlertDialogFragment or MessageDialogFragment directly and set its fields before showing. Every
 * path needs the context to be a FragmentActivity that is not finishing; otherwise nothing is
 * shown and the listener is never called, though only the builder path logs this. The public
 * methods differ in texts, button labels, request codes and listener type, so a caller must pass
 * the listener type that the method's signature asks for.
 */
package com.telvenor.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.fragement.MessageDialogFragment;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.fragment.GeneralDialogFragment.OnDialogButtonListener;
import com.telvenor.model.User_User;

/**
 * The app's standard dialogs, shown as GeneralDialogFragment on the activity given. Two-button
 * dialogs report button 0 for the left (cancel) button and 1 for the right (confirm) button to
 * the listener; one-button notices report 1 and may have no listener.
 */
public class DialogUtil {

    /**
     * Tag for the error logged when a builder dialog is asked for on a context that is not a
     * FragmentActivity.
     */
    private static final String TAG = LogUtil.tagOf(DialogUtil.class);

    /**
     * Request codes given to the buttons of question and notice dialogs. The listener receives
     * them as its requestCode, so after a tap on "同意" a caller sees requestCode == BUTTON_CONFIRM.
     */
    public static final int BUTTON_CANCEL = 0;
    public static final int BUTTON_CONFIRM = 1;

    // ---------------- questions ----------------

    public static void showPrivacyDialog(Context context, OnDialogButtonListener listener) {
        // The privacy question can't be closed by back or by a tap outside, so the user must
        // answer with one of the two buttons; setTopTips adds a title above the main text.
        GeneralDialogFragment.Builder builder = question(context,
                "欢迎使用过日子！我们非常重视你的个人信息和隐私保护。在使用前，请仔细阅读《用户协议》和《隐私政策》，"
                        + "了解我们如何收集、使用和保护你的信息。点击“同意”即表示你已阅读并同意上述协议。",
                "不同意", "同意", listener)
                .setTopTips("用户协议和隐私政策")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        show(context, builder);
    }

    public static void showExitAccountDialog(Context context, OnDialogButtonListener listener) {
        // Like the questions below, this differs from the others only in text and labels;
        // question() gives the left label code 0 and the right label code 1.
        show(context, question(context, "确定要退出当前账号吗？", "取消", "退出", listener));
    }

    public static void showExitTestDialog(Context context, OnDialogButtonListener listener) {
        show(context, question(context, "测试还没有完成，退出后答案不会保存，确定要退出吗？", "继续测试", "退出", listener));
    }

    public static void showDeleteConfirmDialog(Context context, OnDialogButtonListener listener) {
        show(context, question(context, "确定要删除该家人吗？", "取消", "删除", listener));
    }

    public static void showUnsavedChangesDialog(Context context, OnDialogButtonListener listener) {
        show(context, question(context, "修改的内容还没有保存，是否保存？", "不保存", "保存", listener));
    }

    public static void showNonWifiPlayDialog(Context context, OnDialogButtonListener listener) {
        show(context, question(context, "当前不是WiFi网络，继续播放会消耗手机流量，是否继续？", "取消", "继续播放", listener));
    }

    public static void showRebindWechatDialog(Context context, OnDialogButtonListener listener) {
        show(context, question(context, "该手机号已绑定其他微信账号，是否改为绑定当前微信？", "取消", "绑定", listener));
    }

    // ---------------- notices ----------------

    /**
     * A message of the given kind (2 is a failure, others are notices).
     */
    public static void show(Context context, int messageType, String message, OnDialogButtonListener listener) {
        // Type 2 adds the "提示" title and any other type shows the message alone; both go through
        // notice, so the only button is "知道了" with code 1.
        notice(context, messageType == 2 ? "提示" : null, message, listener);
    }

    public static void showEmptyHint(Context context, OnDialogButtonListener listener) {
        notice(context, null, "请填写完整的资料后再保存", listener);
    }

    public static void showNameExists(Context context, OnDialogButtonListener listener, String name) {
        // The name is quoted into the text as given, so a null name shows as "null" through string
        // concatenation.
        notice(context, null, "“" + name + "”这个名字已经有了，请换一个名字", listener);
    }

    public static void showGenderHint(Context context, OnDialogButtonListener listener) {
        notice(context, null, "请选择性别", listener);
    }

    public static void showGenderAlert(Context context, OnDialogButtonListener listener) {
        notice(context, null, "性别设置后不能修改，请谨慎选择", listener);
    }

    public static void showErrorDialog(Context context, OnDialogButtonListener listener) {
        // notice() adds a title as top tips only when it isn't null, as it isn't here.
        notice(context, "提示", "数据加载失败，请稍后再试", listener);
    }

    public static void showNoNetworkDialog(Context context, OnDialogButtonListener listener) {
        notice(context, "网络不可用", "当前没有网络连接，请检查网络设置后再试", listener);
    }

    public static void showNoRatingDialog(Context context, OnDialogButtonListener listener) {
        notice(context, null, "请先给方法打分再发布评价", listener);
    }

    public static void showHabitLimitDialog(Context context, OnDialogButtonListener listener) {
        notice(context, null, "订阅的习惯已经够多了，先坚持完成这些吧", listener);
    }

    /** Shown on entering a lucky bag that has just opened (date: the day, yyyy-MM-dd). */
    public static void showLuckyBagTipDialog(Context context, String date, OnDialogButtonListener listener) {
        // The date goes at the front of the sentence unchanged, so it shows in whatever form the
        // caller passes.
        notice(context, "福袋已开启", date + " 起，每天按福袋里的方法做一做，做完记得打卡。", listener);
    }

    public static void showUploadFailDialog(Context context, OnDialogButtonListener listener) {
        notice(context, "提示", "头像上传失败，请稍后再试", listener);
    }

    public static void showTagRequiredDialog(Context context) {
        // The only notice in this class without a listener, so a tap on "知道了" reports to no one.
        notice(context, null, "至少选择一个兴趣哦", null);
    }

    /**
     * The user already rated this method: asks whether to edit the rating (button 0 goes on).
     */
    public static void showCommentedDialog(Context context, MessageDialogFragment.AlertActionListener listener) {
        // Same guard as alert(): without a live FragmentActivity the call returns and writes no
        // log.
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            return;
        }
        MessageDialogFragment dialog = new MessageDialogFragment();
        // Fields are set directly on the fragment before show(), so the style, title and both
        // labels come from here and not from arguments.
        dialog.style = MessageDialogFragment.STYLE_TEXT;
        dialog.title = "你已经评价过了";
        dialog.message = "要修改你的评价吗？";
        dialog.positiveText = "修改评价";
        dialog.negativeText = "取消";
        dialog.setAlertActionListener(listener);
        // Shown under the fragment's own tag, as alert() does with AlertDialogFragment.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), MessageDialogFragment.TAG);
    }

    /**
     * Asks whether to stop following the method named; the listener gets button 0 for "确定".
     */
    public static void showUnsubscribeConfirm(FragmentActivity activity, String name,
                                              com.telvenor.fragement.ConfirmDialogFragment.ConfirmListener listener) {
        // Takes a FragmentActivity directly, so only a finishing activity stops it.
        if (activity.isFinishing()) {
            return;
        }
        com.telvenor.fragement.ConfirmDialogFragment dialog = new com.telvenor.fragement.ConfirmDialogFragment();
        // The name is quoted into the message; no title or button labels are set here.
        dialog.message = "确定不再坚持“" + name + "”吗？";
        dialog.setConfirmListener(listener);
        dialog.show(activity.getSupportFragmentManager(), com.telvenor.fragement.ConfirmDialogFragment.TAG);
    }

    // ---------------- old-stack alerts (button 0 is the positive one) ----------------

    /**
     * Asks whether to stop keeping a habit (its record in args): button 1, "不坚持了", stops it.
     */
    public static void showUnsubscribeDialog(Context context, android.os.Bundle args,
                                             MessageDialogFragment.AlertActionListener listener) {
        // args is set as the fragment's arguments, so the habit's record goes along with the
        // dialog.
        alert(context, null, "确定不再坚持这个习惯吗？", "再坚持一下", "不坚持了", args, listener);
    }

    /**
     * The user has not tested their constitution (or chosen their concerns) yet: offers it. The
     * listener gets 1 for the test, 2 for choosing the concerns and 3 for later.
     */
    public static void showTestAlert(Context context, final MessageDialogFragment.AlertActionListener listener) {
        com.telvenor.model.User_User user = com.telvenor.TelvenorApplication.getInstance().currentUser;
        // No current user counts as untested, so a signed-out user is offered the test.
        final boolean test = user == null || !user.isTestTizhi();
        // Button 0 carries the action label and button 1 "以后再说"; no args are attached.
        alert(context, null, test ? "先测一测你的体质，才能为你推荐合适的好习惯" : "选一选你关心的身体问题，推荐会更准",
                test ? "去测体质" : "去选择", "以后再说", null, new MessageDialogFragment.AlertActionListener() {
                    @Override
                    public void onAction(android.os.Bundle args, String type, int button) {
                        // Wraps the caller's listener to remap buttons: button 0 becomes 1 when
                        // untested and 2 when tested, and any other button becomes 3. For example,
                        // a tested user tapping "去选择" reaches the caller as 2.
                        listener.onAction(args, type, button == 0 ? (test ? 1 : 2) : 3);
                    }
                });
    }

    /**
     * No location service is on: offers the system location settings.
     */
    public static void showLocationSettings(Context context, MessageDialogFragment.AlertActionListener listener) {
        alert(context, "定位服务未开启", "请在系统设置中打开定位服务，以便获取你所在的城市", "去设置", "取消", null, listener);
    }

    /**
     * Asks whether to switch the gender to the label under "parameters".
     */
    public static void showChangeGenderDialog(Context context, android.os.Bundle parameters,
                                              MessageDialogFragment.AlertActionListener listener) {
        // Reads the label under the key "parameters" of the same bundle, then passes the whole
        // bundle on as arguments; if that key is absent, getString gives null and the quotes show
        // "null".
        alert(context, null, "确定要把性别改为“" + parameters.getString("parameters") + "”吗？", "确定", "取消",
                parameters, listener);
    }

    /**
     * Offers the constitution test to a person without a result.
     */
    public static void showTestDialog(Context context, MessageDialogFragment.AlertActionListener listener) {
        alert(context, "还没有测试体质", "测一测体质，获得更适合的调养建议", "开始测试", "以后再说", null, listener);
    }

    public static void showDeleteConfirm(Context context, MessageDialogFragment.AlertActionListener listener) {
        // Asks the same as showDeleteConfirmDialog, but on the old stack, where "删除" is button 0
        // rather than 1.
        alert(context, null, "确定要删除该家人吗？", "删除", "取消", null, listener);
    }

    /** Asks before deleting the picture comment in args (button 0 deletes). */
    public static void showDeleteDialog(Context context, android.os.Bundle args,
                                        MessageDialogFragment.AlertActionListener listener) {
        alert(context, null, "确定要删除这条评论吗？", "删除", "取消", args, listener);
    }

    /** Asks before deleting the uploaded picture in args (button 0 deletes). */
    public static void showAlertDialog(Context context, android.os.Bundle args,
                                       MessageDialogFragment.AlertActionListener listener) {
        // Asks only about deleting a photo; args goes along as the fragment's arguments, as in
        // showDeleteDialog.
        alert(context, null, "确定要删除这张照片吗？", "删除", "取消", args, listener);
    }

    /**
     * Guides a user without a tizhi result or without chosen diseases to the missing step: reports
     * 1 (tizhi test) or 2 (choose diseases) for the confirm button, 3 with btnDismissType 3 for
     * "以后再说".
     */
    public static void showGuideDialog(Context context, final MessageDialogFragment.AlertActionListener listener) {
        User_User user = TelvenorApplication.getInstance().currentUser;
        // Same untested rule as showTestAlert: a missing user gets the tizhi text and code 1.
        boolean test = user == null || !user.isTestTizhi();
        android.os.Bundle args = new android.os.Bundle();
        // Attached as extra data, which the listener below receives as extraData and forwards.
        args.putInt("btnDismissType", 3);
        // Texts come from string resources rather than literals. The request codes 1, 2 and 3
        // replace BUTTON_CANCEL and BUTTON_CONFIRM, so callers of this dialog compare against
        // those instead.
        show(context, new GeneralDialogFragment.Builder(context)
                .setTopTips(context.getString(R.string.guide_title))
                .setMainText(context.getString(test ? R.string.text_guide_user_customizable_not_test
                        : R.string.text_guide_user_customizable_not_disease))
                .setCancelButton(context.getString(R.string.guide_later), 3)
                .setConfirmButton(context.getString(test ? R.string.guide_test : R.string.guide_disease), test ? 1 : 2)
                .setDismissOnConfirm(true)
                .setExtraData(args)
                .setListener(new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(android.os.Bundle extraData, String dialogTag, int requestCode) {
                        // The listener may be null here; a tap then does nothing beyond the
                        // dialog's own handling.
                        if (listener != null) {
                            // Adapts GeneralDialogFragment's callback to the AlertActionListener
                            // shape: extra data becomes args, the dialog tag becomes the type and
                            // the request code becomes the button.
                            listener.onAction(extraData, dialogTag, requestCode);
                        }
                    }
                }));
    }

    /**
     * The same guide, shown from a tip of the old commodity list.
     */
    public static void showTizhiAlert(Context context, MessageDialogFragment.AlertActionListener listener) {
        // Delegates unchanged, so callers get the same codes 1, 2 and 3.
        showGuideDialog(context, listener);
    }

    /**
     * Saving a food needs a constitution test: asks to take it (0 the test, 1 later).
     */
    public static void showLoginDialog(Context context, MessageDialogFragment.AlertActionListener listener) {
        // Button 0 is "去测试" and button 1 "以后再说"; no args are attached.
        alert(context, "还没有测试体质", "测过体质后才能收藏食物", "去测试", "以后再说", null, listener);
    }

    // ---------------- building ----------------

    private static GeneralDialogFragment.Builder question(Context context, String message, String cancel,
                                                          String confirm, OnDialogButtonListener listener) {
        // The left button gets code 0 and the right button 1. Callers may chain more setters on
        // the returned builder before show(), as showPrivacyDialog does.
        return new GeneralDialogFragment.Builder(context)
                .setMainText(message)
                .setCancelButton(cancel, BUTTON_CANCEL)
                .setConfirmButton(confirm, BUTTON_CONFIRM)
                .setListener(listener);
    }

    private static void alert(Context context, String title, String message, String positive, String negative,
                              android.os.Bundle args, MessageDialogFragment.AlertActionListener listener) {
        // Returns silently for a non-activity or a finishing activity; unlike show(Context,
        // Builder), it logs nothing.
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positive;
        dialog.negativeText = negative;
        // args may be null and is set as the fragment's arguments as given.
        dialog.setArguments(args);
        dialog.setAlertActionListener(listener);
        // Every alert uses AlertDialogFragment.TAG, so two alerts on one activity share a tag.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    private static void notice(Context context, String title, String message, OnDialogButtonListener listener) {
        // A single button, "知道了", with code 1; the listener may be null.
        GeneralDialogFragment.Builder builder = new GeneralDialogFragment.Builder(context)
                .setMainText(message)
                .setConfirmButton("知道了", BUTTON_CONFIRM)
                .setListener(listener);
        if (title != null) {
            builder.setTopTips(title);
        }
        show(context, builder);
    }

    private static void show(Context context, GeneralDialogFragment.Builder builder) {
        // A context that is not an activity, such as the application context, can't host a
        // fragment, so the request is logged and dropped.
        if (!(context instanceof FragmentActivity)) {
            LogUtil.error(TAG, "a dialog needs a FragmentActivity: " + context);
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        // A finishing activity gets no dialog, and the listener then never fires.
        if (activity.isFinishing()) {
            return;
        }
        // The builder is built only here, so settings added after question() or notice() return
        // still apply.
        builder.build().show(activity.getSupportFragmentManager(), GeneralDialogFragment.tag);
    }
}

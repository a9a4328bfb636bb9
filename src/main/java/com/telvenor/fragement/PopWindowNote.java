/*
 * Builds a pop-up dialog fragment whose title, texts, star row, rating bar, comment box and
 * buttons are all chosen by static factories. Each factory packs a PopWindowNoteRoot into the
 * fragment arguments. onCreate reads it back, and onCreateView inflates the layout and calls
 * refreshContent, which shows or hides each part and adds one or more buttons per requested
 * ButtonType. A button click sends the dialog type, the button type, the first content and, for
 * EVALUATE, the rating and comment to actionListener and then to listener. Ratings of two or less
 * show quick tags that append text to the comment box.
 */
package com.telvenor.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.model.AddButton;
import com.telvenor.model.AddButtonCallBackReturn;
import com.telvenor.model.PopWindowNoteRoot;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.HFOrangeButton;
import com.telvenor.view.MoonAndStarsView;
import com.telvenor.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PopWindowNote extends ActionDialogFragment implements OnClickListener {
    /**
     * Each value is turned into a label and background by addButtonFor and is echoed back in
     * AddButtonCallBackReturn.buttonType, so callers branch on it; CONTINUE_USE_CURRENT_TIZI has
     * no branch of its own and only appears next to REDO_TIZI_TEST.
     */
    public static enum ButtonType {
        SINA, FQUAN, WEIXIN, CANCEL, EVALUATE, OK_BTN, SHOW_EFFORT, CLOSE, I_KNOW, SURE_BTN, TEST_TIZHI, SYMPTOM_FINSH, NOT_EVALUATE, STAR_TEST_SYMPTOM, NOT_TEST_SYMPTOM, NO_SHARE,REDO_TIZI_TEST,CONTINUE_USE_CURRENT_TIZI
    }

    ;

    /**
     * The dialog type does not change the layout here; it is only returned with each click so one
     * listener can tell which dialog spoke, and several factories share a value, e.g.
     * createShowEffort, createShareDialog and createSharePicture all use SHOW_EFFORT.
     */
    public static enum DialogType {
        NEED_HELP, NEED_CARE, FINISH_METHOD, SHOW_EFFORT, OK_SHOW_EFFORT, OK_SYMPTOM_CLOSE_NOTIFICATION,
        ADD_METHOD_OK, SHOW_TEST_EXPLAIN, NO_TIZHI_SHOW, FINSH_OK, SHARE_DAILYLIFE, SHOW_STAR_TEST_SYMPTOM,REDO_TIZHI_TEST
    }

    ;

    /**
     * shareContent becomes the first content, which the click handler hands back as
     * callBackReturn.shareContent.
     */
    public static PopWindowNote createNeedHelp(String shareContent){
        return createSimple(shareContent,"求帮助", DialogType.NEED_HELP, ButtonType.SINA, ButtonType.WEIXIN,
                ButtonType.FQUAN, ButtonType.CANCEL);
    }
    public static PopWindowNote createNeedCare(String shareContent){
        return createSimple(shareContent,"求关心", DialogType.NEED_CARE, ButtonType.SINA, ButtonType.WEIXIN,
                ButtonType.FQUAN, ButtonType.CANCEL);

    }

    /**
     * completedTimes is stored as star_num, so any value above zero shows the star row with that
     * number, while zero or less hides it.
     */
    public static PopWindowNote createFinishMethod(int completedTimes) {
        return createNote("完成任务，身体健康，生活才精彩", null, completedTimes, false,
                false, "完成任务", DialogType.FINISH_METHOD, false, ButtonType.OK_BTN);
    }

    public static PopWindowNote createShowEffort() {
        return createNote("呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！", "过日子会自动将努力截图到附件中", 0,
                false, false, "秀努力", DialogType.SHOW_EFFORT, false, ButtonType.SINA, ButtonType.WEIXIN, ButtonType.FQUAN,
                ButtonType.CANCEL);
    }

    /**
     * The empty second content is hidden by refreshContent because TextUtils.isEmpty treats it
     * like null.
     */
    public static PopWindowNote createShareDialog(String shareContent) {
        return createNote(shareContent, "", 0,
                false, false, "分享宜忌", DialogType.SHOW_EFFORT, false, ButtonType.SINA, ButtonType.WEIXIN, ButtonType.FQUAN,
                ButtonType.CANCEL);
    }

    public static PopWindowNote createSharePicture() {
        return createNote("将图片发送给朋友。", "", 0,
                false, false, "分享图片", DialogType.SHOW_EFFORT, false, ButtonType.SINA, ButtonType.WEIXIN, ButtonType.FQUAN,
                ButtonType.CANCEL);
    }
    public static PopWindowNote createShareDailyLife(){
        return createNote("好东西需要分享！把过日子分享给你的朋友吧！",
                "", 0, false, false,
                "分享", DialogType.SHARE_DAILYLIFE, false, ButtonType.SINA, ButtonType.WEIXIN, ButtonType.FQUAN,
                ButtonType.NO_SHARE);
    }
    /**
     * Rating bar and comment box are enabled only here and in no other factory; the empty first
     * content hides that text, and the EVALUATE click is what collects the rating and comment.
     */
    public static PopWindowNote createCycleFinished(String symptomName) {
        return createNote("", null, 0, true,
                true,String.format("本次%s改善周期结束", symptomName), DialogType.OK_SYMPTOM_CLOSE_NOTIFICATION, false,
                ButtonType.EVALUATE, ButtonType.NOT_EVALUATE);
    }

    public static PopWindowNote createUpgradeNotice(String moduleName) {
        return createNote(String.format("我们升级了你正在使用的%s模块，新的系统推荐的方法会更适合你，使用起来也会更简单，现在你只需要重新测试一下即可开始使用。", moduleName), null, 0, false,
                false, "升级提醒", DialogType.SHOW_STAR_TEST_SYMPTOM, false, ButtonType.STAR_TEST_SYMPTOM, ButtonType.NOT_TEST_SYMPTOM);
    }

    /**
     * Both numbers fill the message and cmpletedTimes also drives the star row, e.g. days 30 and
     * cmpletedTimes 12 show a star row labelled 12.
     */
    public static PopWindowNote createRecoverSuccess(int days, int cmpletedTimes) {
        return createNote(String.format("恭喜你恢复健康！在这%d天里你共完成了%d件对自己好的事情！真是了不起",days,cmpletedTimes), null, cmpletedTimes, false,
                false, "我好了", DialogType.OK_SHOW_EFFORT, false, ButtonType.CLOSE, ButtonType.SHOW_EFFORT);
    }

    public static PopWindowNote createAddedToHome() {

        return createNote("你的计划已添加到首页，为了帮你快快变好，过日子会按时提醒你。如果症状已缓解，可到本页最下方关闭提醒。", null, 0, false,
                false, "你的计划已添加到首页", DialogType.ADD_METHOD_OK, false, ButtonType.I_KNOW);
    }

    /** Shown once when a plan has begun: how to pause it. */
    public static PopWindowNote createPauseNote() {
        // Note the argument order: createSimple takes the content first and the title second.
        return createSimple("每天按时完成方法，身体会慢慢变好。有事要暂停时，可以在「工具」里结束计划。", "计划开始啦",
                DialogType.ADD_METHOD_OK, ButtonType.I_KNOW);
    }

    /**
     * The content goes before the title when forwarded, the reverse of this method's parameters.
     */
    public static PopWindowNote createShowTestExplain(String title, String content) {
        return createSimple(content, title, DialogType.SHOW_TEST_EXPLAIN, ButtonType.SURE_BTN);
    }

    public static PopWindowNote createNeedTizhiInfo(String content) {
        // A null or empty content falls back to the built-in prompt.
        return createNote(TextUtils.isEmpty(content) ? "过日子内容根据您的身体状况推荐，请先完善您的身体信息。" : content, null, 0, false,
                false, "需要体质信息", DialogType.NO_TIZHI_SHOW, true, ButtonType.TEST_TIZHI, ButtonType.CANCEL);
    }

    public static PopWindowNote createNeedTizhiBeforeBuy() {
        return createNote("尚未进行体质测试，无法购买福袋。", null, 0, false,
                false, "需要体质信息", DialogType.NO_TIZHI_SHOW, true, ButtonType.TEST_TIZHI, ButtonType.CANCEL);
    }

    public static PopWindowNote createRedoTizhiTest(Context context,String tizhiKey,int score) {
        // Needs a Context only to format the string resource: the display name looked up from
        // Constant.categoryNames by tizhiKey fills the first placeholder and score the second;
        // REDO_TIZI_TEST later yields two buttons.
        return createNote(context.getResources().getString(R.string.redo_tizhi_test,Constant.categoryNames.get(tizhiKey),score), null, 0, false,false, "需要重新体质信息", DialogType.REDO_TIZHI_TEST, true, ButtonType.REDO_TIZI_TEST, ButtonType.CANCEL);
    }

    public static PopWindowNote createBindResult(boolean isSuccess) {
        // Both outcomes use FINSH_OK and OK_BTN, so a listener can tell them apart only by the
        // content returned as shareContent.
        if (isSuccess) {
            return createNote("绑定手机号成功，已找到你的购买信息", null, 0, false,
                    false, "成功！！！", DialogType.FINSH_OK, true, ButtonType.OK_BTN);
        } else {
            return createNote("根据你提供的手机号，并未找到购买信息，请重新购买。", null, 0, false,
                    false, "抱歉！！！", DialogType.FINSH_OK, true, ButtonType.OK_BTN);
        }


    }

    public static PopWindowNote createFinishOk(String content, String title) {
        return createNote(content, null, 0, false,
                false, title, DialogType.FINSH_OK, false, ButtonType.SYMPTOM_FINSH, ButtonType.CANCEL);
    }

    /**
     * Fixes no star row, no rating bar, no comment box and a false wdeButton.
     */
    private static PopWindowNote createSimple(String shareContent, String title, DialogType type, ButtonType... buttonTypes) {
        return createNote(shareContent, null, 0, false, false, title, type, false, buttonTypes);
    }

    /**
     * Packs every display option into one PopWindowNoteRoot stored under BUNDLE_KEY, so the
     * fragment can rebuild the same dialog when Android recreates it from its arguments.
     */
    private static PopWindowNote createNote(String content_first, String content_second, int star_num,
                                            boolean isRatingBar, boolean isCommentary, String title, DialogType dialogType, boolean wdeButton,
                                            ButtonType... buttonTypes) {
        PopWindowNote popWindowNote = new PopWindowNote();
        Bundle bundle = new Bundle();
        PopWindowNoteRoot root = new PopWindowNoteRoot();
        List<AddButton> addButtons = new ArrayList<AddButton>();
        // A null or empty varargs array leaves an empty list, which refreshContent treats as no
        // buttons.
        if (buttonTypes != null && buttonTypes.length > 0) {
            for (ButtonType buttonType : buttonTypes) {
                addButtons.add(new AddButton(buttonType));
            }
        }
        root.title = title;
        root.content_first = content_first;
        root.content_second = content_second;
        root.star_num = star_num;
        root.isRatingBar = isRatingBar;
        root.isCommentary = isCommentary;
        root.addButton = addButtons;
        root.dialogType = dialogType;
        root.wdeButton = wdeButton;
        // putSerializable requires PopWindowNoteRoot to be Serializable; onCreate reads it back
        // with the same key.
        bundle.putSerializable(BUNDLE_KEY, root);
        popWindowNote.setArguments(bundle);
        return popWindowNote;
    }

    /**
     * Passed as the source tag to both actionListener and listener on every action.
     */
    public static final String TAG = LogUtil.makeTag(PopWindowNote.class);
    public static final String BUNDLE_KEY = "bundleKey";
    /**
     * Key under which each click stores its AddButtonCallBackReturn in the Bundle sent to the
     * listeners.
     */
    public static final String OBJECT_POP = "objectPop";
    public static final String DIALOG_TYPE = "dialogType";
    public static final String BUTTON_TYPE = "buttonType";

    Context context;
    /**
     * Set to the size of the button list before any button is built, then passed to every
     * HFOrangeButton.configure call.
     */
    int buttonCount;
    /**
     * Copied from noteRoot before the buttons are built so each configure call sees the factory's
     * choice.
     */
    boolean wdeButtonFlag = false;


    TextView title;
    TextView contentFirst;
    TextView contentSecond;
    EditText commentary;
    TextView tagTextView;
    /**
     * Shown as tappable quick tags when the rating is two or less.
     */
    String[] starLessTags = new String[]{"＋不好做", "＋觉得没用", "＋不好坚持"};
    PopWindowNoteRoot noteRoot;


    FlowLayout addButtonLayout;
    /**
     * Holds only the most recently created button; each click handler captures its own buttonType
     * instead of reading this field.
     */
    HFOrangeButton orangeButton;
    RatingBar ratingBar;
    TextView sunMoonStarNum;
    LinearLayout sunMoonStarLayout;
    LinearLayout addMoonStarLayout;
    FlowLayout addTextViewLayout;
    LayoutParams layoutParams;
    /**
     * Replaced by a new object on every click, so earlier Bundles keep their own values.
     */
    AddButtonCallBackReturn callBackReturn;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Both inherited flags are set in onCreate, before onCreateView builds the view.
        cancelableOnTouchOutside = true;
        fullScreen = false;
        // The activity is kept as the Context used to build the star view, buttons and quick tags.
        context = getActivity();

        // Without arguments noteRoot stays null and refreshContent hides every part of the dialog.
        if (bundle != null) {
            noteRoot = (PopWindowNoteRoot) bundle.getSerializable(BUNDLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_popwindownote, null);

        title = (TextView) view.findViewById(R.id.title);
        sunMoonStarLayout = (LinearLayout) view.findViewById(R.id.sun_moon_star);
        addMoonStarLayout = (LinearLayout) view.findViewById(R.id.add_moon_star);
        sunMoonStarNum = (TextView) view.findViewById(R.id.sun_moon_star_num);
        contentFirst = (TextView) view.findViewById(R.id.content_first);
        contentSecond = (TextView) view.findViewById(R.id.content_second);
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        commentary = (EditText) view.findViewById(R.id.commentary);
        // The hint uses the current user's form of address and is reset whenever the rating
        // changes.
        commentary.setHint(getString(R.string.evaluation_improve_cycle,application.currentUser.getUserCall()));
        addButtonLayout = (FlowLayout) view.findViewById(R.id.addButton);
        addTextViewLayout = (FlowLayout) view.findViewById(R.id.addTextView);

        // Must run after every findViewById above, since refreshContent touches each of these
        // views.
        refreshContent();
        return view;
    }

    /**
     * Each call adds a new MoonAndStarsView and a new set of buttons without removing views added
     * by earlier calls.
     */
    public void refreshContent() {
        if (noteRoot != null) {
            wdeButtonFlag = noteRoot.wdeButton;
            if (!TextUtils.isEmpty(noteRoot.title)) {
                title.setText(noteRoot.title);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            // Zero or negative counts hide the whole star row; positive counts build a
            // MoonAndStarsView and print the number beside it.
            if (noteRoot.star_num <= 0) {
                sunMoonStarLayout.setVisibility(View.GONE);
            } else {
                sunMoonStarLayout.setVisibility(View.VISIBLE);
                MoonAndStarsView moonAndStarsView = new MoonAndStarsView(context, Integer.valueOf(noteRoot.star_num));
                addMoonStarLayout.addView(moonAndStarsView);
                sunMoonStarNum.setText(String.valueOf(noteRoot.star_num));
            }
            if (!TextUtils.isEmpty(noteRoot.content_first)) {
                contentFirst.setVisibility(View.VISIBLE);
                // The first content is parsed as HTML, while the second is set as plain text.
                contentFirst.setText(Html.fromHtml(noteRoot.content_first));

            } else {
                contentFirst.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(noteRoot.content_second)) {
                contentSecond.setVisibility(View.VISIBLE);
                contentSecond.setText(noteRoot.content_second);

            } else {
                contentSecond.setVisibility(View.GONE);
            }

            if (noteRoot.isRatingBar) {
                ratingBar.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.GONE);

            }

            if (noteRoot.isCommentary) {
                commentary.setVisibility(View.VISIBLE);
            } else {
                commentary.setVisibility(View.GONE);
            }

            if (noteRoot.addButton != null && noteRoot.addButton.size() > 0) {
                // Stored before the loop because addButton reads it for every button it
                // configures.
                buttonCount = noteRoot.addButton.size();
                for (AddButton addButton : noteRoot.addButton) {
                    addButtonFor(addButton.type);
                }
            }

        } else {
            // With no data every section is hidden, including both flow layouts.
            title.setVisibility(View.GONE);
            sunMoonStarLayout.setVisibility(View.GONE);
            contentFirst.setVisibility(View.GONE);
            contentSecond.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            commentary.setVisibility(View.GONE);
            addButtonLayout.setVisibility(View.GONE);
            addTextViewLayout.setVisibility(View.GONE);
        }

        // The listener is attached even when the rating bar is hidden, so it only ever fires for
        // dialogs that show the bar.
        ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated, e.g. 2.5 becomes 2 and shows the tags, while 3.5
                // becomes 3 and takes the last branch.
                int ratingNum = (int) rating;
                // Low ratings offer quick complaint tags to append to the commentary
                if (ratingNum <= 2) {
                    commentary.setHint(getString(R.string.evaluation_improve_cycle_star_less,application.currentUser.getUserCall()));
                    // Clearing first keeps the three tags from piling up when the rating moves
                    // between low values.
                    addTextViewLayout.removeAllViews();
                    for (String tag : starLessTags) {
                        addQuickTag(tag);
                    }
                    addTextViewLayout.setVisibility(View.VISIBLE);

                } else if (ratingNum >= 4) {
                    commentary.setHint(getString(R.string.evaluation_improve_cycle,application.currentUser.getUserCall()));
                    addTextViewLayout.setVisibility(View.GONE);

                } else {
                    commentary.setHint(getString(R.string.evaluation_improve_cycle,application.currentUser.getUserCall()));
                    addTextViewLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // Only R.id.iknowl is handled: it sends an empty Bundle to actionListener and then
        // dismisses the dialog.
        switch (arg0.getId()) {
            case R.id.iknowl:
                Bundle params = new Bundle();
                actionListener.OnActionTaken(params, TAG);
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Maps a button type to label, background and icon, where an icon of 0 means none; a type with
     * no branch adds nothing.
     */
    public void addButtonFor(ButtonType buttonType) {

        if (buttonType == ButtonType.SINA) {
            addButton("分享到微博", R.drawable.button_origle, R.drawable.weibo, ButtonType.SINA);
        } else if (buttonType == ButtonType.WEIXIN) {

            addButton("分享到微信", R.drawable.button_origle, R.drawable.weixin, ButtonType.WEIXIN);
        } else if (buttonType == ButtonType.FQUAN) {

            addButton("分享朋友圈", R.drawable.button_origle, R.drawable.fquan, ButtonType.FQUAN);
        } else if (buttonType == ButtonType.CANCEL) {
            addButton("取消", R.drawable.button_gray, 0, ButtonType.CANCEL);
        } else if (buttonType == ButtonType.EVALUATE) {
            addButton("评价", R.drawable.button_origle, 0, ButtonType.EVALUATE);
        } else if (buttonType == ButtonType.OK_BTN) {
            addButton("好哒", R.drawable.button_origle, 0, ButtonType.OK_BTN);
        } else if (buttonType == ButtonType.SHOW_EFFORT) {
            addButton("秀努力", R.drawable.button_origle, 0, ButtonType.SHOW_EFFORT);
        } else if (buttonType == ButtonType.CLOSE) {
            addButton("关闭", R.drawable.button_gray, 0, ButtonType.CLOSE);
        }else if(buttonType==ButtonType.I_KNOW){
            addButton("我知道了", R.drawable.button_origle, 0, ButtonType.I_KNOW);
        }else if(buttonType==ButtonType.SURE_BTN) {
            addButton("好的", R.drawable.button_origle, 0, ButtonType.SURE_BTN);
        }else if(buttonType==ButtonType.TEST_TIZHI){
            addButton("立即测试", R.drawable.button_origle, 0, ButtonType.TEST_TIZHI);
        }else if(buttonType==ButtonType.SYMPTOM_FINSH){
            addButton("确认结束", R.drawable.button_origle, 0, ButtonType.SYMPTOM_FINSH);
        }else if(buttonType==ButtonType.NOT_EVALUATE){
            addButton("不评价", R.drawable.button_gray, 0, ButtonType.NOT_EVALUATE);
        }else if(buttonType==ButtonType.STAR_TEST_SYMPTOM){
            addButton("去测试", R.drawable.button_origle, 0, ButtonType.STAR_TEST_SYMPTOM);
        }else if(buttonType==ButtonType.NOT_TEST_SYMPTOM){
            addButton("先不测试", R.drawable.button_gray, 0, ButtonType.NOT_TEST_SYMPTOM);
        }else if(buttonType==ButtonType.NO_SHARE){
            addButton("不分享", R.drawable.button_gray, 0, ButtonType.NO_SHARE);
        }else if(buttonType==ButtonType.REDO_TIZI_TEST){
            // This one entry adds two buttons, while buttonCount still counts it as a single
            // entry.
            addButton("重新测试", R.drawable.button_origle, 0, ButtonType.REDO_TIZI_TEST);
            addButton("继续使用这个体质",R.drawable.button_origle, 0, ButtonType.CONTINUE_USE_CURRENT_TIZI);
        }
    }

    /**
     * A click does not dismiss the dialog; the listeners decide, and both receive the same Bundle,
     * actionListener first.
     */
    public void addButton(final String buttonName, int backgroundResource, int drawbleResource, final ButtonType buttonType) {
        orangeButton = new HFOrangeButton(context);
        orangeButton.configure(wdeButtonFlag, buttonCount, drawbleResource, buttonName, backgroundResource);
        addButtonLayout.addView(orangeButton);
        orangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                callBackReturn = new AddButtonCallBackReturn();
                // noteRoot is read when the button is clicked, not when it is built.
                callBackReturn.dialogType = noteRoot.dialogType;
                callBackReturn.buttonType = buttonType;
                callBackReturn.shareContent = noteRoot.content_first;
                // Only EVALUATE carries the rating and comment; for any other button those fields
                // are left unset.
                if (buttonType.equals(ButtonType.EVALUATE)) {
                    // The rating is truncated before it becomes text, e.g. 3.5 stars is sent as
                    // "3".
                    int ratingNum = (int) ratingBar.getRating();
                    String commentaryData = commentary.getText().toString().trim();
                    callBackReturn.ratingBarNum = String.valueOf(ratingNum);
                    callBackReturn.commentaryText = commentaryData;
                }


                params.putSerializable(OBJECT_POP, callBackReturn);
                actionListener.OnActionTaken(params, TAG);
                if (listener != null) {
                    listener.onNoteAction(params, TAG);
                }

            }
        });
    }

    /**
     * Each tag is a plain TextView with a 20 dp right margin so tags in the flow layout do not
     * touch.
     */
    public void addQuickTag(final String tag) {
        tagTextView = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtil.dipToPx(context, 20), 0);
        tagTextView.setLayoutParams(layoutParams);
        tagTextView.setText(tag);
        tagTextView.setTextSize(15);
        tagTextView.setTextColor(getResources().getColor(R.color.origle));
        addTextViewLayout.addView(tagTextView);
        tagTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The old text is trimmed and joined with one space, e.g. "很好" plus "＋不好做" gives
                // "很好 ＋不好做"; tapping the same tag again appends it again.
                String oldData = commentary.getText().toString().trim();
                if (!TextUtils.isEmpty(oldData)) {
                    commentary.setText(oldData + " " + tag);
                } else {
                    commentary.setText(tag);
                }

            }
        });
    }

    /**
     * Optional second receiver of button clicks; when it is null only actionListener is told.
     */
    public OnNoteActionListener listener;
}

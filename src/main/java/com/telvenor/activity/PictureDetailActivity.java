/*
 * Shows one picture with its uploader, upload time, like count, likers' nicknames and a
 * pull-to-refresh list of comments, and lets the user like it, comment, delete a comment, share it
 * or open it full size. start() packs the picture id, the business activity and a keyboard flag
 * into the intent, and onCreate reads them back before building views, wiring listeners and
 * calling loadData. loadData runs LoadTask, which fetches the detail through ApiClient and fills
 * the list header and the comment adapter. CommentTask posts or deletes a comment and then calls
 * loadData, so the list always shows the server's copy. Every change calls setResult with
 * RESULT_PICTURE_CHANGED so the caller knows to reload.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.PictureCommentAdapter;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.BusinessActivity;
import com.telvenor.model.PictureDetailRoot;
import com.telvenor.model.paging.DataPage;
import com.telvenor.model.symptomgroup.PictureComment;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.service.UploadService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.ImageOptions;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PullRefreshUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.EditTextAndSendView;
import com.telvenor.viewholder.CommentViewHolder;
import com.telvenor.widget.ActivityTitleViewV1;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 大图详情
 */
public class PictureDetailActivity extends BaseActivity implements View.OnClickListener,ShareHelper.ShareCallback,CommentViewHolder.OnDeleteListener{
    /**
     * Intent extra keys shared by start() and onCreate; pictureCommentKey is instead the bundle
     * key that carries a comment through the delete dialog.
     */
    private static final String imgIdKey = "imgId";
    private static final String pictureCommentKey = "pictureComment";
    private static final String showKeyboardKey = "isShowKeyBoard";
    private static final String activityKey = "activity";
    private EditTextAndSendView editView;
    private static final String LOG_TAG = LogUtil.makeLogTag(PictureDetailActivity.class);
    private PullToRefreshListView pullListView;
    private ListView commentListView;
    private ImageView pictureImage;
    private ImageView userHeaderImage;
    private TextView userNameText;
    private TextView uploadTimeText;
    private CheckedTextView zanNumText;
    private TextView zanNicknamesText;
    /**
     * Passed as is to getPictureDetail on every load; this class never changes it, so every reload
     * asks for the same page.
     */
    private DataPage<PictureComment> commentPage = new DataPage<PictureComment>(100);
    /**
     * Stays null until LoadTask parses a response; the like and picture clicks check it first, so
     * taps before the first load do nothing.
     */
    private PictureDetailRoot pictureDetail;
    private PictureCommentAdapter commentAdapter;
    private String imgId;
    private PopWindowNote notePopWindow;
    /**
     * Set by the pull listener so LoadTask.onStart skips the full-screen loading view, because the
     * pull indicator already shows progress; onStart and the offline path of loadData clear it
     * again.
     */
    private boolean refreshing = false;
    private int screenWidth;
    private ActivityTitleViewV1 titleView;
    private boolean showKeyboard;
    private Bitmap shareBitmap;
    private PictureComment newComment;
    private BusinessActivity businessActivity;
    private View headerDivider;

    /**
     * Does nothing at all when businessActivity is null. The context is cast to FragmentActivity,
     * so callers must pass an activity, and the result comes back under requestCode.
     */
    public static void start(Context context, int requestCode, String imgId,boolean isShowKeyBoard,BusinessActivity businessActivity) {
        if(businessActivity != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("event_id",String.valueOf(businessActivity.activityId));
            map.put("photo_id",imgId);
            AnalyticsUtil.onEvent(context, "ENTER_IMG_EVENT_DETAIL", map);
            Intent intent = new Intent(context, PictureDetailActivity.class);
            intent.putExtra(imgIdKey, imgId);
            intent.putExtra(activityKey, businessActivity);
            intent.putExtra(showKeyboardKey, isShowKeyBoard);
            ((FragmentActivity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        // The extras are read before initViews because initViews uses showKeyboard; listeners are
        // set before loadData so a fast response finds them in place.
        imgId = getIntent().getStringExtra(imgIdKey);
        businessActivity = (BusinessActivity) getIntent().getSerializableExtra(activityKey);
        showKeyboard = getIntent().getBooleanExtra(showKeyboardKey,false);
        // Kept so that each successful load can give the picture a height equal to the screen
        // width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initViews();
        initListeners();
        loadData();
    }

    private void initViews() {
        titleView = (ActivityTitleViewV1) findViewById(R.id.activity_title);
        editView  = (EditTextAndSendView) findViewById(R.id.view_edit_text_and_send);
        // The picture and uploader block is inflated on its own and added as a list header, so it
        // scrolls with the comments instead of staying fixed.
        LinearLayout linearLayout = (LinearLayout) View.inflate(context,R.layout.layout_picture_deatil_listview_header,null);
        pictureImage = (ImageView) linearLayout.findViewById(R.id.img_picture);
        userHeaderImage = (ImageView) linearLayout.findViewById(R.id.img_user_header);
        userNameText  = (TextView) linearLayout.findViewById(R.id.text_user_name);
        uploadTimeText  = (TextView) linearLayout.findViewById(R.id.text_upload_time);
        zanNumText  = (CheckedTextView) linearLayout.findViewById(R.id.text_zan_num);
        zanNicknamesText  = (TextView) linearLayout.findViewById(R.id.text_zan_nicknames);
        headerDivider = linearLayout.findViewById(R.id.view_list_header_divider);

        pullListView = (PullToRefreshListView) findViewById(R.id.list_comment_list);
        pullListView.setScrollingWhileRefreshingEnabled(true);
        commentListView = pullListView.getRefreshableView();
        // The header is added before setAdapter, which older Android versions require.
        commentListView.addHeaderView(linearLayout);
        commentAdapter = new PictureCommentAdapter(context,this);
        commentListView.setAdapter(commentAdapter);
        PullRefreshUtil.setup(pullListView);
        // Without the keyboard flag, the input cannot take focus from a touch, so the soft
        // keyboard does not open on entry.
        if(!showKeyboard){
            editView.getEditText().setFocusableInTouchMode(false);//隐藏输入键盘
        }
    }

    public void initListeners() {
        zanNumText.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        editView.setOnSendClickListener(new EditTextAndSendView.OnSendClickListener() {
            @Override
            public void onSendClick(View view) {
                // The send view puts the typed text in its tag; a null tag means there is nothing
                // to send.
                if (view.getTag() != null) {
                    if(businessActivity != null){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("event_id",String.valueOf(businessActivity.activityId));
                        map.put("photo_id",imgId);
                        AnalyticsUtil.onEvent(context, "COMMENT_IMG_EVENT_PHOTO", map);
                    }
                    setResult(PictureListActivity.RESULT_PICTURE_CHANGED);
                    newComment = new PictureComment();
                    // An empty id becomes "0" before parsing, so "" gives 0 and "57" gives 57.
                    newComment.imgId = Integer.valueOf(TextUtils.isEmpty(imgId)?"0":imgId);
                    newComment.comment = (String) view.getTag();
                    newComment.header = application.currentUser.head_image;
                    newComment.nickName = application.currentUser.name;
                    // The comment is not added to the adapter here; it shows up once CommentTask
                    // reloads the detail.
                    sendCommentAction(CommentTask.ACTION_COMMENT,newComment);
                    hideSoftKeyboard(editView.getEditText());
                }
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marked before loadData so LoadTask.onStart knows this load came from a pull.
                refreshing = true;
                loadData();
            }
        });
        titleView.setTitleClickListener(new ActivityTitleViewV1.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                hideSoftKeyboard(editView.getEditText());
            }

            @Override
            public void onRightClick(View v) {
                // Shares a bundled icon until the picture has loaded; otherwise the displayed
                // drawable is assumed to be a BitmapDrawable.
                if (pictureImage.getDrawable() == null) {//没有图片时使用默认图标
                    shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon1);
                } else {
                    shareBitmap = ((BitmapDrawable) pictureImage.getDrawable()).getBitmap();
                }
                // Without a business activity, the share dialog gets an empty title and text but
                // still gets the picture's share URL.
                String shareTitle = "";
                String shareContent = "";
                if (businessActivity != null) {
                    shareTitle = businessActivity.title;
                    shareContent = businessActivity.sharedContent;
                }
                String shareUrl = ApiClient.getInstance(context).getShareUrl(imgId);
                new ShareDialogFragment.ShareBuilder(context).setTitle(shareTitle).setText(shareContent).setUrl(shareUrl).setImage(shareBitmap).build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_zan_num:
                if (pictureDetail != null) {
                    if(businessActivity != null){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("event_id",String.valueOf(businessActivity.activityId));
                        map.put("photo_id",String.valueOf(pictureDetail.imgId));
                        AnalyticsUtil.onEvent(context, "CLICK_IMG_EVENT_ZAN", map);
                    }
                    // An earlier like only keeps the view checked; no request is sent and the
                    // count stays the same.
                    if(pictureDetail.isZan == 1){
                        ((CheckedTextView)v).setChecked(true);
                    }else {
                        // Updates the screen before the server answers: a count of 4 becomes 5 and
                        // isZan becomes 1, so a second tap takes the branch above.
                        setResult(PictureListActivity.RESULT_PICTURE_CHANGED);
                        pictureDetail.zanNum =pictureDetail.zanNum+1;
                        pictureDetail.isZan = 1;
                        // Only a non-zero id is sent to UploadService, under the "activityId"
                        // extra; with id 0 the like changes only the screen.
                        if(pictureDetail.imgId != 0) {
                            Intent uploadService = new Intent(context, UploadService.class);
                            uploadService.putExtra("upload", "post_zan");
                            uploadService.putExtra("activityId", "" + pictureDetail.imgId);
                            context.startService(uploadService);
                        }
                        ((CheckedTextView)v).setChecked(true);
                        ((CheckedTextView)v).setText(""+pictureDetail.zanNum);
                        //刷新赞昵称
                        StringBuffer sb = new StringBuffer();
                        // Adds the current user's name after the existing names: "A、B" becomes
                        // "A、B、Me", and an empty list gives just "Me".
                        if (!TextUtils.isEmpty(pictureDetail.getNickNames())){//判断昵称是否为空
                            sb.append(pictureDetail.getNickNames());
                            sb.append("、");
                        }
                        sb.append(application.currentUser.name);
                        zanNicknamesText.setText(getString(R.string.picture_zan_text,sb.toString()));
                        // The divider is shown together with the nickname line, as in LoadTask,
                        // where both are shown or both hidden.
                        if(zanNicknamesText.getVisibility() != View.VISIBLE){
                            zanNicknamesText.setVisibility(View.VISIBLE);
                            headerDivider.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            // The retry button calls onLoadSuccess before loadData starts a new LoadTask.
            case R.id.btn_refresh:
                onLoadSuccess();
                loadData();
                break;
            case R.id.img_picture:
                // The drawable stays null until the image loader has set it, so opening the full
                // view waits for the loaded picture.
                if(pictureImage.getDrawable() != null){
                    if (pictureDetail != null && !TextUtils.isEmpty(pictureDetail.imgUrl)) {
                        // Opens a one-element array at index 0, with request code 999.
                        ShowBigImageActivity.start(this,new String[]{pictureDetail.imgUrl},0, 999);
                    }
                }else {
                    ToastUtil.show(context,"数据还未加载完全，暂时不可点击!");
                }
                break;
        }
    }

    /**
     * Offline, it clears refreshing and stops the pull indicator so the list does not stay in its
     * refreshing state, then shows the failure view; no task runs.
     */
    public void loadData() {
        if (!NetworkUtil.isConnected(context)) {
            refreshing = false;
            pullListView.onRefreshComplete();
            onLoadFailure(this);
            return;
        }
        LoadTask loadTask = new LoadTask();
        loadTask.setContext(context);
        loadTask.execute();
    }

    @Override
    public void onClickItemDeleteView(View view) {
        Bundle bundle = new Bundle();
        // The tapped comment travels in the view's tag and is put in the bundle, so the dialog
        // callback gets it back even though the listener is anonymous.
        bundle.putSerializable(pictureCommentKey,(PictureComment)view.getTag());
        DialogUtil.showDeleteDialog(this, bundle, new AlertDialogFragment.AlertActionListener() {
            @Override
            public void onAction(Bundle bundle, String tag, int which) {
                // Only which == 0 deletes; any other button closes the dialog without a request.
                if(which == 0){
                    if(bundle != null){
                        PictureComment comment = (PictureComment) bundle.getSerializable(pictureCommentKey);
                        if(comment != null){
                            if(businessActivity != null){
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("event_id",String.valueOf(businessActivity.activityId));
                                map.put("photo_id",imgId);
                                AnalyticsUtil.onEvent(context, "DELETE_COMMENT_IN_IMG_EVENT", map);
                            }
                            setResult(PictureListActivity.RESULT_PICTURE_CHANGED);
                            sendCommentAction(CommentTask.ACTION_DELETE,comment);
                        }else {
                            ToastUtil.show(context,"数据有误，请退出当前页面重试。");
                        }
                    }
                }
            }
        });
    }

    private final class LoadTask extends BaseAsyncTask<Context, Integer, String, String> {
        @Override
        public boolean onStart(Context context) {
            // A full-screen loader shows only for first loads and retries; the flag is then
            // cleared so the next load starts from the default again.
            if (!refreshing) {
                showLoadingView();
            }
            refreshing = false;
            return super.onStart(context);
        }

        @Override
        public String runInBackground(Integer... page) throws Exception {
            // An empty response is swapped for StringUtil.DEFAULT_RESULT, so the JSON parser never
            // gets an empty string.
            String result = ApiClient.getInstance(PictureDetailActivity.this.context).getPictureDetail(imgId, commentPage);
            return TextUtils.isEmpty(result) ? StringUtil.DEFAULT_RESULT : result;
        }

        @Override
        public boolean onSuccess(Context context, String result) {
            // The field is overwritten on every response, so a parse that gives null turns the
            // like and picture clicks back into no-ops.
            pictureDetail = JacksonUtil.getInstance().readValue(result, PictureDetailRoot.class);
            if (pictureDetail != null && pictureDetail.isSuccess) {
                if(!TextUtils.isEmpty(pictureDetail.header)) {
                    imageLoader.displayImage(pictureDetail.header, userHeaderImage, ImageOptions.getInstance().getHeaderOptions());
                }
                imageLoader.displayImage(pictureDetail.imgUrl, pictureImage);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pictureImage.getLayoutParams();
                // Makes the image row as tall as the screen is wide, so a 1080-pixel-wide screen
                // gives a 1080-pixel-high row.
                layoutParams.height = screenWidth;
                pictureImage.setLayoutParams(layoutParams);
                userNameText.setText(pictureDetail.userName);
                uploadTimeText.setText(pictureDetail.getDateTime());
                // The nickname line and the divider are shown only when the zans list has entries;
                // a null or empty list hides both.
                if (pictureDetail.zans != null && pictureDetail.zans.size() > 0) {
                    zanNicknamesText.setVisibility(View.VISIBLE);
                    zanNicknamesText.setText(getString(R.string.picture_zan_text,pictureDetail.getNickNames()));
                    headerDivider.setVisibility(View.VISIBLE);
                }else {
                    zanNicknamesText.setVisibility(View.GONE);
                    headerDivider.setVisibility(View.GONE);
                }
                if(pictureDetail.isZan == 1){
                    zanNumText.setChecked(true);
                }else {
                    zanNumText.setChecked(false);
                }
                // A count of 0 shows the word label; any other count shows the number, for example
                // 12 becomes "12".
                if(pictureDetail.zanNum == 0){
                    zanNumText.setText("赞");
                }else {
                    zanNumText.setText("" +pictureDetail.zanNum);
                }
                // Replaces the adapter's data with the comments from this response, so a reload
                // after posting or deleting shows the server's list.
                commentAdapter.setData(pictureDetail.comments);
            }
            // Runs even when isSuccess is false, so the loader and the pull indicator never stay
            // on after a reply.
            dimissLoadingView();
            pullListView.onRefreshComplete();
            return super.onSuccess(context, result);
        }

        @Override
        public boolean onFailure(Context context, Exception ex) {
            // Stops the pull indicator and shows the failure view, whose retry button leads back
            // to onClick.
            pullListView.onRefreshComplete();
            onLoadFailure(PictureDetailActivity.this);
            return super.onFailure(context, ex);
        }
    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onShareFailure() {

    }

    /**
     * Offline, it only shows a toast; no task starts and the list is not reloaded.
     */
    public void sendCommentAction(int action,PictureComment comment){
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
            return;
        }
        CommentTask commentTask = new CommentTask();
        commentTask.setContext(context);
        commentTask.execute(action,comment);
    }

    /**
     * execute takes params[0] as an Integer action and params[1] as the PictureComment to post or
     * delete.
     */
    public final class CommentTask extends BaseAsyncTask<Context, Serializable, String, String> {
        public static final int ACTION_COMMENT = 0x01;
        public static final int ACTION_DELETE  = 0x02;
        /**
         * Set in runInBackground from params[0] and read in onSuccess to pick which toast to show.
         */
        private int action = ACTION_COMMENT;

        @Override
        public boolean onStart(Context context) {
            return super.onStart(context);
        }

        @Override
        public String runInBackground(Serializable... params) throws Exception {
            String result = "";
            // Unboxes the action; a value that is neither constant leaves result empty, which then
            // becomes DEFAULT_RESULT.
            if ((Integer)params[0] == ACTION_COMMENT){
                action = ACTION_COMMENT;
                result = ApiClient.getInstance(PictureDetailActivity.this.context).addComment((PictureComment)params[1]);
            }else if ((Integer)params[0] == ACTION_DELETE){
                action = ACTION_DELETE;
                result = ApiClient.getInstance(PictureDetailActivity.this.context).deleteComment((PictureComment)params[1]);
            }
            return TextUtils.isEmpty(result) ? StringUtil.DEFAULT_RESULT : result;
        }

        @Override
        public boolean onSuccess(Context context, String result) {
            // Only isSuccess is read from the reply; it picks between the success and failure
            // toast for the recorded action.
            BaseRoot baseRoot = JacksonUtil.getInstance().readValue(result,BaseRoot.class);
            if(baseRoot != null && baseRoot.isSuccess){
                if(action == ACTION_COMMENT){
                    ToastUtil.show(context,"评论成功!");
                }else if(action == ACTION_DELETE){
                    ToastUtil.show(context,"删除评论成功!");
                }
            }else{
                if(action == ACTION_COMMENT){
                    ToastUtil.show(context,"评论失败!");
                }else if(action == ACTION_DELETE){
                    ToastUtil.show(context,"删除评论失败!");
                }
            }
            // Reloads after both success and failure, so the comment list matches the server
            // either way.
            loadData();
            return super.onSuccess(context, result);
        }

        @Override
        public boolean onFailure(Context context, Exception ex) {
            // A thrown exception skips the reload, so the list keeps its state from before the
            // request.
            return super.onFailure(context, ex);
        }
    }
}

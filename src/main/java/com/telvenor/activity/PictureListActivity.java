/*
 * Lists the pictures uploaded to one business activity in a pull-to-refresh expandable list, and
 * handles sorting, paging, likes, deletion, sharing and new uploads. onCreate wires the views and
 * starts three independent background loads: the activity's info, the first page of pictures in
 * the current order, and the user's upload permission. Paging lives in a DataPage whose starting
 * state is saved once as a memento. Every order switch, pull-down, delete or changed detail
 * restores that memento and clears the adapter before reloading, while a pull-up advances a page
 * and steps back if its load fails. Two radio groups, one floating above the list and one inside
 * the adapter's header, are kept checked in step by the click handlers.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.PictureListAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.fragement.BaseFragment;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.BusinessActivity;
import com.telvenor.model.BusinessActivityRoot;
import com.telvenor.model.UploadPicture;
import com.telvenor.model.UploadPictureRoot;
import com.telvenor.model.paging.DataPage;
import com.telvenor.model.paging.PageCaretaker;
import com.telvenor.model.paging.PageMemento;
import com.telvenor.model.picture.UploadPicPermission;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.service.UploadService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PhotoPicker;
import com.telvenor.util.PullRefreshUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.UploadPopupWindow;
import com.telvenor.viewholder.PictureDeleteHolder;
import com.telvenor.viewholder.PictureItemHolder;
import com.telvenor.widget.ActivityTitleViewV1;
import com.telvenor.widget.PullToRefreshHeaderExpandableListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the pictures uploaded to a business activity and lets the user upload, like and delete them.
 */
public class PictureListActivity extends BaseActivity implements View.OnClickListener,
        UploadPopupWindow.OnUploadOptionListener, PictureItemHolder.OnZanClickListener,
        PictureDeleteHolder.OnDeleteClickListener {
    /**
     * Bundle key under which the UploadPicture travels through the delete dialog and back to its
     * action listener.
     */
    public static final String pictureKey = "picture";
    public static final String activityIdKey = "activityId";
    public static final String imgIdKey = "imgId";
    /**
     * Result code a detail screen returns when a picture changed; the REQUEST_DETAIL branch of
     * onActivityResult reloads the list on it.
     */
    public static final int RESULT_PICTURE_CHANGED = 5001;
    private static final String TAG = LogUtil.getTag(PictureListActivity.class);
    /**
     * Request codes for results this screen receives; gallery and camera results both lead on to
     * REQUEST_UPLOAD_RESULT through PhotoPicker.handleResult.
     */
    private static final int REQUEST_PICK_GALLERY = 1000;
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_UPLOAD_RESULT = 1002;
    private static final int REQUEST_DETAIL = 1003;
    /**
     * Picture id from the launching intent; when non-empty, that picture's detail screen opens
     * each time ActivityInfoTask finishes.
     */
    private String imgId;
    private String activityId;
    /**
     * Current list order, one of the PictureListTask action values; the starting value 2 equals
     * ACTION_HOT.
     */
    private int orderType = 2;
    private UploadPopupWindow uploadPopup;
    /**
     * True only while a pull gesture's load is in flight; it suppresses the loading view and
     * changes how an empty page is reported.
     */
    private boolean isRefreshing = false;
    private UploadPicPermission uploadPermission;
    private LinearLayout headerView;
    private FrameLayout footerView;
    private TextView emptyView;
    /**
     * Paging cursor with 20 items per page; PictureListTask reads its currentPageNum and
     * perPageDataLimit on the background thread.
     */
    private DataPage<UploadPicture> pageData;
    /**
     * Snapshot of pageData taken right after construction; the caretaker hands it back whenever
     * the list restarts from the beginning.
     */
    private PageMemento<DataPage> pageMemento;
    private PageCaretaker<PageMemento> pageCaretaker;
    /**
     * Snapshot taken just before a pull-up's nextPage; it is non-null only until that load ends,
     * and its presence tells finishFailedRefresh to step the page back.
     */
    private PageMemento<DataPage> pageBeforePullUp;
    /**
     * Null until ActivityInfoTask parses a successful response; sharing, analytics titles and
     * detail screens all read it and must cope with null.
     */
    private BusinessActivity businessActivity;
    private PictureListAdapter adapter;
    private Button uploadButton;
    private RelativeLayout bottomLayout;
    private ActivityTitleViewV1 titleView;
    /**
     * Image used when sharing; it becomes the activity picture once that loads, otherwise a
     * bundled icon is decoded on the first share.
     */
    private Bitmap shareBitmap;
    private TextView briefView;
    private ImageView activityImage;
    private ExpandableListView pictureListView;
    private PullToRefreshHeaderExpandableListView refreshView;
    private RadioGroup orderRadioGroup;
    private RadioButton lastNewRadio;
    private RadioButton hotRadio;
    private RadioButton myRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakfast_picture_list);
        // The memento and caretaker are built here, before any load starts, because every reset
        // path restores from the caretaker.
        pageData = new DataPage<UploadPicture>(20);
        pageMemento = pageData.createMemento(pageData);
        pageCaretaker = new PageCaretaker<PageMemento>(pageMemento);
        activityId = getIntent().getStringExtra(activityIdKey);
        imgId = getIntent().getStringExtra(imgIdKey);
        uploadPopup = new UploadPopupWindow(this, this);
        titleView = (ActivityTitleViewV1) findViewById(R.id.activity_title);
        uploadButton = (Button) findViewById(R.id.btn_upload_picture);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom_button);
        // Header and footer are inflated without a parent and attached to the inner list further
        // down.
        headerView = (LinearLayout) View.inflate(context, R.layout.layout_breakfast_header, null);
        briefView = (TextView) headerView.findViewById(R.id.text_activity_brief);
        activityImage = (ImageView) headerView.findViewById(R.id.img_activity_picture);
        footerView = (FrameLayout) View.inflate(context, R.layout.layout_breakfast_footer, null);
        emptyView = (TextView) footerView.findViewById(R.id.text_pic_camera);
        refreshView = (PullToRefreshHeaderExpandableListView) findViewById(R.id.list_item_pull_to_refresh);
        // The inner ExpandableListView takes the header and footer views, while the
        // pull-to-refresh wrapper takes the floating order bar and the adapter.
        pictureListView = refreshView.getRefreshableView();
        // Inflated against refreshView only for layout parameters and not attached; setHeaderView
        // places the bar.
        LinearLayout floatView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_float_picture_listview_header, refreshView, false);
        orderRadioGroup = (RadioGroup) floatView.findViewById(R.id.radio_group);
        lastNewRadio = (RadioButton) floatView.findViewById(R.id.btn_top_get_last_new_data);
        hotRadio = (RadioButton) floatView.findViewById(R.id.btn_top_get_hot_data);
        myRadio = (RadioButton) floatView.findViewById(R.id.btn_top_get_my_data);
        refreshView.setHeaderView(floatView);
        PullRefreshUtil.setup(refreshView);
        // Header and footer are added before the adapter is set, which older ListView versions
        // require.
        pictureListView.addHeaderView(headerView);
        pictureListView.addFooterView(footerView);
        adapter = new PictureListAdapter(context, this, this);
        refreshView.setAdapter(adapter);
        // bindListeners calls expandGroup(0), so it runs only after the adapter is in place.
        bindListeners();
        // The three loads run as separate tasks with no order between them; each checks the
        // network itself, and only the picture load reports an offline failure to the user.
        loadActivityInfo();
        loadPictures(orderType);
        loadUploadPermission();
    }

    /**
     * Attaches the click, title, group and refresh listeners; the refresh listener is the one
     * place where pull gestures change the paging state.
     */
    private void bindListeners() {
        uploadButton.setOnClickListener(this);
        lastNewRadio.setOnClickListener(this);
        hotRadio.setOnClickListener(this);
        myRadio.setOnClickListener(this);
        titleView.setTitleClickListener(new ActivityTitleViewV1.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                Map<String, String> trackParams = new HashMap<String, String>();
                trackParams.put("event_id", activityId);
                trackParams.put("type", "event");
                if (shareBitmap == null) {
                    // Decoded lazily and kept, so later shares reuse it unless the activity image
                    // has already replaced it.
                    shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon1);
                }
                // Sharing needs the title, text and link of the loaded activity; before
                // ActivityInfoTask succeeds only a toast is shown.
                if (businessActivity != null) {
                    new ShareDialogFragment.ShareBuilder(context).setTitle(businessActivity.title)
                            .setText(businessActivity.sharedContent)
                            .setUrl(businessActivity.link)
                            .setImage(shareBitmap)
                            .setExtras("IMG_EVENT_SHARE", trackParams)
                            .build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
                } else {
                    ToastUtil.showToast(context, "数据有错误，请退出重新加载该页面。");
                }
            }
        });
        pictureListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so the expanded group 0 cannot be
                // collapsed by tapping it.
                return true;
            }
        });
        pictureListView.expandGroup(0);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-down rewinds paging to the saved start and empties the adapter, so the
                // reload replaces the list instead of appending to it.
                if (refreshView.isPullDownRefresh()) {
                    pageData.restoreMemento(pageCaretaker.getMemento());
                    adapter.clearPictures();
                }
                // Pull-up records the page number from before advancing, saves a snapshot, then
                // moves pageData to the next page; with currentPageNum 2 the event reports "2" and
                // the request asks for the page nextPage moved to.
                if (refreshView.isPullUpLoad()) {
                    Map<String, String> trackParams = new HashMap<String, String>();
                    trackParams.put("page", String.valueOf(pageData.currentPageNum));
                    trackParams.put("event_id", activityId);
                    trackParams.put("event_title", businessActivity == null ? StringUtil.EMPTY : businessActivity.title);
                    AnalyticsUtil.trackEvent(context, "IMG_EVENT_LOAD_MORE", trackParams);
                    pageBeforePullUp = pageData.createMemento(pageData);
                    pageData.nextPage();
                }
                // Set before loadPictures so that PictureListTask.onPreExecute skips the
                // full-screen loading view while the pull spinner shows.
                isRefreshing = true;
                loadPictures(orderType);
            }
        });
    }

    /**
     * Passes imgId, so when it is non-empty that picture's detail opens after the activity info
     * loads.
     */
    public static void start(Context context, String activityId, String imgId) {
        Intent intent = new Intent(context, PictureListActivity.class);
        intent.putExtra(activityIdKey, activityId);
        intent.putExtra(imgIdKey, imgId);
        context.startActivity(intent);
    }

    /**
     * The context must be a FragmentActivity; any other Context fails the cast.
     */
    public static void startForResult(Context context, int requestCode, String activityId, String imgId) {
        Intent intent = new Intent(context, PictureListActivity.class);
        intent.putExtra(activityIdKey, activityId);
        intent.putExtra(imgIdKey, imgId);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Without an imgId extra, imgId stays null and no detail screen opens automatically;
     * startSimple and startFromActivity behave the same.
     */
    public static void startFromFragment(BaseFragment fragment, int requestCode, String activityId) {
        Intent intent = new Intent(fragment.getActivity(), PictureListActivity.class);
        intent.putExtra(activityIdKey, activityId);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startSimple(Context context, String activityId) {
        Intent intent = new Intent(context, PictureListActivity.class);
        intent.putExtra(activityIdKey, activityId);
        context.startActivity(intent);
    }

    public static void startFromActivity(FragmentActivity activity, int requestCode, String activityId) {
        Intent intent = new Intent(activity, PictureListActivity.class);
        intent.putExtra(activityIdKey, activityId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses REQUEST_DETAIL so that a RESULT_PICTURE_CHANGED reply reloads this list.
     */
    private void openPictureDetail(String pictureId, BusinessActivity businessActivity) {
        PictureDetailActivity.start(context, REQUEST_DETAIL, pictureId, false, businessActivity);
    }

    @Override
    public void onClickItemView(View view, boolean isForComment) {
        // The row view's tag holds its UploadPicture; a missing tag only shows an error toast.
        if (view.getTag() != null) {
            PictureDetailActivity.start(context, REQUEST_DETAIL, "" + ((UploadPicture) view.getTag()).imgId, isForComment, businessActivity);
        } else {
            ToastUtil.showToast(context, "数据有错误，请关闭当前页并重新加载。");
        }
    }

    /**
     * Same as onClickItemView, with jumpComment passed on as the detail screen's flag.
     */
    @Override
    public void onClickItemCommentView(View view, boolean jumpComment) {
        if (view.getTag() != null) {
            PictureDetailActivity.start(context, REQUEST_DETAIL, "" + ((UploadPicture) view.getTag()).imgId, jumpComment, businessActivity);
        } else {
            ToastUtil.showToast(context, "数据有错误，请关闭当前页并重新加载。");
        }
    }

    /**
     * Likes only go one way here. An already liked picture just re-checks the view; otherwise the
     * count and flag change locally at once and the server call goes through UploadService. For
     * example, zanNum 7 with isZan 0 becomes 8 with isZan 1, and the view shows "8".
     */
    @Override
    public void onClickItemZanView(View view) {
        if (view.getTag() != null) {
            UploadPicture picture = (UploadPicture) view.getTag();
            Map<String, String> trackParams = new HashMap<String, String>();
            trackParams.put("event_id", activityId);
            trackParams.put("photo_id", String.valueOf(picture.imgId));
            AnalyticsUtil.trackEvent(context, "CLICK_IMG_EVENT_ZAN", trackParams);
            if (picture.isZan == 1) {
                ((CheckedTextView) view).setChecked(true);
            } else {
                picture.zanNum++;
                picture.isZan = 1;
                // An imgId of 0 gets only the local change, and no service request is started.
                if (picture.imgId != 0) {
                    //上传服务
                    Intent it = new Intent(context, UploadService.class);
                    // The picture id is sent under the "activityId" extra key.
                    it.putExtra("upload", "post_zan");
                    it.putExtra("activityId", "" + picture.imgId);
                    context.startService(it);
                }
                ((CheckedTextView) view).setChecked(true);
                ((CheckedTextView) view).setText("" + picture.zanNum);
            }
        }
    }

    /**
     * The tagged picture rides in the dialog bundle; only action index 0, with a bundle still
     * holding the picture, leads to deletePicture.
     */
    @Override
    public void onClickItemDeleteView(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(pictureKey, (UploadPicture) view.getTag());
        DialogUtil.showAlertDialog(this, bundle, new AlertDialogFragment.AlertActionListener() {
            @Override
            public void onAction(Bundle bundle, String tag, int which) {
                if (which == 0 && bundle != null) {
                    UploadPicture picture = (UploadPicture) bundle.getSerializable(pictureKey);
                    if (picture != null) {
                        deletePicture(picture);
                    }
                }
            }
        });
    }

    /**
     * Each of the three top order buttons records the choice, checks the matching button in the
     * adapter's header group so both groups agree, and restarts the list in that order.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Map<String, String> trackParams = new HashMap<String, String>();
        // The popup calls back uploadFromAlbum or uploadFromCamera.
        if (id == R.id.btn_upload_picture) {
            uploadPopup.showAtLocation(uploadButton, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_top_get_last_new_data) {
            trackParams.put("type", "new");
            AnalyticsUtil.trackEvent(context, "CLICK_IMG_EVENT_ORDER_SWITCHER", trackParams);
            adapter.getHeaderHolder().radioGroup.check(R.id.btn_get_last_new_data);
            switchOrder(PictureListTask.ACTION_NEW);
        } else if (id == R.id.btn_top_get_hot_data) {
            trackParams.put("type", "hot");
            AnalyticsUtil.trackEvent(context, "CLICK_IMG_EVENT_ORDER_SWITCHER", trackParams);
            adapter.getHeaderHolder().radioGroup.check(R.id.btn_get_hot_data);
            switchOrder(PictureListTask.ACTION_HOT);
        } else if (id == R.id.btn_top_get_my_data) {
            trackParams.put("type", "mine");
            AnalyticsUtil.trackEvent(context, "CLICK_IMG_EVENT_ORDER_SWITCHER", trackParams);
            adapter.getHeaderHolder().radioGroup.check(R.id.btn_get_my_data);
            switchOrder(PictureListTask.ACTION_MINE);
        } else if (id == R.id.btn_refresh) {
            onLoadSuccess();
            loadActivityInfo();
            switchOrder(PictureListTask.ACTION_NEW);
        }
    }

    /**
     * Offline, any pending pull state is unwound and the failure shown without starting a task;
     * otherwise the task reads pageData at the moment it runs in the background.
     */
    public void loadPictures(int actionType) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            finishFailedRefresh();
            onLoadFailure(this);
        } else {
            PictureListTask pictureListTask = new PictureListTask();
            pictureListTask.setContext(context);
            pictureListTask.execute(actionType);
        }
    }

    /**
     * Ends a pull gesture after a failed load. Only when isRefreshing is set does it undo a
     * pull-up's page advance with previousPage and stop the spinner, so a retry asks for the same
     * page again. pageBeforePullUp is cleared in every case, and its saved state is never
     * restored.
     */
    private void finishFailedRefresh() {
        if (isRefreshing) {
            if (pageBeforePullUp != null) {
                // restoreMemento would go back to page 1; only the failed pull-up's page is undone.
                pageData.previousPage();
            }
            refreshView.onRefreshComplete();
            isRefreshing = false;
        }
        pageBeforePullUp = null;
    }

    /**
     * Called from the in-list header; it checks the matching floating button so both groups agree,
     * then restarts in that order, as the hot and mine handlers below also do.
     */
    @Override
    public void onLoadLastNewData(View view) {
        orderRadioGroup.check(R.id.btn_top_get_last_new_data);
        switchOrder(PictureListTask.ACTION_NEW);
    }

    @Override
    public void onLoadHotData(View view) {
        orderRadioGroup.check(R.id.btn_top_get_hot_data);
        switchOrder(PictureListTask.ACTION_HOT);
    }

    @Override
    public void onLoadMyData(View view) {
        orderRadioGroup.check(R.id.btn_top_get_my_data);
        switchOrder(PictureListTask.ACTION_MINE);
    }

    /**
     * Every order change restarts from the saved starting state, empties the adapter and
     * re-enables both pull directions, which an earlier empty first page may have disabled.
     */
    public void switchOrder(int actionType) {
        orderType = actionType;
        pageData.restoreMemento(pageCaretaker.getMemento());
        adapter.clearPictures();
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        loadPictures(orderType);
    }

    /**
     * Offline, nothing happens and no message is shown; the list reloads only after the server
     * confirms the delete.
     */
    public void deletePicture(UploadPicture picture) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            PictureActionTask pictureActionTask = new PictureActionTask();
            pictureActionTask.picture = picture;
            pictureActionTask.setContext(context);
            pictureActionTask.execute(PictureActionTask.ACTION_DELETE);
        }
    }

    /**
     * Offline, the bottom bar keeps the visibility it has from the layout.
     */
    public void loadUploadPermission() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            PictureActionTask pictureActionTask = new PictureActionTask();
            pictureActionTask.setContext(context);
            pictureActionTask.execute(PictureActionTask.ACTION_PERMISSION);
        }
    }

    /**
     * A null or unsuccessful permission hides the upload bar. flag 1 with imgNum 0, or flag 0,
     * shows the bar with the button grayed, unclickable and labeled with alertInfo; flag 1 with
     * any other imgNum shows it unchanged. Other flag values leave the bar as it was, and nothing
     * here re-enables a grayed button.
     */
    public void applyPermission(UploadPicPermission permission) {
        if (permission == null || !permission.success) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            if (permission.flag == 1) {//是否有权限点击上传按钮
                if (permission.imgNum == -1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else if (permission.imgNum == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    // An empty alertInfo gives a blank label instead of the layout's button text.
                    uploadButton.setText(TextUtils.isEmpty(permission.alertInfo) ? "" : permission.alertInfo);
                    uploadButton.setBackgroundResource(R.drawable.btn_gray_border_normal);
                    uploadButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                    uploadButton.setClickable(false);
                    uploadButton.setFocusable(false);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else if (permission.flag == 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                uploadButton.setText(TextUtils.isEmpty(permission.alertInfo) ? "" : permission.alertInfo);
                uploadButton.setBackgroundResource(R.drawable.btn_gray_border_normal);
                uploadButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                uploadButton.setClickable(false);
                uploadButton.setFocusable(false);
            }
        }
    }

    /**
     * Offline, the title, header image and brief stay unset, and businessActivity stays null.
     */
    public void loadActivityInfo() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            ActivityInfoTask infoTask = new ActivityInfoTask();
            infoTask.setContext(context);
            infoTask.execute();
        }
    }

    /**
     * Both upload entries track the source and hand off to PhotoPicker; the picked image returns
     * through onActivityResult.
     */
    @Override
    public void uploadFromAlbum() {
        Map<String, String> trackParams = new HashMap<String, String>();
        trackParams.put("from", "album");
        trackParams.put("event_id", activityId);
        trackParams.put("event_title", businessActivity == null ? StringUtil.EMPTY : businessActivity.title);
        AnalyticsUtil.trackEvent(context, "IMG_EVENT_UPLOAD", trackParams);
        PhotoPicker.pickFromAlbum(this, REQUEST_PICK_GALLERY);
    }

    @Override
    public void uploadFromCamera() {
        Map<String, String> trackParams = new HashMap<String, String>();
        trackParams.put("from", "camera");
        trackParams.put("event_id", activityId);
        trackParams.put("event_title", businessActivity == null ? StringUtil.EMPTY : businessActivity.title);
        AnalyticsUtil.trackEvent(context, "IMG_EVENT_UPLOAD", trackParams);
        PhotoPicker.takePhoto(this, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Gallery and camera results both go to PhotoPicker.handleResult, which is given
        // REQUEST_UPLOAD_RESULT for the next step.
        if (requestCode == REQUEST_PICK_GALLERY) {
            PhotoPicker.handleResult(this, intent, REQUEST_UPLOAD_RESULT, PhotoPicker.SOURCE_ALBUM);
        } else if (requestCode == REQUEST_CAMERA) {
            PhotoPicker.handleResult(this, intent, REQUEST_UPLOAD_RESULT, PhotoPicker.SOURCE_CAMERA);
        } else if (requestCode == REQUEST_UPLOAD_RESULT) {
            // The popup is closed whether or not the user confirmed.
            if (uploadPopup.isShowing()) {
                uploadPopup.dismiss();
            }
            if (resultCode == Activity.RESULT_OK) {
                PhotoPicker.uploadPicture(PictureListActivity.this, intent, activityId, new PhotoPicker.UploadCallback() {
                    @Override
                    public void onUploadSuccess(UploadPicPermission permission) {
                        // On success the returned permission may change the upload bar, and both
                        // order groups switch to newest so the list restarts in that order.
                        ToastUtil.showToast(context, "上传成功");
                        if (permission != null) {
                            applyPermission(permission);
                        }
                        adapter.getHeaderHolder().radioGroup.check(R.id.btn_get_last_new_data);
                        orderRadioGroup.check(R.id.btn_top_get_last_new_data);
                        switchOrder(PictureListTask.ACTION_NEW);
                    }

                    @Override
                    public void onUploadFailure() {
                        ToastUtil.showToast(context, "上传失败，请检查网络是否正常。");
                    }
                });
            }
        } else if (requestCode == REQUEST_DETAIL) {
            // Only a detail screen that reports RESULT_PICTURE_CHANGED triggers a reload.
            // RESULT_OK is then passed to this screen's caller so it can refresh too.
            if (resultCode == RESULT_PICTURE_CHANGED) {
                pageData.restoreMemento(pageCaretaker.getMemento());
                adapter.clearPictures();
                loadPictures(orderType);
                setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Fetches the activity as JSON; a blank response becomes an empty string before it is parsed
     * on the UI thread.
     */
    private final class ActivityInfoTask extends BaseAsyncTask<Context, Integer, String, String> {

        @Override
        public boolean onPreExecute(Context context) {
            return super.onPreExecute(context);
        }

        @Override
        public String doInBackground(Integer... integers) throws Exception {
            String value = ApiClient.getInstance(PictureListActivity.this.context).getBusinessActivity(activityId);
            return TextUtils.isEmpty(value) ? StringUtil.EMPTY : value;
        }

        @Override
        public boolean onPostExecute(Context context, String s) {
            BusinessActivityRoot businessActivityRoot = JacksonUtil.getInstance().readValue(s, BusinessActivityRoot.class);
            // Only a successful parse with an activity fills businessActivity, the title, the
            // header image and the brief; otherwise these keep their current state.
            if (businessActivityRoot != null && businessActivityRoot != null
                    && businessActivityRoot.isSuccess && businessActivityRoot.activity != null) {
                businessActivity = businessActivityRoot.activity;
                titleView.setTitleText(businessActivityRoot.activity.title);
                if (!TextUtils.isEmpty(businessActivityRoot.activity.imgUrl)) {
                    activityImage.setVisibility(View.VISIBLE);
                    // When the image finishes loading, the same bitmap becomes the share image.
                    imageLoader.displayImage(businessActivityRoot.activity.imgUrl, activityImage,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    shareBitmap = bitmap;
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                } else {
                    activityImage.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(businessActivityRoot.activity.brief)) {
                    briefView.setVisibility(View.VISIBLE);
                    briefView.setText(businessActivityRoot.activity.brief);
                } else {
                    briefView.setVisibility(View.GONE);
                }
            }
            // Runs whether or not parsing succeeded, so the detail screen may get a null
            // businessActivity, and it runs again after each refresh-button reload.
            if (!TextUtils.isEmpty(imgId)) {
                openPictureDetail(imgId, businessActivity);
            }
            return super.onPostExecute(context, s);
        }

        @Override
        public boolean onError(Context context, Exception e) {
            return super.onError(context, e);
        }
    }

    /**
     * The order arrives as the execute argument, while page number and size are read from pageData
     * inside doInBackground.
     */
    private final class PictureListTask extends BaseAsyncTask<Context, Integer, String, String> {
        public static final int ACTION_NEW = 1;
        public static final int ACTION_HOT = 2;
        public static final int ACTION_MINE = 3;

        @Override
        public boolean onPreExecute(Context context) {
            // Pull gestures show their own spinner, so the loading view appears only for loads
            // started in code.
            if (!isRefreshing) {
                showLoadingView();
            }
            return super.onPreExecute(context);
        }

        @Override
        public String doInBackground(Integer... integers) throws Exception {
            String value = ApiClient.getInstance(PictureListActivity.this.context).getPictures(activityId, integers[0], pageData.currentPageNum, pageData.perPageDataLimit);
            return TextUtils.isEmpty(value) ? StringUtil.EMPTY : value;
        }

        @Override
        public boolean onPostExecute(Context context, String s) {
            UploadPictureRoot uploadPictureRoot = JacksonUtil.getInstance().readValue(s, UploadPictureRoot.class);
            // An unsuccessful or unparsable response changes no list content, but the refresh and
            // loading state below still ends.
            if (uploadPictureRoot != null && uploadPictureRoot.isSuccess) {
                // A first empty page shows the empty view and disables pulling; during a pull the
                // existing list stays and a toast says there are no more pictures.
                if (uploadPictureRoot.pictures != null && uploadPictureRoot.pictures.size() > 0) {
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Pictures are appended, so every restart must clear the adapter first, as
                    // switchOrder and the refresh paths do.
                    adapter.addPictures(uploadPictureRoot.pictures);
                } else {
                    //没有数据的时候，直接显示空视图
                    if (!isRefreshing) {
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        ToastUtil.showToast(context, "亲，没有更多的照片了。");
                    }
                }
            }
            // Clearing pageBeforePullUp here keeps the advanced page after any pull-up whose load
            // succeeded, even one that returned no pictures.
            refreshView.onRefreshComplete();
            dimissLoadingView();
            isRefreshing = false;
            pageBeforePullUp = null;
            return super.onPostExecute(context, s);
        }

        @Override
        public boolean onError(Context context, Exception e) {
            // A failed pull-up steps back its page before the failure is shown.
            finishFailedRefresh();
            onLoadFailure(PictureListActivity.this);
            return super.onError(context, e);
        }
    }

    /**
     * One task class serves both delete and permission requests. The action is taken from the
     * execute argument in doInBackground and kept in a field, so onPostExecute, which runs after
     * it, knows which response it is parsing.
     */
    private final class PictureActionTask extends BaseAsyncTask<Context, Integer, String, String> {
        public static final int ACTION_DELETE = 1;
        public static final int ACTION_ZAN = 2;
        /**
         * Must be set before execute when the action is ACTION_DELETE.
         */
        public UploadPicture picture;
        public static final int ACTION_PERMISSION = 3;
        private int action;

        @Override
        public boolean onPreExecute(Context context) {
            return super.onPreExecute(context);
        }

        @Override
        public String doInBackground(Integer... integers) throws Exception {
            action = integers[0];
            if (action == ACTION_DELETE) {
                String value = ApiClient.getInstance(PictureListActivity.this.context).deletePicture(picture);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
            if (action == ACTION_PERMISSION) {
                // Asks for the permission of the current user's uid in this activity.
                String value = ApiClient.getInstance(PictureListActivity.this.context).getPicturePermission(application.currentUser.uid, activityId);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
            // A blank response, or an action matching neither branch, yields an empty string.
            return StringUtil.EMPTY;
        }

        @Override
        public boolean onPostExecute(Context context, String s) {
            if (action == ACTION_DELETE) {
                BaseRoot baseRoot = JacksonUtil.getInstance().readValue(s, BaseRoot.class);
                if (baseRoot != null && baseRoot.isSuccess) {
                    ToastUtil.showToast(context, "删除成功！");
                    // After a delete, the list is cleared and reloaded using the current order,
                    // starting again from the first page.
                    pageData.restoreMemento(pageCaretaker.getMemento());
                    adapter.clearPictures();
                    loadPictures(orderType);
                } else {
                    ToastUtil.showToast(context, "删除失败！");
                }
            }
            if (action == ACTION_PERMISSION) {
                // An empty response leaves the upload bar untouched instead of hiding it through
                // applyPermission.
                if (!TextUtils.isEmpty(s)) {
                    UploadPicPermission permission = JacksonUtil.getInstance().readValue(s, UploadPicPermission.class);
                    applyPermission(permission);
                }
            }
            return super.onPostExecute(context, s);
        }

        @Override
        public boolean onError(Context context, Exception e) {
            return super.onError(context, e);
        }
    }
}

/*
 * Shows the current user's health archive (name, avatar, disease count and constitution-test
 * state), all read from application.currentUser, and lets the user change the avatar. Row clicks
 * open other screens for a result, and onActivityResult routes each request code back to the
 * matching refresh. An avatar change takes one of two paths. A preset chosen in HeadImagePopup is
 * uploaded through AvatarUploader; an album pick goes to ZoomPhotoActivity for cropping, then
 * ApiClient uploads it on a background thread and the new URL is saved through userDao. Either
 * path posts message 2 (success) or 3 (failure) to the main-thread handler, which closes the popup
 * and loading view.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.ObserverManager;
import com.telvenor.PopWindowCallback;
import com.telvenor.R;
import com.telvenor.adapter.AvatarGridAdapter;
import com.telvenor.callback.HeadImageCallback;
import com.telvenor.manager.RelationSyncManager;
import com.telvenor.dao.TizhiRecordDao;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.model.user.HeadImageResponse;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.util.AvatarUploader;
import com.telvenor.util.DateUtil;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.DensityUtil2;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.DisplayOptionsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.StorageUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.ImageTextView;
import com.telvenor.widget.HFButton;

import java.io.File;
import java.sql.SQLException;

/**
 * 个人资料页
 */
public class MyHealthArchiveActivity extends BaseActivity implements PopWindowCallback {
    /**
     * Passed to DiseaseListActivity; its result case only breaks, so nothing is refreshed on
     * return.
     */
    public static final int REQUEST_DISEASE_LIST = 1001;
    /**
     * On RESULT_OK the user state is reset and the test panel is redrawn.
     */
    public static final int REQUEST_TIZHI_TEST = 2001;
    /**
     * On RESULT_OK only resetUserState runs; no view is redrawn here. These codes, 1002 and
     * HeadImagePopup.REQUEST_PICK_ALBUM (2) must stay distinct, since onActivityResult switches on
     * them.
     */
    public static final int REQUEST_REFRESH_USER = 2002;

    /**
     * 个人资料（基本信息）
     */
    @BindView(R.id.layout_my_profile_item)
    ImageTextView myProfileItemLayout;
    @BindView(R.id.layout_my_disease_item)
    ImageTextView myDiseaseItemLayout;
    /**
     * 个人头像
     */
    @BindView(R.id.img_user_header)
    ImageView userHeaderImageView;
    /**
     * 用户名
     */
    @BindView(R.id.text_user_name)
    TextView userNameTextView;
    /**
     * 已完成测试文本
     */
    @BindView(R.id.text_test_name)
    TextView testNameTextView;
    @BindView(R.id.text_test_time)
    TextView testTimeTextView;
    @BindView(R.id.layout_complete_test)
    RelativeLayout completeTestLayout;
    @BindView(R.id.layout_not_complete_test)
    RelativeLayout notCompleteTestLayout;
    @BindView(R.id.btn_professional_test)
    Button professionalTestButton;
    /**
     * Replaced on every avatar click and kept so the handler can dismiss it once an upload
     * finishes.
     */
    private HeadImagePopup headPopup;

    /**
     * Cleared when a cropped image returns.
     */
    private boolean headUploadPending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_health_archive);
        // Must run before initViews and initData, which dereference the injected view fields;
        // calling them earlier would hit null views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        // Converts 20dp to pixels for the current screen density, so the indent looks the same on
        // every screen.
        myProfileItemLayout.setPaddingLeft(DensityUtil2.dip2px(context, 20.0F));
        myDiseaseItemLayout.setPaddingLeft(DensityUtil2.dip2px(context, 20.0F));
        // The activity handles these clicks itself in onClick, dispatching on the view id.
        userHeaderImageView.setOnClickListener(this);
        myProfileItemLayout.setOnClickListener(this);
        myDiseaseItemLayout.setOnClickListener(this);
        if (application.currentUser == null) {
        }
    }

    private void initData() {
        loadUserName();
        loadHeadImage();
        refreshDiseaseCount();
        refreshTestState();
        // Paired with the unregister in onDestroy so the manager drops this activity when it is
        // destroyed.
        ObserverManager.getInstance().register(this);
    }

    /**
     * The context is cast to FragmentActivity, so any other kind of context throws
     * ClassCastException; the result goes to that activity with the given request code.
     */
    public static void start3(Context context, int request) {
        Intent intent = new Intent(context, MyHealthArchiveActivity.class);
        ((FragmentActivity) context).startActivityForResult(intent, request);
    }


    /**
     * The result is delivered to the fragment's onActivityResult rather than to its host activity.
     */
    public static void start2(Fragment host, int request) {
        Intent intent = new Intent(host.getActivity(), MyHealthArchiveActivity.class);
        host.startActivityForResult(intent, request);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_my_profile_item:
                //用户信息未完善时不跳转
                if (TextUtils.isEmpty(application.currentUser.birthday) || application.currentUser.birthday.equals("0")) {
                    return;
                }
                Intent perfectIntent = new Intent(context, PerfectUserInfoActivity.class);
                perfectIntent.putExtra("role_status", "IS_UPD_USER_INFO");
                perfectIntent.putExtra("is_show_header_panel", false);
                // A negative request code makes Android treat this like startActivity, so no
                // result comes back here.
                startActivityForResult(perfectIntent, -1);
                break;
            case R.id.layout_my_disease_item:
                DiseaseListActivity.startForResult(this, com.telvenor.application.TelvenorApplication.getInstance().getCurrentUser(), REQUEST_DISEASE_LIST);
                break;
            case R.id.img_user_header:
                // A fresh popup is never showing, so toggle on it always opens rather than closes.
                headPopup = new HeadImagePopup();
                headPopup.toggle(userHeaderImageView);
                break;
        }
    }

    @Override
    public void loadHeadImage() {
        // Posted to the view's queue so it runs on the UI thread once the view is attached; an
        // empty head_image leaves the current drawable in place.
        userHeaderImageView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(application.currentUser.head_image)) {
                    imageLoader.displayImage(application.currentUser.head_image, userHeaderImageView, DisplayOptionsUtil
                            .getInstance().getRoundedOptions(10));
                }
            }
        });
    }

    @Override
    public void loadUserName() {
        userNameTextView.post(new Runnable() {
            @Override
            public void run() {
                // The name is inserted into the string resource and the result is parsed as HTML,
                // so the resource can carry markup around it.
                userNameTextView.setText(Html.fromHtml(getString(R.string.text_my_profile_info, application.currentUser.name)));
            }
        });
    }

    @Override
    public void refreshTestState() {
        // Exactly one of the two test layouts is visible: the "not tested" panel with a start
        // button, or the result panel.
        if (!application.currentUser.isTestTizhi()) {
            notCompleteTestLayout.setVisibility(View.VISIBLE);
            completeTestLayout.setVisibility(View.GONE);
            if (professionalTestButton != null) {
                professionalTestButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TizhiEntranceActivity.class);
                        intent.putExtra("home_init", false);
                        startActivityForResult(intent, REQUEST_TIZHI_TEST);
                    }
                });
            }

        } else {
            completeTestLayout.setVisibility(View.VISIBLE);
            notCompleteTestLayout.setVisibility(View.GONE);
            String testNameStr = context.getString(R.string.text_my_test_name_and_result, "体质测试", application.currentUser.getTizhiName());
            testNameTextView.setText(Html.fromHtml(testNameStr));
            // The test time is read from the local record store by uid; when it is empty, the time
            // text keeps whatever it showed before.
            String dateStr = TizhiRecordDao.getInstance().getTestTime(application.currentUser.uid);
            if (!TextUtils.isEmpty(dateStr)) {
                // The stored date string is converted to milliseconds and reformatted with
                // Constant.dateFormat10 for display.
                long time = DateUtil.toMillis(dateStr);
                String timeStr = context.getString(R.string.text_my_test_time, DateUtil.format(time, Constant.dateFormat10));
                testTimeTextView.setText(timeStr);
            }
            if (completeTestLayout != null) {
                // Tapping the result opens TizhiActivity in retest mode, carrying the user's name,
                // gender, constitution and source.
                completeTestLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TizhiActivity.class);
                        //姓名
                        intent.putExtra("name", application.currentUser.name);
                        String genderStr = application.currentUser.gender;
                        //体质来源
                        intent.putExtra("tizhiSource", application.currentUser.tizhi_source);
                        //体质标识
                        intent.putExtra("bundleKey", RelationSyncManager.getInstance().getBundleKey(application.currentUser.uid,
                                "-1"));
                        //体质
                        intent.putExtra("tizhiKey", application.currentUser.tizhi);
                        //性别
                        intent.putExtra("genderKey", genderStr);
                        intent.putExtra("retestTizhi", true);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void refreshDiseaseCount() {
        // Zero or a negative count clears the info text instead of showing a number.
        if (application.currentUser.getDiseaseCount() > 0) {
            myDiseaseItemLayout.setInfoText(String.format(getString(R.string.disease_count_info),
                    String.valueOf(application.currentUser.getDiseaseCount())));
        } else {
            myDiseaseItemLayout.setInfoText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DISEASE_LIST:
                break;
            case REQUEST_TIZHI_TEST:
                if (resultCode == Activity.RESULT_OK) {
                    application.resetUserState();
                    refreshTestState();
                }
                break;
            case HeadImagePopup.REQUEST_PICK_ALBUM:
                // openCropper returns without doing anything when data is null, for example when
                // the picker was cancelled.
                openCropper(data);
                break;
            case 1002://裁剪图片返回
                // The loading view is shown first so that every outcome of onCropped, including
                // the failure message 3, ends with it dismissed by the handler.
                showLoadingView();
                headUploadPending = false;
                // resultCode is not checked. A null intent yields an empty path, which onCropped
                // turns into failure message 3.
                onCropped(getPickedPath(data));
                break;
            case REQUEST_REFRESH_USER:
                if (resultCode == RESULT_OK) {
                    application.resetUserState();
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().unregister(this);
    }

    public void uploadHeadImage(final Activity activity, final String path) {
        // Offline, only a toast is shown: no loading view appears and the popup stays open.
        if (NetworkUtil.isConnected(activity)) {
            showLoadingView();
            AvatarUploader.upload(activity, path, relation, application, false, false,
                    new HeadImageCallback() {
                        @Override
                        public void onComplete(String data) {
                            // An empty callback result counts as failure; otherwise the returned
                            // value is posted as a success message.
                            if (TextUtils.isEmpty(data)) {
                                handler.sendEmptyMessage(3);
                            } else {
                                sendImageMessage(data);
                            }
                        }
                    }
            );
        } else {//没网不传
            ToastUtil.show(activity, getString(R.string.no_internet_connect_hint));
        }
    }

    /**
     * A Handler built without a looper binds to the creating thread's looper, here the main
     * thread, so messages from upload threads are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While the handling thread is interrupted the message is skipped, though it still
            // reaches super.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1://定位服务
                        promptLocationSettings();
                        break;
                    case 2://头像上传成功
                        onHeadPopupDone();
                        showUploadSuccess();
                        break;
                    case 3://头像上传失败
                        onHeadPopupDone();
                        DialogUtil.showUploadFailDialog(MyHealthArchiveActivity.this, null);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Shared by the success and failure paths so the popup and loading view are closed in both.
     */
    private void onHeadPopupDone() {
        if (headPopup != null) {
            headPopup.dismissPopup();
        }
        dimissLoadingView();
    }

    private void promptLocationSettings() {
        DialogUtil.showLocationSettings(this,
                new AlertDialogFragment.AlertActionListener() {
                    @Override
                    public void onAction(Bundle args, String name, int index) {
                        // Only the first dialog action opens the system location settings; other
                        // indexes do nothing.
                        if (index == 0) {
                            startActivity(new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }
                });
    }

    private void showUploadSuccess() {
        // Notifies the registered observers first, then confirms with a toast.
        ObserverManager.getInstance().notifyObservers(false, true, false, false);
        ToastUtil.show(context,
                getString(R.string.upload_head_image_success));

    }


    private void sendImageMessage(String path) {
        Bundle args = new Bundle();
        args.putString("headImagePath", path);
        // obtainMessage reuses a pooled message already targeted at this handler, so this can be
        // called from the upload thread.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.setData(args);
        handler.sendMessage(message);
    }

    /**
     * 以指定的路径为图片文件上传到服务器端
     *
     * @param filePath 文件路径
     */
    public void uploadImageFile(final String filePath) {
        // A new thread per upload keeps the blocking network call off the main thread.
        new Thread(new Runnable() {
            public void run() {
                String back = StringUtil.EMPTY;
                if (StringUtil.isEmpty(filePath)) {
                    handler.sendEmptyMessage(3);
                    return;
                }
                // Blocks until the server answers; the response is parsed and saved on this same
                // background thread.
                back = ApiClient.getInstance(context).uploadHeadImage(filePath, StringUtil.EMPTY);
                handleUploadResponse(back);
            }

        }).start();
    }

    private void handleUploadResponse(String back) {
        if (!StringUtil.isEmpty(back)) {
            HeadImageResponse response = parseHeadImageResponse(back);
            // Only a successful response updates the user. Any path that does not reach the return
            // below falls through to failure message 3: an empty body, an unsuccessful response,
            // or a SQLException.
            if (response.getSuccess()) {//上传成功
                application.currentUser.head_image = response.getHeadimg();
                try {
                    // Persists the new avatar URL; the returned row count decides between success
                    // and failure in handleSaveResult.
                    int effectCount = application.userDao.update(application.currentUser);
                    handleSaveResult(effectCount, application.currentUser.head_image);
                    return;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        handler.sendEmptyMessage(3);
    }


    private HeadImageResponse parseHeadImageResponse(String back) {
        return JacksonUtil.getInstance().readValue(back, HeadImageResponse.class);
    }

    /**
     * 保存完以后的操作
     */
    private void handleSaveResult(int affectCount, String url) {
        // Zero updated rows means the user record was not saved, so this is reported as a failed
        // upload.
        if (affectCount <= 0) {
            handler.sendEmptyMessage(3);
        } else {
            sendImageMessage(url);
        }
    }


    /**
     * 打开裁剪图片的Activity
     */
    private void openCropper(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        Intent intent = new Intent(this, ZoomPhotoActivity.class);
        intent.setData(uri);
        // The cropped result comes back under request code 1002 in onActivityResult.
        startActivityForResult(intent, 1002);
    }


    /**
     * 图片裁剪完后回调的方法
     *
     * @param filePath 图片路径
     */
    private void onCropped(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            handler.sendEmptyMessage(3);
        } else {
            uploadImageFile(filePath);
        }
    }


    private String getPickedPath(Intent data) {
        String path = StringUtil.EMPTY;
        if (data != null) {
            String picName = data.getStringExtra("picname");
            // The cropper returns only a file name, which is joined to the image directory; for
            // example, picname "a.jpg" becomes getImageDir() + "/a.jpg".
            path = StorageUtil.getImageDir() + File.separator + picName;
        }
        return path;
    }


    /**
     * Popup anchored under the avatar that offers a grid of preset avatars and a button for
     * choosing from the album.
     */
    public class HeadImagePopup extends PopupWindow {
        private View popupView;
        private HFButton albumButton;
        private int popupWidth;

        public HeadImagePopup() {
            super(MyHealthArchiveActivity.this);
            this.popupView = LayoutInflater.from(MyHealthArchiveActivity.this)
                    .inflate(R.layout.popup_window_modify_head_portrait, null);
            initViews();
            bindListeners(MyHealthArchiveActivity.this);
            // Width is the display width minus 58dp; for example, a 1080px screen at density 3
            // gives 1080 - 174 = 906px.
            popupWidth = getWindowManager().getDefaultDisplay().getWidth();
            setContentView(popupView);
            setWidth(popupWidth
                    - DensityUtil.dip2px(context, 58));
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup receives touches and key events; outside touches are not sent
            // to it.
            setFocusable(true);
            setOutsideTouchable(false);
            update();
            setBackgroundDrawable(new ColorDrawable(context
                    .getResources().getColor(R.color.translucence)));
        }

        /**
         * 填充弹窗内容
         */
        private void initViews() {
            albumButton = (HFButton) popupView
                    .findViewById(R.id.btn_choose_picture_from_album);
            initGrid();
        }

        private void initGrid() {
            GridView gridView = (GridView) popupView.findViewById(R.id.grid_head_image_grid_view);
            // The adapter shows Constant.defaultHeadImages, and a tapped position is mapped to an
            // asset in onHeadPresetPicked.
            int defaultHeadImage[] = Constant.defaultHeadImages;
            gridView.setAdapter(new AvatarGridAdapter(context, defaultHeadImage, imageLoader));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onHeadPresetPicked(position);
                }
            });
        }

        private void onHeadPresetPicked(int position) {
            switch (position) {
                case 0:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_1.jpg");
                    break;
                case 1:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_2.jpg");
                    break;
                case 2:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_3.jpg");
                    break;
                case 3:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_4.jpg");
                    break;
                case 4:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_5.jpg");
                    break;
                case 5:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_6.jpg");
                    break;
                case 6:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_7.jpg");
                    break;
                case 7:
                    uploadHeadImage(MyHealthArchiveActivity.this,
                            "assets://head_8.jpg");
                    break;
            }
        }

        /**
         * 添加监听器
         */
        private void bindListeners(Activity activity) {
            albumButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The picker is launched first, then the popup is closed at once, without
                    // waiting for the result.
                    pickFromAlbum();
                    dismissPopup();
                }
            });

        }

        /**
         * 关闭popup窗口
         */
        public void dismissPopup() {
            if (this.isShowing()) {
                this.dismiss();
            }
        }


        /**
         * 从本地相册文本获取图片
         */
        private void pickFromAlbum() {
            Intent intent = new Intent();
            // 开启Pictures画面Type设定为image
            intent.setType("image/*");
            // 使用Intent.ACTION_GET_CONTENT这个Action
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 返回选中图片URI
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 取得相册中的图片
            startActivityForResult(intent, REQUEST_PICK_ALBUM);
        }


        public void toggle(View btnLayout) {
            if (this.isShowing()) {
                this.dismissPopup();
            } else { // 弹窗在中间位置显示
                // Centres the popup under the anchor; for example, a 200px anchor and a 906px
                // popup give 100 - 453 = -353, shifting the popup left.
                int xOffset = btnLayout.getWidth() / 2 - getWidth() / 2;
                showAsDropDown(btnLayout, xOffset, 0);
            }

        }

        /**
         * A compile-time constant, which is why a non-static inner class may declare it as static.
         */
        public static final int REQUEST_PICK_ALBUM = 2;

    }
}

/*
 * Lets the user bind or unbind share accounts for the SINA, QZONE and TENCENT platforms through
 * the Umeng social service, with one check box per platform. A click starts OAuth for an
 * unauthorized platform, or opens a confirm dialog for an authorized one. Confirming calls
 * deleteOauth, and deleteOauthListener then re-syncs every box from ShareAuthUtil. A successful
 * OAuth checks the box and, when the current user's email has an address form, fetches the
 * platform profile and posts it to the server in UserPlatformBindTask. socialService and the
 * single confirmDialog are shared by these paths, so onCreate must set them up before any click.
 */
package com.telvenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.ConfirmDialogFragment2;
import com.telvenor.model.ServerResponse;
import com.telvenor.model.UserPlatformInfo;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ChannelUtil;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareAuthUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlindSharePlatformActivity extends BaseActivity implements
        View.OnClickListener, ActionDialogFragment.ActionListener {
    private static final String pageTitle = "绑定分享账号页面";
    private static final String TAG = LogUtil.getTag(BlindSharePlatformActivity.class);

    UMSocialService socialService;
    CheckBox sinaCheck;
    CheckBox qzoneCheck;
    CheckBox tencentCheck;
    Context activityContext;
    ConfirmDialogFragment2 confirmDialog;

    /**
     * Treats an OAuth result as success only when the returned bundle has a non-empty "uid".
     * Start, error and cancel do nothing, so the box keeps the state it had before the click.
     */
    SocializeListeners.UMAuthListener authListener = new SocializeListeners.UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                Toast.makeText(BlindSharePlatformActivity.this, "授权成功.",
                        Toast.LENGTH_SHORT).show();
                setBindState(platform, true);
                // The profile is fetched and sent to the server only when the current user's email
                // matches Patterns.EMAIL_ADDRESS; otherwise only the check box changes.
                Pattern pattern = Patterns.EMAIL_ADDRESS;
                Matcher matcher = pattern.matcher(application.currentUser.email);
                if (matcher.matches()) {
                    fetchPlatformInfo(activityContext, platform);
                }
            } else {
                Toast.makeText(BlindSharePlatformActivity.this, R.string.authorization_failed,
                        Toast.LENGTH_SHORT).show();
                setBindState(platform, false);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Runs after deleteOauth finishes, whatever the status, and re-reads every box from the stored
     * auth state instead of unchecking just the one platform.
     */
    SocializeListeners.SocializeClientListener deleteOauthListener =
            new SocializeListeners.SocializeClientListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(int status, SocializeEntity entity) {
                    updateCheckBoxes();
                }
            };
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blindplatform);
        AnalyticsUtil.init(this);
        activityContext = this;
        confirmDialog = new ConfirmDialogFragment2();
        // The service is keyed by the package name, and the QZONE SSO handler is registered on its
        // config before any OAuth can start from onClick.
        socialService = UMServiceFactory.getUMSocialService(getPackageName());

        socialService.getConfig().setSsoHandler(
                new QZoneSsoHandler(BlindSharePlatformActivity.this, "YOUR_QQ_APP_ID",
                        "YOUR_QQ_APP_KEY"));

        sinaCheck = (CheckBox) findViewById(R.id.sina_is_check);
        // On the "Android033" channel the SINA row and its box are hidden, and the TENCENT row
        // takes the first-item background because it then heads the list.
        if(ChannelUtil.getChannel(context, "UMENG_CHANNEL").equals("Android033")) {
        	findViewById(R.id.layout_list_sina).setVisibility(View.GONE);
        	findViewById(R.id.layout_list_tencent).setBackgroundResource(R.drawable.listview_item_first_bg);
        	sinaCheck.setVisibility(View.GONE);
        }
        
        qzoneCheck = (CheckBox) findViewById(R.id.qzone_is_check);
        tencentCheck = (CheckBox) findViewById(R.id.tengxun_is_check);
        // Runs last because it reads all three boxes, which must already be bound to their views.
        updateCheckBoxes();
    }

    /**
     * Sets each box's checked state from ShareAuthUtil, then styles it. An unchecked box shows the
     * bind label at a width of 80 dp converted to pixels. A checked box shows no text at a width
     * of 42, which setWidth takes as raw pixels. When TENCENT is authorized,
     * ShareAuthUtil.refreshAuth is also called for it on every sync, including the one after an
     * unbind.
     */
    private void updateCheckBoxes() {
        ShareAuthUtil.syncCheckBoxes(this, sinaCheck, qzoneCheck, tencentCheck);
        if(ShareAuthUtil.isAuthorized(this,SHARE_MEDIA.TENCENT)){
        	ShareAuthUtil.refreshAuth(this, SHARE_MEDIA.TENCENT);
        }
        if (!sinaCheck.isChecked()) {
            sinaCheck.setText(R.string.immediatelybinding);
            sinaCheck.setWidth(DensityUtil.dpToPx(this, 80));
        } else {
            sinaCheck.setText("");
            sinaCheck.setWidth(42);
        }
        if (!qzoneCheck.isChecked()) {
            qzoneCheck.setText(R.string.immediatelybinding);
            qzoneCheck.setWidth(DensityUtil.dpToPx(this, 80));
        } else {
            qzoneCheck.setText("");
            qzoneCheck.setWidth(42);
        }
        if (!tencentCheck.isChecked()) {
            tencentCheck.setText(R.string.immediatelybinding);
            tencentCheck.setWidth(DensityUtil.dpToPx(this, 80));
        } else {
            tencentCheck.setText("");
            tencentCheck.setWidth(42);
        }
    }

    /**
     * Asks socialService for the profile of the just-authorized platform. When the map holds a
     * uid, it copies uid, platform name, profile_image_url and screen_name into a UserPlatformInfo
     * and starts UserPlatformBindTask with it. A null map or a missing uid ends the flow with no
     * message.
     */
    protected void fetchPlatformInfo(Context context, final SHARE_MEDIA platform) {
        socialService.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                if (info == null) {
                    return;
                }
                LogUtil.d(TAG, info.toString());
                if (info.get("uid") != null) {
                    UserPlatformInfo userPlatformInfo = new UserPlatformInfo();
                    // Concatenating with "" turns any uid type into a string, so a numeric 12345
                    // becomes "12345". The icon and nickname are cast, so they must already be
                    // strings.
                    userPlatformInfo.userId = "" + info.get("uid");
                    userPlatformInfo.platform = platform.toString();
                    userPlatformInfo.userIcon = (String) info.get("profile_image_url");
                    userPlatformInfo.nickName = (String) info.get("screen_name");

                    UserPlatformBindTask updateTask =
                            (UserPlatformBindTask) getLastNonConfigurationInstance();

                    // A fresh task is built for each fetch and run with this activity as its host.
                    UserPlatformBindTask task = new UserPlatformBindTask(userPlatformInfo);
                    task.attach(BlindSharePlatformActivity.this);
                    task.execute(BlindSharePlatformActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The check box has already toggled itself; toggling back keeps the old state
        // until the auth or unbind result updates it.
        switch (v.getId()) {
            // After the self-toggle, isChecked is the state the user asked for: checked means
            // bind, unchecked means unbind. Each action runs only when that differs from the
            // stored auth. When they already agree, nothing starts and the box is just restored.
            case R.id.sina_is_check:
                if (sinaCheck.isChecked()) {
                    if (!ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.SINA)) {
                        socialService.doOauthVerify(BlindSharePlatformActivity.this, SHARE_MEDIA.SINA, authListener);
                    }
                } else {
                    if (ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.SINA)) {
                        unbindPlatform(SHARE_MEDIA.SINA);
                    }
                }
                sinaCheck.toggle();
                break;
            case R.id.qzone_is_check:
                if (qzoneCheck.isChecked()) {
                    if (!ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.QZONE)) {
                    	socialService.doOauthVerify(BlindSharePlatformActivity.this, SHARE_MEDIA.QZONE, authListener);
                    }
                } else {
                    if (ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.QZONE)) {
                        unbindPlatform(SHARE_MEDIA.QZONE);
                    }
                }
                qzoneCheck.toggle();
                break;
            case R.id.tengxun_is_check:
                if (tencentCheck.isChecked()) {
                    if (!ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.TENCENT)) {
                    	socialService.doOauthVerify(BlindSharePlatformActivity.this, SHARE_MEDIA.TENCENT, authListener);
                    }
                } else {
                    if (ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.TENCENT)) {
                        unbindPlatform(SHARE_MEDIA.TENCENT);
                    }
                }
                tencentCheck.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * Sets one platform's box to the OAuth result. Only a checked box is restyled to empty text
     * and width 42, so after a failure the box keeps its earlier label and width. Any other
     * platform falls to default and changes nothing.
     */
    public void setBindState(SHARE_MEDIA platform, boolean bindstate) {
        switch (platform) {
            case SINA:
                sinaCheck.setChecked(bindstate);
                if (sinaCheck.isChecked()) {
                    sinaCheck.setText("");
                    sinaCheck.setWidth(42);
                }
                break;
            case QZONE:
                qzoneCheck.setChecked(bindstate);
                if (qzoneCheck.isChecked()) {
                    qzoneCheck.setText("");
                    qzoneCheck.setWidth(42);
                }
                break;
            case TENCENT:
                tencentCheck.setChecked(bindstate);
                if (tencentCheck.isChecked()) {
                    tencentCheck.setText("");
                    tencentCheck.setWidth(42);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets the shared ApiClient in onPrepare and calls bindUserPlatform with the profile in
     * runInBackground. In onResult it parses the reply as a ServerResponse and shows its msg in a
     * long toast, or shows nothing when parsing yields null.
     */
    class UserPlatformBindTask extends
            BaseAsyncTask<BlindSharePlatformActivity, BlindSharePlatformActivity, String, String> {
        UserPlatformInfo info;
        ApiClient apiClient;

        public UserPlatformBindTask(UserPlatformInfo info) {
            this.info = info;
        }

        @Override
        public boolean onPrepare(BlindSharePlatformActivity host) {
            apiClient = ApiClient.getInstance(host);
            return true;
        }

        @Override
        public String runInBackground(BlindSharePlatformActivity... hosts) throws Exception {
            return apiClient.bindUserPlatform(info);
        }

        @Override
        public boolean onResult(BlindSharePlatformActivity host, String response) {
            ServerResponse result =
                    JacksonUtil.getInstance().readValue(response, ServerResponse.class);
            if (result != null) {
                Toast.makeText(host, result.msg, Toast.LENGTH_LONG).show();
            }
            return true;
        }
    }

    /**
     * Removes the stored auth of each platform that ShareAuthUtil reports as authorized, including
     * DOUBAN, which has no box on this screen. The boxes are not re-synced here.
     */
    public void noteFragmentStateNotSaved() {
        if (ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.SINA)) {
            ShareAuthUtil.deleteAuth(this, SHARE_MEDIA.SINA);
        }
        if (ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.QZONE)) {
            ShareAuthUtil.deleteAuth(this, SHARE_MEDIA.QZONE);
        }
        if (ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.TENCENT)) {
            ShareAuthUtil.deleteAuth(this, SHARE_MEDIA.TENCENT);
        }
        if (ShareAuthUtil.isAuthorized(this, SHARE_MEDIA.DOUBAN)) {
            ShareAuthUtil.deleteAuth(this, SHARE_MEDIA.DOUBAN);
        }
    }

    /**
     * Shows the shared confirm dialog as non-cancelable. The platform is stored under
     * "General_Key" so that OnActionTaken can read back which account to unbind.
     */
    private void unbindPlatform(SHARE_MEDIA platform) {
        confirmDialog.cancelable = false;
        confirmDialog.message = "确定要解绑吗?";
        Bundle bundle = new Bundle();
        bundle.putSerializable("General_Key", platform);
        confirmDialog.setArguments(bundle);
        confirmDialog.show(getSupportFragmentManager(), ConfirmDialogFragment2.TAG);
    }

    /**
     * Called when the confirm dialog's action is taken. It deletes the OAuth of the platform saved
     * in the arguments, and deleteOauthListener then refreshes the boxes. Null arguments do
     * nothing.
     */
    @Override
    public void OnActionTaken(Bundle arguments, String fragmentTag) {
        if (arguments != null) {
            SHARE_MEDIA platform = (SHARE_MEDIA) arguments.getSerializable("General_Key");
            socialService.deleteOauth(this, platform, deleteOauthListener);
        }
    }

    @Override
    protected void onResume() {
        // Page timing under pageTitle starts here before super.onResume and ends in onPause before
        // super.onPause.
        AnalyticsUtil.onPageStart(this, pageTitle);
        super.onResume();
    }

    @Override
    protected void onPause() {
        AnalyticsUtil.onPageEnd(this, pageTitle);
        super.onPause();
    }

}

/*
 * Shows a share page for one entry passed in the launching intent, turns it into plain share text,
 * and lets the user send that text through a share dialog, an SMS composer or the clipboard, or
 * open the comment screen. onCreate must run first, because it fills shareText, the clipboard, the
 * WeChat API and the social service that onClick later uses. initShareService gets a
 * UMSocialService keyed by the entry title and fills the two count views through updateCounts. It
 * does so at once when the entity is already initialized, or later from the init callback.
 * onResume and onPause bracket page analytics under one page name.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.R;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.model.YijiDataAll;
import com.telvenor.util.AnalyticsUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 宜忌分享 
 */
public class AlertShareActivity extends FragmentActivity implements View.OnClickListener,ActionDialogFragment.ActionListener{
	
	private static final String SHARE_PAGE_NAME ="宜忌分享页面";
	
    /**
     * Entry read from the "yijidata" extra; its yiji field selects which format string builds
     * shareText.
     */
    YijiDataAll yijiData;
    String shareText;
    IWXAPI wxApi;
    UMSocialService shareService;
    //所需展示的内容text,剪贴板
    static String yiText;
    static String jiText;
    ClipboardManager clipboard;
    Context mContext;
    
    ShareCountViews countViews;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	AnalyticsUtil.onActivityCreate(this);
    	
    	setContentView(R.layout.sharepagefit);
    	mContext=this;
    	// The extra must be present, since yijiData is dereferenced right after without a check.
    	yijiData=(YijiDataAll) getIntent().getSerializableExtra("yijidata");
    	yiText= getString(R.string.yi);
    	jiText= getString(R.string.ji);
    	//显示内容过滤html标签
    	if(yijiData.yiji.equals("yi")){
    		// Any yiji value other than "yi" falls to the ji format. Title and desc fill the
    		// placeholders, then every run from '<' to the next '>' is removed, so "<b>Move</b>
    		// house" becomes "Move house".
    		shareText= String.format(yiText,yijiData.title,yijiData.desc).replaceAll("<[^>]*>", "");
    	}else{
    		shareText= String.format(jiText,yijiData.title,yijiData.desc).replaceAll("<[^>]*>", "");
    		
    	}
    	clipboard=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    	//wx api 激活
    	wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	// registerApp is called only when the WeChat client is installed; otherwise the API object
    	// is created but left unregistered.
    	if(wxApi!=null&&wxApi.isWXAppInstalled()){
    		wxApi.registerApp("YOUR_WECHAT_APP_ID");
    	}
    	//初始化分享计数控件
    	TextView shareCountView = ((TextView) findViewById(R.id.sharesnsNumber));
        TextView commentCountView = ((TextView) findViewById(R.id.commentNumber));
        countViews = new ShareCountViews(shareCountView,commentCountView);
    	// Must follow the creation of countViews, because initShareService may write counts into
    	// those views immediately.
    	shareService=initShareService(this, countViews, yijiData.title);
    	SocializeConfig config = SocializeConfig.getSocializeConfig();
        shareService.setConfig(config);
    }

	@Override
	public void onClick(View v) {
		// Cancel, SMS and copy close the page after acting, while the share dialog and comments
		// keep it open.
		int Id=v.getId();
		if(Id==R.id.btn_cancel){
			finish();
		}else if(Id==R.id.sharesns){
			new ShareDialogFragment.ShareBuilder(mContext).setText(shareText).
			setUrl(com.telvenor.BuildConfig.url("http://m.share.example")).build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
			
			
		} else if (Id == R.id.sharesms) {
			// An empty smsto: URI opens the messaging app with no recipient, and sms_body prefills
			// the text.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			smsIntent.putExtra("sms_body", shareText);
			startActivity(smsIntent);
			finish();
		} else if (Id == R.id.copyyiji) {
			clipboard.setText(shareText);
			Toast.makeText(this, R.string.clipboard, Toast.LENGTH_LONG).show();
			finish();
		}else if(Id==R.id.comment){
			shareService.openComment(this,false);
		}

	}
	
	/**
	 * Reuses the service for shareId. If its entity is not yet initialized, counts arrive
	 * asynchronously through onComplete; otherwise they are read from the cached entity right
	 * away.
	 */
	protected static UMSocialService initShareService(final Context context,final ShareCountViews views,String shareId) {
        // 获取分享服务
        final UMSocialService controller = UMServiceFactory
                .getUMSocialService(shareId);

        if (!controller.getEntity().mInitialized) {
        	controller.initEntity(context, new SocializeListeners.SocializeClientListener(){
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int status, SocializeEntity entity) {
                    updateCounts(views, entity);
                }
            });
        } else {
            updateCounts(views, controller.getEntity());
        }

       
        return controller;
    }

    /**
     * Static synchronized, so the callback and a direct call cannot interleave their two setText
     * calls; a null entity leaves both views unchanged.
     */
    private static synchronized void updateCounts(ShareCountViews view, SocializeEntity entity) {
        if(entity != null){
            view.commentCountView.setText(String.valueOf(entity.getCommentCount()));
            view.shareCountView.setText(String.valueOf(entity.getShareCount()));
        }
        
    }

    /**
     * Pairs the share-count and comment-count views so that the static helpers can update them
     * without the activity instance.
     */
    private static class ShareCountViews{

        public ShareCountViews(TextView shareCountView,TextView commentCountView){
            this.shareCountView = shareCountView;
            this.commentCountView = commentCountView;
        }
        
        TextView shareCountView;
        TextView commentCountView;
    }
    
    
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Ends the page timing begun in onResume; both calls use SHARE_PAGE_NAME so the pair
    	// matches.
    	AnalyticsUtil.onPageEnd(this, SHARE_PAGE_NAME);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	AnalyticsUtil.onPageStart(this, SHARE_PAGE_NAME);
    }
    
    /**
     * Appends the current epoch milliseconds, and a null message yields just the number.
     */
    private String appendTimestamp(String message) {
        return message == null ? String.valueOf(System.currentTimeMillis())
                : message + System.currentTimeMillis();
    }
    private static final int MAX_SHARE_TEXT_LENGTH = 150;

	/**
	 * Required by ActionDialogFragment.ActionListener; no action is handled here.
	 */
	@Override
	public void OnActionTaken(Bundle extras, String tag) {
		
		
	}
}

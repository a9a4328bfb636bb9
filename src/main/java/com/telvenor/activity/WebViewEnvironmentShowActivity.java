/*
 * Shows the detail page of one method in a WebView, loaded from the "url" extra through the same
 * delayed openUrl-to-messageHandler flow as the list screen, plus a button that marks the method
 * solved. onCreate sets the button from PlanManager2: disabled if the method is already solved,
 * active if it is in the plan, hidden otherwise. Pressing it disables the button and runs
 * MarkSolvedTask. That task's result either restyles the button as solved, records the status in
 * PlanManager2 and sets dataUpdated, or enables the button again. Leaving by the back key or the
 * left button returns dataUpdated to the caller as the upd_ok extra.
 */
package com.telvenor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.manager.PlanManager2;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.ResultSuccess;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.HFButton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewEnvironmentShowActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = LogUtil.makeLogTag(WebViewEnvironmentShowActivity.class);
	/**
	 * Static, so it is shared by all instances. It keeps the bare prefix until onReceivedTitle
	 * appends the page title, and onResume and onPause report under it.
	 */
	private static String pageName = "网页-";
	public static final String EXTRA_CAN_GO_BACK = "isCanGoBack";

	WebView webView;
	LinearLayout loadingLayout;
	Context context;

	/**
	 * Never assigned in this class, so it stays null and onReceivedTitle always uses the page's
	 * own title.
	 */
	String title;
	String url;
	Bundle savedState;
	Map<String, String> headers;
	private boolean canGoBack = false;
	/**
	 * Comes from the tunning_method_id extra. It is used both for the button state lookup and as
	 * the id MarkSolvedTask submits.
	 */
	String methodId;
	String planId;
	HFButton solveButton;
	LinearLayout buttonLayout;

	private static final int MSG_SHOW_LOADING = 1000;
	private static final int MSG_HIDE_LOADING = 1001;
	private static final int MSG_LOAD_ERROR = 1002;
	private static final int MSG_LOAD_ERROR_RECEIVED = 1003;
	private static final int MSG_LOAD_URL = 1004;

	/**
	 * Set only after a successful mark-solved result, and sent back as upd_ok so the caller knows
	 * to reload.
	 */
	boolean dataUpdated =false;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		AnalyticsUtil.init(this);
		setContentView(R.layout.webviewenvironmentshow);
		context = this;
		headers = new HashMap<String, String>();
		// Formatted once from the access token; headersFor attaches it only to same-host URLs.
		headers.put("Authorization", String.format("OAuth2 %s", application.userPrefs.getAccessToken()));
		methodId = getIntent().getStringExtra("tunning_method_id");
		planId = getIntent().getStringExtra("planId");
		url = getIntent().getStringExtra("url");
		canGoBack = getIntent().getBooleanExtra(EXTRA_CAN_GO_BACK, false);
		final TextView titleView = (TextView)findViewById(R.id.text_title_scene);

		loadingLayout = (LinearLayout)findViewById(R.id.layout_loading);
		buttonLayout = (LinearLayout)findViewById(R.id.linear_button);
		webView = (WebView) findViewById(R.id.webView);
		solveButton = (HFButton)findViewById(R.id.btn_methods_check);
		solveButton.setOnClickListener(this);
		// The solved check is made before the plan check. A method that is neither solved nor in
		// the plan gets no button at all.
		if(PlanManager2.getInstance().isMethodSolved(planId,methodId)){
			solveButton.setText("已解决");
			solveButton.setEnabled(false);
			solveButton.setBackgroundResource(R.drawable.bt_gray_border_dull_gray);
			solveButton.setTextColor(getResources().getColor(R.color.black_1));
		}else if(PlanManager2.getInstance().isMethodInPlan(planId,methodId)){
			solveButton.setText("标记为已解决");
			solveButton.setEnabled(true);
			solveButton.setBackgroundResource(R.drawable.btn_green);
			solveButton.setTextColor(getResources().getColor(R.color.white_1));
		}else{
			buttonLayout.setVisibility(View.GONE);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts can call android.openWirelessSettings().
		webView.addJavascriptInterface(new WirelessSettingsBridge(), "android");
		webSettings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String t) {
				super.onReceivedTitle(view, title);
				// 如果有 Title 数据，优先使用
				if (TextUtils.isEmpty(title)) {
					// Runs for every title received, since title is always empty here. Because
					// pageName is static, the next onPause and onResume report the new name.
					pageName = "网页-" + t;
					titleView.setText(t);
				}
			}
		});
		webView.setScrollBarStyle(0);
		// Consuming every long click suppresses the WebView's default long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		loadPage(savedInstanceState);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	/**
	 * Same flow as the list screen: followed links are routed through openUrl, and saved WebView
	 * state is restored in place of a fresh load.
	 */
	public void loadPage(Bundle savedInstanceState){
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link directly; openUrl loads
				// it after its 500 ms delay.
				openUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
										String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				messageHandler.sendEmptyMessage(MSG_LOAD_ERROR_RECEIVED);
			}
		});

		if(savedInstanceState!= null){	//有保存的状态则直接恢复
			webView.restoreState(savedInstanceState);
		}else{
			openUrl(url);
		}
	}

	/**
	 * Shows the overlay at once. The load, or the offline error message, arrives 500 ms later
	 * through messageHandler.
	 */
	public void openUrl(String url) {
		loadingLayout.setVisibility(View.VISIBLE);
		if (NetworkUtil.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = MSG_LOAD_URL;
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			msg.setData(bundle);
			messageHandler.sendMessageDelayed(msg, 500L);
		} else {
			messageHandler.sendEmptyMessageDelayed(MSG_LOAD_ERROR, 500L);
		}
	}

	public void openGoodsDetail(String commodityId) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("commodityId", commodityId);
		AnalyticsUtil.logEventWithValue(this, "OPEN_ITEM_DETAIL_PAGE", commodityId);
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView's history so that loadPage can restore it after recreation.
		webView.saveState(outState);
	}

	public class WirelessSettingsBridge {
		@JavascriptInterface
		public void openWirelessSettings() {
			Intent intent;
			// API 10 and lower name the settings component by class; newer versions use the
			// standard action.
			if (Build.VERSION.SDK_INT > 10) {
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				intent = new Intent();
				intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
			}
			context.startActivity(intent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the list screen, back always reports a result and consumes the key when it closes
		// the screen, so the caller learns of dataUpdated.
		if (keyCode== KeyEvent.KEYCODE_BACK){
			if (canGoBack && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			Intent intent = new Intent();
			intent.putExtra("upd_ok",dataUpdated);
			setResult(RESULT_OK,intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 标题栏按钮事件
		if (id == R.id.btn_left) {
			Intent intent = new Intent();
			intent.putExtra("upd_ok",dataUpdated);
			setResult(RESULT_OK,intent);
			finish();
		}else if (id == R.id.btn_refresh) {
			onLoadSuccess();
			// Refresh reuses the Bundle from onCreate, so a recreated screen restores that state
			// instead of loading url again.
			loadPage(savedState);
		} else if(id==R.id.btn_methods_check){//点击解决按钮
			AnalyticsUtil.logEvent(context, "FINISH_ENVIRONMENT_TASK");
			// Disabled before the task starts so repeated taps don't send another request. The
			// error and failure paths in MarkSolvedTask enable it again.
			solveButton.setEnabled(false);
			MarkSolvedTask markSolvedTask= new MarkSolvedTask();
			markSolvedTask.setOwner(WebViewEnvironmentShowActivity.this);
			markSolvedTask.execute(WebViewEnvironmentShowActivity.this);
		}
	}

	private boolean isUrlReachable(String url) {
		boolean isReachable = true;
		if (url.startsWith("http://")) {
			HttpClient httpClient = null;
			try {
				HttpHead head = new HttpHead(url);
				httpClient = new DefaultHttpClient();
				if (httpClient != null) {
					HttpResponse response = httpClient.execute(head);
					String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
					if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
						isReachable = false;
					}
				}
			} catch (IOException e) {
				LogUtil.e(TAG, e.getMessage());
				isReachable = false;
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return isReachable;
	}

	@Override
	protected void onDestroy() {
		// Removes pending delayed loads so that none reaches the destroyed WebView.
		messageHandler.removeCallbacksAndMessages(null);
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onPageStart(this, pageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(this, pageName);

	}

	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (Thread.currentThread().isInterrupted()) {
				super.handleMessage(msg);
				return;
			}
			try {
				switch (msg.what) {
					case MSG_SHOW_LOADING:
						loadingLayout.setVisibility(View.VISIBLE);
						break;
					case MSG_HIDE_LOADING:
						loadingLayout.setVisibility(View.GONE);
						break;
					case MSG_LOAD_ERROR_RECEIVED:
					case MSG_LOAD_ERROR: {
						onLoadFailure(WebViewEnvironmentShowActivity.this);
						break;
					}
					case MSG_LOAD_URL: {
						Bundle data = msg.getData();
						String url = data.getString("url");
						// There are no scheme special cases here: every URL, including .apk links,
						// loads in the WebView.
						if (webView != null) {
							webView.loadUrl(url, headersFor(url));
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Same rule as the list screen: the Authorization header goes only to URLs whose host equals
	 * the host of url, ignoring case. A null url or target, or a URL without a host, gets an empty
	 * map.
	 */
	private Map<String, String> headersFor(String target) {
		String baseHost = url != null ? Uri.parse(url).getHost() : null;
		String host = target != null ? Uri.parse(target).getHost() : null;
		if (baseHost != null && baseHost.equalsIgnoreCase(host)) {
			return headers;
		}
		return new HashMap<String, String>();
	}

	/**
	 * Static, so it holds no implicit reference to the activity. The activity is handed in through
	 * setOwner and execute and is reached as owner in each callback.
	 */
	private static final class MarkSolvedTask extends
			BaseAsyncTask<WebViewEnvironmentShowActivity, WebViewEnvironmentShowActivity, String, String> {

		@Override
		public boolean onPrepare(WebViewEnvironmentShowActivity owner) {
			return true;
		}

		@Override
		public String runInBackground(WebViewEnvironmentShowActivity... params) throws Exception {
			WebViewEnvironmentShowActivity owner = params[0];
			String userItem = null;

			// With no network, no request is made and null is returned, which onResult treats as a
			// failure and re-enables the button.
			if (NetworkUtil.isNetworkAvailable(owner)) {
				// Current time in whole seconds since the epoch, cast to int and written as a
				// decimal string.
				String nowTime = String.valueOf((int) (System.currentTimeMillis() / 1000));
				userItem = ApiClient.getInstance(owner.context).submitTaskResult(owner.methodId, nowTime, "12", "0", owner.methodId);
			}

			return userItem;
		}

		@Override
		public boolean onError(WebViewEnvironmentShowActivity owner, Exception e) {
			super.onError(owner, e);
			// Re-enables the button after an exception so the user can try again.
			owner.solveButton.setEnabled(true);
			LogUtil.e(TAG, e.getLocalizedMessage());
			return true;
		}

		@Override
		public boolean onResult(WebViewEnvironmentShowActivity owner, String result) {
			// A null result means no request was made. Otherwise the body is parsed as
			// ResultSuccess, and only success true switches the button to the solved look.
			if (result != null) {
				ResultSuccess userItem = JacksonUtil.getInstance().readValue(result,
						ResultSuccess.class);
				if (userItem.success) {
					{
						owner.solveButton.setText("已解决");
						owner.solveButton.setBackgroundResource(R.drawable.bt_gray_border_dull_gray);
						owner.solveButton.setTextColor(owner.getResources().getColor(R.color.black_1));
						// Records status 1 for this method in PlanManager2 and sets dataUpdated,
						// which the back key and the left button return to the caller.
						PlanManager2.getInstance().updateMethodStatus(owner.planId,owner.methodId,1);
						owner.dataUpdated =true;
					}
				}else{
					owner.solveButton.setEnabled(true);
				}
			}else{
				owner.solveButton.setEnabled(true);
			}
			return super.onResult(owner, result);
		}
	}

}

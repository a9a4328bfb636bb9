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
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewEnvironmentActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = LogUtil.makeLogTag(WebViewEnvironmentActivity.class);
	/**
	 * Static, so it is shared by every instance. onCreate overwrites it with the prefix plus the
	 * intent's title, and the analytics calls in onResume and onPause report under that name.
	 */
	private static String pageName = "网页-";
	/**
	 * Intent extra key. When it is true, the back key first steps back through the WebView's
	 * history before the screen closes.
	 */
	public static final String EXTRA_CAN_GO_BACK = "isCanGoBack";

	WebView webView;
	LinearLayout loadingLayout;
	Context context;

	String title;
	String url;
	Bundle savedState;
	/**
	 * Holds the Authorization header built in onCreate. headersFor returns this map only for URLs
	 * on the same host as url.
	 */
	Map<String, String> headers;
	private boolean canGoBack = false;
	String planId;

	/**
	 * What codes for messageHandler. MSG_LOAD_ERROR comes from openUrl when there is no network,
	 * and MSG_LOAD_ERROR_RECEIVED comes from the WebViewClient; both lead to onLoadFailure.
	 */
	private static final int MSG_SHOW_LOADING = 1000;
	private static final int MSG_HIDE_LOADING = 1001;
	private static final int MSG_LOAD_ERROR = 1002;
	private static final int MSG_LOAD_ERROR_RECEIVED = 1003;
	private static final int MSG_LOAD_URL = 1004;
	/**
	 * Request code for the method detail screen; onActivityResult acts only on results that carry
	 * it.
	 */
	private static final int REQUEST_UPDATE =1005;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		AnalyticsUtil.init(this);
		setContentView(R.layout.webviewenvironment);
		context = this;
		headers = new HashMap<String, String>();
		// The header value is formatted once, from the access token held at creation time.
		headers.put("Authorization", String.format("OAuth2 %s", application.userPrefs.getAccessToken()));
		title = getIntent().getStringExtra("title");
		planId =getIntent().getStringExtra("planId");
		pageName = "网页-" + title;
		url = getIntent().getStringExtra("url");
		canGoBack = getIntent().getBooleanExtra(EXTRA_CAN_GO_BACK, false);
		final TextView titleView = (TextView)findViewById(R.id.text_title_scene);
		titleView.setText(title);
		loadingLayout = (LinearLayout)findViewById(R.id.layout_loading);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts can call android.openWirelessSettings() to open the system wireless
		// settings.
		webView.addJavascriptInterface(new WirelessSettingsBridge(), "android");//在 webview 中注册一个接口，实现JS调用 Java 代码。
		webSettings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String t) {
				super.onReceivedTitle(view, title);
				// 如果有 Title 数据，优先使用
				if (TextUtils.isEmpty(title)) {
					titleView.setText(t);
				}
			}
		});
		// 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		webView.setScrollBarStyle(0);
		// Consuming every long click stops the WebView's default long-press handling, such as text
		// selection.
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
	 * Installs the WebViewClient, then either restores saved WebView state or starts a fresh load.
	 * The refresh button calls this again with the Bundle from onCreate.
	 */
	public void loadPage(Bundle savedInstanceState){
				webView.setWebViewClient(new WebViewClient(){

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

		if(savedInstanceState != null){	//有保存的状态则直接恢复
			webView.restoreState(savedInstanceState);
		} else {
			openUrl(url);
		}
			}

    /**
     * Shows the loading overlay at once. After 500 ms it either hands the URL to messageHandler as
     * MSG_LOAD_URL or, with no network, sends MSG_LOAD_ERROR, so the load always runs on a later
     * pass of the main looper.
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

	/**
	 * Opens the goods detail screen for commodityId and logs the event with the id as its value.
	 */
	public void openGoodsDetail(String commodityId) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("commodityId", commodityId);
		AnalyticsUtil.logEventWithValue(this, "OPEN_ITEM_DETAIL_PAGE", commodityId);
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the WebView's history here is what lets loadPage restore it after recreation
		// instead of loading url again.
		webView.saveState(outState);
	}

	public class WirelessSettingsBridge {
        @JavascriptInterface
        public void openWirelessSettings() {
            Intent intent;
            // API 10 and lower name the settings component directly; later versions use the
            // standard wireless settings action.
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
		// With canGoBack set and history present, back moves the WebView back one page; otherwise
		// the screen finishes.
		if (keyCode== KeyEvent.KEYCODE_BACK){
				if (canGoBack && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 标题栏按钮事件
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.btn_refresh) {
			// Refresh reuses the Bundle from onCreate, so a recreated screen restores that saved
			// state rather than loading url afresh.
			onLoadSuccess();
			loadPage(savedState);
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
		// Drops pending delayed loads so that no message reaches the WebView after it is
		// destroyed.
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
						onLoadFailure(WebViewEnvironmentActivity.this);
						break;
					}
					case MSG_LOAD_URL: {
						Bundle data = msg.getData();
						String url = data.getString("url");

                        // 调理方法链接：打开方法详情页
                        if (url.startsWith("tunningMethodId://")||url.startsWith("tunningmethodid://")) {
							loadingLayout.setVisibility(View.GONE);
							int start = url.indexOf("//")!=-1?url.indexOf("//"):url.length();
							String methodId = url.substring(start + 2);
							AnalyticsUtil.logEvent(context, "ENTER_ENVIRONMENT_DETAIL_PAGE");
							Intent intent = new Intent(WebViewEnvironmentActivity.this, WebViewEnvironmentShowActivity.class);
							intent.putExtra("tunning_method_id", methodId);
							intent.putExtra("planId",planId);
							// The detail screen gets a URL built from the current user's uid and
							// the method id, not the link itself.
							intent.putExtra("url",	ApiClient.getInstance(context).getTunningMethodUrl(application.currentUser.uid,methodId));
							// Started for a result so that onActivityResult can reload this page
							// when the method is marked solved.
							startActivityForResult(intent, REQUEST_UPDATE);
                        } else if (url.endsWith(".apk")) {
                            loadingLayout.setVisibility(View.GONE);
                            webView.stopLoading();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else if (webView != null) {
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
	 * Returns the auth headers only when target's host equals the host of the page this screen
	 * opened with, compared without case, so a host differing only in letter case still gets the
	 * header. A different host, a null url or target, or a URL without a host gets an empty map.
	 */
	private Map<String, String> headersFor(String target) {
		String baseHost = url != null ? Uri.parse(url).getHost() : null;
		String host = target != null ? Uri.parse(target).getHost() : null;
		if (baseHost != null && baseHost.equalsIgnoreCase(host)) {
			return headers;
		}
		return new HashMap<String, String>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the detail screen returned RESULT_OK with upd_ok true, and passes
		// RESULT_OK on to this screen's own caller.
		if(requestCode==REQUEST_UPDATE&&resultCode==RESULT_OK&&data!=null){
			boolean isUpdate=data.getBooleanExtra("upd_ok",false);
			if(isUpdate){
				setResult(RESULT_OK);
				webView.reload();
			}
		}
	}
}

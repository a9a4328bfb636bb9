/*
 * Shows a web article in a WebView driven through the Youzan SDK bridge, with like and share
 * controls below it. onCreate reads intent extras, configures the view, starts a like-info fetch
 * and registers the current user with the SDK. The page loads only from that registration
 * callback, whether it succeeds or fails. A worker thread checks reachability and posts to
 * messageHandler, which runs on the UI thread to swap the loading and share/like layouts, show
 * failure UI or open the URL. Custom schemes and .apk links are handled both there and in
 * shouldOverrideUrlLoading.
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
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.model.LikesShowRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.WebActivityTitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网页页面
 * 
 */
public class WebViewArticleActivity extends BaseActivity implements View.OnClickListener,
        ActionDialogFragment.ActionListener {

	/**
	 * Message codes for messageHandler: loading and content come from page callbacks, the other
	 * three from the reachability thread in loadPage.
	 */
	private static final int MSG_SHOW_LOADING = 1000;
	private static final int MSG_SHOW_CONTENT = 1001;
	private static final int MSG_NO_NETWORK = 1002;
	private static final int MSG_LOAD_FAILED = 1003;
	private static final int MSG_OPEN_URL = 1004;

	private final static String TAG = LogUtil.makeTag(WebViewArticleActivity.class);

	/**
	 * Analytics page name; initView rebuilds it with the article title appended before onResume
	 * first reports it.
	 */
	private String pageTitle = "网页-";

	/**
	 * Created during construction on the main thread, so its messages are handled there and the
	 * worker thread in loadPage reaches the views through it.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (!Thread.currentThread().isInterrupted()) {

				try {
					switch (msg.what) {
					case MSG_SHOW_LOADING:
						loadingLayout.setVisibility(View.VISIBLE);
						shareLikeLayout.setVisibility(View.GONE);
						break;
					case MSG_SHOW_CONTENT:
						loadingLayout.setVisibility(View.GONE);
						shareLikeLayout.setVisibility(View.VISIBLE);
						break;
					case MSG_NO_NETWORK:
						// No-network and load-failed both end in the same onLoadFailure call;
						// loadPage distinguishes them only to choose the message.
						onLoadFailure(WebViewArticleActivity.this);
						break;
					case MSG_LOAD_FAILED:
						onLoadFailure(WebViewArticleActivity.this);
						break;
					case MSG_OPEN_URL:
						// The URL travels in the "url" bundle key that loadPage sets.
						final String loadUrl = msg.getData().getString("url");
						if (loadUrl.startsWith("showitem://") || loadUrl.startsWith("showItem://")) {
							final String itemId = loadUrl.substring(11, loadUrl.indexOf("?") != -1 ? loadUrl.indexOf("?") : loadUrl.length());
							openGoodsDetail(itemId);
						} else if (loadUrl.startsWith("hfmall://")) {
							final String itemId = loadUrl.replace("hfmall://", "");
							CommodityDetailNewActivity.start(WebViewArticleActivity.this, 1, itemId);
							loadingLayout.setVisibility(View.GONE);
						} else if (loadUrl.startsWith("sharecontent://")
						        || loadUrl.startsWith("shareContent://")) {
							loadingLayout.setVisibility(View.GONE);

							int end = loadUrl.length();

							if (loadUrl.indexOf("//") != -1) {
								end = loadUrl.indexOf("//");
							}

							final String shareString = loadUrl.substring(end + 2);

							String shareTitle = "";
							// An empty payload falls back to the article title; a decoding
							// exception is caught below and logged.
							if (TextUtils.isEmpty(shareString)) {
								shareTitle = articleTitle;
							} else {
								shareTitle = URLDecoder.decode(shareString, "UTF-8");
							}

							Map<String,String> params = new HashMap<String,String>();
							params.put("article_id", sceneId);

							// In this path the dialog text is always the decoded payload while the
							// title may be the fallback; the share URL, the image from initView
							// and the article id as an extra go along.
							new ShareDialogFragment.ShareBuilder(context).setTitle(shareTitle)
							        .setText(URLDecoder.decode(shareString, "UTF-8"))
							        .setUrl(shareUrl).setImage(shareImage)
							        .setExtras("ARTICLE_SHARE",params).build()
							        .show(getSupportFragmentManager(), ShareDialogFragment.tag);
						} else if (loadUrl.endsWith(".apk")) {
							// APK links stop the current load and go to whichever app handles
							// ACTION_VIEW for that URI.
							webView.stopLoading();
							Intent apkintent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
							startActivity(apkintent);
						} else {
							// Any other URL is loaded in the WebView, guarded against a null view.
							if (webView != null) {
								webView.loadUrl(loadUrl);
							}
						}
						break;
					}

				} catch (Exception e) {
					// An exception in any case, decoding included, is logged and that message is
					// dropped.
					LogUtil.error(TAG, e.getLocalizedMessage());
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Receives a picked file URI; onActivityResult clears it after one delivery.
	 */
	private ValueCallback<Uri> fileChooserCallback;
	
	WebActivityTitleView titleView;
	/**
	 * Built in initYouzan; onBackPressed and onActivityResult call into it.
	 */
	com.youzan.sdk.YouzanBridge youzanClient;

	String articleUrl; // 文章链接

	/**
	 * From the "sceneid" extra; sent as the article id for like requests and share analytics.
	 */
	String sceneId;
	String articleTitle; // 文章标题
	String articleDesc; // 文章描述

	LinearLayout shareLikeLayout; //分享LAYOUT

	TextView likeCountView; // 点赞数量
	ImageView likeImage; // 点赞图标
	/**
	 * Null until the image load in initView completes; share dialogs pass whatever it holds when
	 * opened.
	 */
	public Bitmap shareImage; // 分享图标
	String shareUrl; // 分享链接

	// 点赞
	ApiClient likesService;
	LoadLikesTask loadLikesTask; 
	LikeTask likeTask; 
	UnlikeTask unlikeTask; 
	/**
	 * Filled by LoadLikesTask on a background thread; like clicks are ignored while it is null.
	 */
	LikesShowRoot likesInfo;

	LinearLayout loadingLayout; // 加载中

	// 加载Logo
	ImageLoader imageLoader = ImageLoader.getInstance();

	WebView webView; // WEBVIEW
	Context context;

	private static final int REQUEST_FILE_CHOOSER = 122;
	
	/**
	 * Kept so loadPage, which runs later from the registration callback or refresh, can restore
	 * WebView state rather than refetch.
	 */
	Bundle savedState;
	
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		AnalyticsUtil.initStatistics(this);
		setContentView(R.layout.webviewarticle);
		
		context = this;
		// Order matters: initView assigns webView before initYouzan builds the bridge on it, and
		// loading waits for initYouzanUser's callback.
		initView();
		loadLikes();
		initYouzan();
		initYouzanUser();
	}

	public void initView() {

		//页面参数
		sceneId = getIntent().getStringExtra("sceneid"); // 获取文章ID
		articleTitle = getIntent().getStringExtra("title"); // 获取文章标题
		articleDesc = getIntent().getStringExtra("desc"); // 获取文章描述
		pageTitle = "网页-" + articleTitle;
		articleUrl = getIntent().getStringExtra("url"); // 获取文章链接
		shareUrl = getIntent().getStringExtra("shareUrl");

		if (TextUtils.isEmpty(shareUrl)) {
			// With no "shareUrl" extra, shares point at the article URL itself.
			shareUrl = articleUrl;
		}
		
		// 获取图标
		final String imageUrl = getIntent().getStringExtra("imageUrl");

		// Loads asynchronously; only the completion callback stores the bitmap, so a failure
		// leaves shareImage null.
		imageLoader.loadImage(imageUrl, ImageOptions2.getInstance().getDisplayOptions(),
		        new ImageLoadingListener() {

			        @Override
			        public void onLoadingStarted(String imageUri, View view) {

			        }

			        @Override
			        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			        }

			        @Override
			        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				        shareImage = loadedImage;
			        }

			        @Override
			        public void onLoadingCancelled(String imageUri, View view) {

			        }
		        });
		
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		likesService = ApiClient.getInstance(context);
		
		webView = (WebView) findViewById(R.id.webView);
		shareLikeLayout = (LinearLayout) findViewById(R.id.shareandlike); // 点赞分享布局
		likeCountView = (TextView) findViewById(R.id.likeButton); // 喜欢句柄

		likeImage = (ImageView) findViewById(R.id.likeImage); // 喜欢图标
		
		//webview设置
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true);

		// 设置javascript可用
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Cache-first mode is set only from API 19 on; older devices keep the default cache mode.
		if (Build.VERSION.SDK_INT >= 19) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// Page scripts reach JsBridge under the name "android".
		webView.addJavascriptInterface(new JsBridge(), "android");
		// Returning true consumes every long press, so the WebView's default long-press handling
		// does not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				return true;

			}
		});
		
		//webview标题栏
		titleView = (WebActivityTitleView) findViewById(R.id.webview_title);
		titleView.setWebView(webView);
		titleView.setTitle(articleTitle);
		titleView.setOnTitleClickListener(new WebActivityTitleView.OnTitleClickListener() {
			@Override
			public void onBackClick(View view) {
				// The title bar back action only reattaches the WebView to the title view.
				titleView.setWebView(webView);
			}
			
			@Override
			public void onFinishClick(View view) {
			}
			
			@Override
			public void onRightClick(View view) {
			}
		});
		
	}
	
	public void loadLikes(){
		
		loadLikesTask = (LoadLikesTask) onRetainNonConfigurationInstance();
		// The retained instance is replaced at once, so each call runs a fresh LoadLikesTask with
		// this activity as host.
		loadLikesTask = new LoadLikesTask();
		loadLikesTask.attach(this);

		if (loadLikesTask.isRunning() == false) {
			loadLikesTask.execute(this);
		}
	}
	
	private void initYouzan() {
		// The bridge installs this class's web and chrome clients, so URL interception and
		// progress reporting go through them.
		youzanClient = com.youzan.sdk.YouzanBridge.build(this, webView).setWebClient(new ArticleWebViewClient()).setChromeClient(new ArticleChromeClient()).create();
		youzanClient.hideTopbar(true);
	}
	
	private void initYouzanUser() {
		YouzanUser youzanUser = new YouzanUser();
		youzanUser.setUserId(application.currentUser.uid);
		youzanUser.setAvatar(application.currentUser.head_image);
		// Gender "1" maps to 1; any other value, null included, maps to 0.
		int sex = TextUtils.equals(application.currentUser.gender, "1") ? 1 : 0;
		youzanUser.setGender(sex);
		youzanUser.setNickName(application.currentUser.name);
		youzanUser.setTelephone(application.currentUser.mobile);
		youzanUser.setUserName(application.currentUser.name);
		// Both outcomes call loadPage, so the article loads even when registration fails; failure
		// also shows the SDK's message.
		YouzanSDK.asyncRegisterUser(youzanUser, new com.youzan.sdk.http.engine.OnRegister() {
			@Override
			public void onFailed(com.youzan.sdk.http.engine.QueryError error) {
				Toast.makeText(WebViewArticleActivity.this, error.getMsg(), Toast.LENGTH_SHORT).show();
				// the article needs no shop sign-in
				loadPage(savedState);
			}
			
			@Override
			public void onSuccess() {
				loadPage(savedState);
			}
		});
		
	}
	
	private void loadPage(Bundle savedInstanceState){
		// 加载文章
		if (webView != null && !TextUtils.isEmpty(articleUrl)) {
			// A saved bundle restores the WebView's history and page and skips the reachability
			// check.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				// The HEAD request runs off the main thread; its outcome reaches the UI through
				// messageHandler after a 1000 ms delay.
				new Thread(new Runnable() {

					@Override
					public void run() {

						if (isUrlReachable(articleUrl)) {
							Message message = new Message();
							message.what = MSG_OPEN_URL;
							Bundle bundle = new Bundle();
							bundle.putString("url", articleUrl);
							message.setData(bundle);
							messageHandler.sendMessageDelayed(message, 1000);
						} else {
							// url不可达时，按网络是否可用区分失败类型
							if (NetworkUtil.isNetworkAvailable(context)) {
								// Network availability chooses between the two failure codes.
								messageHandler.sendEmptyMessageDelayed(MSG_LOAD_FAILED, 1000);
							} else {
								messageHandler.sendEmptyMessageDelayed(MSG_NO_NETWORK, 1000);
							}

						}

					}
				}).start();

			}

		}
	}

	/**
	 * Opens GoodsDetailActivity for an id parsed from showitem links and logs an analytics event
	 * carrying that id.
	 */
	public void openGoodsDetail(String commodityId) {

		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("commodityId", commodityId); // 获取商品ID
		AnalyticsUtil.trackEvent(this, "OPEN_ITEM_DETAIL_PAGE", commodityId);
		startActivity(intent);

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the WebView state into the bundle that loadPage later restores.
		webView.saveState(outState);
	}

	@Override
	public void onBackPressed() {
		// The bridge first tries to go back in page history; the activity handles back only when
		// the bridge is null or reports nothing to go back to.
		if (youzanClient != null && youzanClient.pageGoBack()) {
		} else {
			super.onBackPressed();
		}
	}
	
	private class ArticleChromeClient extends com.youzan.sdk.web.plugin.YouzanChromeClient {
		
		@Override
		public void onReceivedTitle(WebView webView, String title) {

			super.onReceivedTitle(webView, title);
			// A received page title is used only when no title extra was given, and then
			// articleTitle keeps it for sharing.
			if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(articleTitle)) {
				titleView.setTitle(title);
				articleTitle = title;
			}
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
			
			// Progress 0 shows the loading layout and 100 or more shows content, alongside the
			// page start and finish messages.
			if (newProgress == 0) {
				messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}

			if (newProgress >= 100) {
				messageHandler.sendEmptyMessage(MSG_SHOW_CONTENT);
			}
		}
	}
	
	private class ArticleWebViewClient extends com.youzan.sdk.web.plugin.YouzanWebClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// True means this activity handled the URL and the WebView does not load it.
			boolean shouldOver = true;

			if (url.startsWith("showitem://") || url.startsWith("showItem://")) {
				final String itemId = url.substring(11, url.indexOf("?") != -1 ? url.indexOf("?") : url.length());
				openGoodsDetail(itemId);
			} else if (url.startsWith("hfmall://")) {
				final String itemId = url.replace("hfmall://", "");
				CommodityDetailNewActivity.start(WebViewArticleActivity.this, 1, itemId);
				loadingLayout.setVisibility(View.GONE);
			} else if (url.startsWith("sharecontent://") || url.startsWith("shareContent://")) {
				loadingLayout.setVisibility(View.GONE);

				int end = url.length();
				if (url.indexOf("//") != -1) {
					end = url.indexOf("//");
				}
				final String shareString = url.substring(end + 2);
				String shareTitle = "";
				if (TextUtils.isEmpty(shareString)) {
					shareTitle = articleTitle;
				} else {
					try {
						shareTitle = URLDecoder.decode(shareString, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						LogUtil.error(TAG, e.getLocalizedMessage());
					}
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("article_id", sceneId);
				// In this path the dialog text equals the title, unlike the handler path, which
				// uses the decoded payload.
				new ShareDialogFragment.ShareBuilder(context).setTitle(shareTitle).setText(shareTitle).setUrl(shareUrl)
				        .setImage(shareImage).setExtras("ARTICLE_SHARE", params).build()
				        .show(getSupportFragmentManager(), ShareDialogFragment.tag);
			} else if (url.endsWith(".apk")) {
				webView.stopLoading();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				// Other URLs go to the Youzan client; if it does not handle them, tel: and mailto:
				// links, matched case-insensitively, are refused with a toast and reported as
				// handled.
				shouldOver = super.shouldOverrideUrlLoading(view, url);
				if (!shouldOver && !TextUtils.isEmpty(url)) {
					if (url.toLowerCase().startsWith("tel:")) {
						Toast.makeText(getContext(), "禁止打电话", Toast.LENGTH_SHORT).show();
						return true;
					} else if (url.toLowerCase().startsWith("mailto:")) {
						Toast.makeText(getContext(), "禁止发邮件", Toast.LENGTH_SHORT).show();
						return true;
					}
				}
			}
			return shouldOver;
		}
		
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {

			super.onPageStarted(webView, url, favicon);
			// Page start and finish drive the same loading and content messages as the progress
			// callbacks.
			messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
		}
		
		@Override
		public void onPageFinished(WebView webView, String url) {

			super.onPageFinished(webView, url);
			messageHandler.sendEmptyMessage(MSG_SHOW_CONTENT);
		}
	}
	
	@Override
	public void onClick(View v) {

		final int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.likeLinearLayout && likesInfo != null) {
			// "0" means not liked; the icon and count change before the server call, e.g. a count
			// of "5" shows "6" after liking, and an empty count is read as "0".
			if (TextUtils.equals(likesInfo.amILiked, "0")) {
				likesInfo.amILiked = "1";
				likesInfo.likes = String.valueOf(Integer.valueOf(TextUtils.isEmpty(likesInfo.likes) ? "0" : likesInfo.likes) + 1);

				// 更新图标
				likeImage.setImageResource(R.drawable.icon_heart_active_big);

				// 更新数量
				likeCountView.setText(likesInfo.likes);

				// 更新信息
				likeTask = (LikeTask) onRetainNonConfigurationInstance();
				// Each like click creates and starts a new LikeTask.
				likeTask = new LikeTask();
				likeTask.attach(this);

				if (likeTask.isRunning() == false) {
					likeTask.execute(this);
				}
			} else {
				likesInfo.amILiked = "0";
				// Unliking lowers the count the same way, e.g. "5" becomes "4", then starts a new
				// UnlikeTask.
				likesInfo.likes = String.valueOf(Integer.valueOf(TextUtils.isEmpty(likesInfo.likes) ? "0" : likesInfo.likes)-1);

				// 更新图标
				likeImage.setImageResource(R.drawable.icon_heart_normal_big);

				// 更新数量
				likeCountView.setText(likesInfo.likes);

				// 更新信息
				unlikeTask = (UnlikeTask) onRetainNonConfigurationInstance();
				unlikeTask = new UnlikeTask();
				unlikeTask.attach(this);
				if (unlikeTask.isRunning() == false) {
					unlikeTask.execute(this);
				}
			}
		} else if (id == R.id.shareLinearLayout) {

			// Title and text are the same string, "title:desc", or just the title when there is no
			// description.
			String shareTitle = TextUtils.isEmpty(articleDesc) ? articleTitle : (articleTitle + ":" + articleDesc);
			String shareDesc = TextUtils.isEmpty(articleDesc) ? articleTitle : (articleTitle + ":" + articleDesc);

			new ShareDialogFragment.ShareBuilder(context).setTitle(shareTitle).setText(shareDesc).setUrl(shareUrl).setImage(shareImage).build()
			        .show(getSupportFragmentManager(), ShareDialogFragment.tag);

		}else if (id == R.id.btn_refresh) {
			// Calls BaseActivity's onLoadSuccess, then reruns loadPage, which restores saved state
			// if present or rechecks and reloads the URL.
			onLoadSuccess();
			loadPage(savedState);
		}

	}
	
	// 判断URL是否存在
	private boolean isUrlReachable(String url) {

		if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
			try {
				HttpHead head = new HttpHead(url);
				HttpClient httpClient = new DefaultHttpClient();

				if (httpClient != null) {
					try {
						String code = String.valueOf(httpClient.execute(head).getStatusLine().getStatusCode());

						// Codes starting with 4 or 5 fail, e.g. 404 gives false while 302 gives
						// true.
						return !code.startsWith("4") && !code.startsWith("5");
					} finally {
						// Shutdown in finally releases the connection whether execute returns or
						// throws.
						httpClient.getConnectionManager().shutdown();
					}
				}
			} catch (IOException e) {
				LogUtil.error(TAG, e.getMessage());
				// I/O errors count as unreachable and are logged.
				return false;
			}
			return false;
		}

		// 非http链接不做检查
		return true;
	}

	// 页面静止
	@Override
	protected void onDestroy() {

		// The WebView is hidden and detached from its parent before destroy is called, and
		// superclass teardown runs last.
		webView.setVisibility(View.GONE);
		ViewGroup webParent = (ViewGroup) webView.getParent();
		if (webParent != null) {
			webParent.removeView(webView);
		}
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
		AnalyticsUtil.pageStart(this, pageTitle);
	}

	// 页面静止
	@Override
	public void finish() {

		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		// The window's views are removed just above, before the superclass finish runs.
		super.finish();
	}

	@Override
	protected void onPause() {

		super.onPause();
		AnalyticsUtil.pageEnd(this, pageTitle);
	}

	@Override
	public void OnActionTaken(Bundle args, String tag) {

	}

	// 网页脚本接口，方法由脚本按名称调用
	public class JsBridge {

		@JavascriptInterface
		public void a() {

			// When page script calls android.a(), the system wireless settings screen opens.
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	// 加载点赞信息
	private final static class LoadLikesTask extends BaseAsyncTask<WebViewArticleActivity, WebViewArticleActivity, Pair<String, String>, String> {

		@Override
		public boolean onPreExecute(WebViewArticleActivity host) {

			return true;
		}

		@Override
		public String runInBackground(WebViewArticleActivity... params) throws Exception {

			// The host activity arrives as the execute argument, and its fields are read and
			// written from the worker thread.
			final WebViewArticleActivity host = params[0];
			String responseString = "";

			// Offline, the response stays empty and no request is sent.
			if (NetworkUtil.isNetworkAvailable(host)) {
				responseString = host.likesService.getLikes(host.sceneId); // 文章Id
			}
			if (!TextUtils.isEmpty(responseString)) {
				host.likesInfo = JacksonUtil.getInstance().readValue(responseString, LikesShowRoot.class);
			}
			// A missing or empty response leaves likesInfo as a new empty LikesShowRoot, so
			// onPostExecute and the like click handler get a non-null object.
			if (host.likesInfo == null) {
				host.likesInfo = new LikesShowRoot();
			}

			return null;
		}

		@Override
		public boolean onError(WebViewArticleActivity host, Exception e) {

			super.onError(host, e);
			// Errors are logged and true is returned to the base task.
			LogUtil.error(TAG, e.getLocalizedMessage());

			return true;
		}

		@Override
		public boolean onPostExecute(WebViewArticleActivity host, String result) {

			// 更新点赞数量
			host.likeCountView.setText(TextUtils.isEmpty(host.likesInfo.likes) ? "0" : host.likesInfo.likes);

			// 更新图标
			if (TextUtils.equals(host.likesInfo.amILiked, "0")) {
				host.likeImage.setImageResource(R.drawable.icon_heart_normal_big);
			} else {
				host.likeImage.setImageResource(R.drawable.icon_heart_active_big);
			}
			return true;
		}

	}

	// 喜欢任务
	private final static class LikeTask extends BaseAsyncTask<WebViewArticleActivity, WebViewArticleActivity, String, String> {

		@Override
		public boolean onPreExecute(WebViewArticleActivity host) {

			return true;
		}

		@Override
		public String runInBackground(WebViewArticleActivity... params) throws Exception {

			final WebViewArticleActivity host = params[0];

			if (NetworkUtil.isNetworkAvailable(host)) {
				// The UI already changed in onClick; offline, no request is sent and the local
				// change stays.
				host.likesService.likeArticle(host.sceneId);
			}

			return null;
		}

		@Override
		public boolean onError(WebViewArticleActivity host, Exception e) {

			super.onError(host, e);
			LogUtil.error(TAG, e.getLocalizedMessage());

			return true;
		}

	}

	// 取消喜欢任务
	private final static class UnlikeTask extends BaseAsyncTask<WebViewArticleActivity, WebViewArticleActivity, String, String> {

		@Override
		public boolean onPreExecute(WebViewArticleActivity host) {

			return true;
		}

		@Override
		public String runInBackground(WebViewArticleActivity... params) throws Exception {

			final WebViewArticleActivity host = params[0];

			if (NetworkUtil.isNetworkAvailable(host)) {
				// Mirrors LikeTask: the request goes out only when the network is available and
				// its result is ignored.
				host.likesService.unlikeArticle(host.sceneId);
			}

			return null;
		}

		@Override
		public boolean onError(WebViewArticleActivity host, Exception e) {

			super.onError(host, e);
			LogUtil.error(TAG, e.getLocalizedMessage());

			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// File results the bridge recognizes as its own stop here; only the rest reach
		// fileChooserCallback.
		if(youzanClient.isReceiveFileForWebView(requestCode, data)) {
			return;
		}
		if (requestCode == REQUEST_FILE_CHOOSER && fileChooserCallback != null) {
			// A cancelled or empty result sends null so the page's chooser completes; the callback
			// is then cleared so it fires once.
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			fileChooserCallback.onReceiveValue(result);
			fileChooserCallback = null;
		}
	}

}

/*
 * Shows the treatment result page from the API base URL in a WebView, sending an OAuth2
 * Authorization header with the user's access token. Every navigation goes through loadUrl, which
 * posts delayed messages to messageHandler on the main thread. The handler toggles the loading
 * overlay, sends .apk or non-API URLs to an external app and reports failures through
 * onLoadFailure. The left button, the back key and the plan button lead to a plan-choice dialog,
 * to SymptomResultLoadingActivityV3 or back to the caller. A RESULT_OK from that activity closes
 * this one too. noteFragmentStateNotSaved must run before initViews, because initViews reads
 * symptomId, examId and resultUrl.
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
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.fragement.PlanChoiceDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.test.SymptomTypeResult;
import com.telvenor.model.test.SymptomTypeResultYour;
import com.telvenor.model.test.SymptomTypeResultYourList;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.HFButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Shows the symptom test result page in a WebView.
 */
public class SymptomResultActivityWeb extends BaseActivity implements View.OnClickListener{


  private final static String LOG_TAG = LogUtil.makeLogTag(WebViewActivity.class);
  private String symptomId;
  private final static int MSG_SHOW_LOADING = 1000;
  private final static int MSG_HIDE_LOADING = 1001;
  private final static int MSG_NETWORK_ERROR = 1002;
  private final static int MSG_PAGE_ERROR = 1003;
  private final static int MSG_LOAD_URL = 1004;
  private static final int REQUEST_GENERATE_PLAN = 1005;
  public final static int RESULT_BACK_TO_MODIFY = 1006;
  
  Context activityContext;

  String resultUrl;

  Map<String, String> requestHeaders;
  
  Bundle savedState;
  private static String webPageTitle = "症状结果网页版";


  WebView webView;

  LinearLayout loadingLayout;
  
  LinearLayout createPlanLayout;
  
  private HFButton createPlanButton;

  public static final String EXTRA_CAN_GO_BACK = "isCanGoBack";
  private boolean canGoBack = false;
  private String examId = "";
  private WebChromeClient chromeClient = new WebChromeClient() {

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the storage the page asked for; a request for 5 MB raises the quota to 10
        // MB.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

};



  @SuppressLint("JavascriptInterface")
@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    savedState=savedInstanceState;
    AnalyticsUtil.onActivityCreated(this);
    setContentView(R.layout.activity_symptom_result_web);
    noteFragmentStateNotSaved();
    initViews();


  }
  public void noteFragmentStateNotSaved() {
    activityContext = this;
    requestHeaders = new HashMap<String, String>();
    // Header value is "OAuth2 " followed by the token; messageHandler attaches it only to URLs on
    // the API host.
    requestHeaders.put("Authorization", String.format("OAuth2 %s", application.userPrefs.getAccessToken()));
    resultUrl = ApiClient.BASE_URL+"treatments/result";
    canGoBack = getIntent().getBooleanExtra(EXTRA_CAN_GO_BACK, false);
    symptomId = getIntent().getStringExtra("symptomId");
    examId = getIntent().getStringExtra("exam_id");
  }
  public void initViews() {
    createPlanLayout = (LinearLayout) findViewById(R.id.linear_create);
    // The plan area shows only when the caller passed a symptomId.
    if (!TextUtils.isEmpty(symptomId)) {
    	createPlanLayout.setVisibility(View.VISIBLE);
    }else{
    	createPlanLayout.setVisibility(View.GONE);
    }
	  
    createPlanButton = (HFButton) findViewById(R.id.btn_create_plan);
    // Stays disabled until the first MSG_HIDE_LOADING, which is sent when a page finishes loading.
    createPlanButton.setEnabled(false);
    createPlanButton.setOnClickListener(this);
    // An examId of "0" turns the button into a return action that ends with RESULT_BACK_TO_MODIFY
    // in onClick.
    if ("0".equals(examId)) {
    	createPlanButton.setText("返回");
    }else{
    	createPlanButton.setText("我的改善计划");
    }
    
	  TextView textTitle=(TextView) findViewById(R.id.text_title);
	  textTitle.setText("测试结果");
	  
    webView = (WebView) findViewById(R.id.webview);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // Page scripts reach WirelessSettingsBridge under the name "android", for example
    // android.openWirelessSettings().
    webView.addJavascriptInterface(new WirelessSettingsBridge(), "android");
    // Consuming long clicks stops the WebView's default long-press handling.
    webView.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        return true;
      }
    });
    // The handler shares the main looper, so anything setupWebView posts runs after onCreate
    // returns. By then loadingLayout, found further down, has been assigned.
    setupWebView(savedState);
    findViewById(R.id.text_right).setVisibility(View.GONE);
    findViewById(R.id.btn_left).setOnClickListener(this);
	findViewById(R.id.btn_create_plan).setOnClickListener(this);
    loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);

  }

  public void setupWebView(Bundle savedInstanceState) {
    webView.setWebViewClient(new WebViewClient() {
    	
    	
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	  // Routing links through loadUrl re-checks the network and reapplies the header rule for
    	  // each navigation.
    	  loadUrl(url);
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
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A failed page load switches to the failure state through the same message path as a
        // missing network.
        messageHandler.sendEmptyMessage(MSG_PAGE_ERROR);
      }

    });
    // After recreation the saved WebView history is restored instead of reloading the result page.
    if (savedInstanceState != null) {
      webView.restoreState(savedInstanceState);
    } else {
         loadUrl(resultUrl);
    }
  }
  
  public class WirelessSettingsBridge {
	    @JavascriptInterface
	    public void openWirelessSettings() {
	      Intent i;
	      // Above SDK 10 the public wireless-settings action is used; older systems open the
	      // Settings component by class name.
	      if (Build.VERSION.SDK_INT > 10) {
	        i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	      } else {
	        i = new Intent();
	        i.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
	      }
	      activityContext.startActivity(i);
	    }

	  }
  /**
   * Both outcomes are delayed by 500 ms. Without a network, only MSG_NETWORK_ERROR is sent and the
   * URL is dropped.
   */
  public void loadUrl(final String url) {
	    if (NetworkUtil.isNetworkAvailable(activityContext)) {
	      Message msg=new Message();
	      msg.what=MSG_LOAD_URL;
	      Bundle bundle=new Bundle();
	      bundle.putString("url", url);
	      msg.setData(bundle);
	      messageHandler.sendMessageDelayed(msg, 500);
	    } else {
	      messageHandler.sendEmptyMessageDelayed(MSG_NETWORK_ERROR, 500);
	    }
	  }

  private Handler messageHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // Messages are ignored if the main thread was interrupted.
      if (!Thread.currentThread().isInterrupted()) {
        try {
          switch (msg.what) {
            case MSG_SHOW_LOADING:
              loadingLayout.setVisibility(View.VISIBLE);
              break;

            case MSG_HIDE_LOADING:

              loadingLayout.setVisibility(View.GONE);
              // Finishing the first page is what enables the plan button.
              createPlanButton.setEnabled(true);
              break;
            case MSG_NETWORK_ERROR:
              onLoadFailure(SymptomResultActivityWeb.this);
              break;
            case MSG_PAGE_ERROR:
              onLoadFailure(SymptomResultActivityWeb.this);
              break;
            case MSG_LOAD_URL:
            	Bundle bundle = msg.getData();
                String url = bundle.getString("url");
                // URLs ending in .apk or pointing outside the API host leave the app through
                // ACTION_VIEW. The WebView therefore only renders pages from the API host.
                if(url.endsWith(".apk") || !isApiUrl(url)){
                	webView.stopLoading();
                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                	startActivity(intent);
                }else{
	                if (webView != null) {
	                  if (isApiUrl(url)) {
	                    webView.loadUrl(url, requestHeaders);
	                  } else {
	                    webView.loadUrl(url);
	                  }
	                }
                }
                break;
          }

        } catch (Exception e) {
          onLoadFailure(SymptomResultActivityWeb.this);
        }
      }

      super.handleMessage(msg);
    }
  };

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Pairs with restoreState in setupWebView so page history survives recreation.
    webView.saveState(outState);
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

     // Custom back handling applies only when the caller set EXTRA_CAN_GO_BACK. Otherwise the key
     // goes straight to the superclass.
     if(canGoBack){
		 // Back first walks the WebView history; that path reaches the final return true.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	            webView.goBack();
	        }else if((keyCode == KeyEvent.KEYCODE_BACK) && !TextUtils.isEmpty(symptomId)){
	        	if ("0".equals(examId)) {
					showPlanDialog(true);
				}else{
					showPlanDialog(false);
				}
	        	// After showing the dialog, the method returns false without calling the
	        	// superclass.
	        	return false;
	        }
	        else {
	            return super.onKeyDown(keyCode, event);
	        }
     }else{
		 return super.onKeyDown(keyCode, event);
     }
	 return true;
  }


@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_left:
		// With a symptomId, leaving goes through the plan dialog, and examId "0" marks it as
		// back-to-modify. Without a symptomId the screen just closes.
		if(!TextUtils.isEmpty(symptomId)){
			if ("0".equals(examId)) {
				showPlanDialog(true);
			}else{
				showPlanDialog(false);
			}
		}else{
			finish();
		}
		
		break;
	case R.id.btn_refresh:
		// Clears the failure state and reloads resultUrl; the null bundle skips restoreState.
		onLoadSuccess();
        setupWebView(null);
		break;
	case R.id.btn_create_plan:
		AnalyticsUtil.onEvent(activityContext, "CLICK_GENERATE_PLAN_BUTTON");
		if ("0".equals(examId)) {
			setResult(RESULT_BACK_TO_MODIFY);
			finish();
		}else{
			startPlanLoading();
			
		}
		
		break;
	default:
		break;
	}
}


/**
 * start plan loading
 */
private void startPlanLoading() {

  AnalyticsUtil.onEvent(activityContext, "CLICK_GENERATE_PLAN");

  Intent intent = new Intent();
  intent.setClass(this, SymptomResultLoadingActivityV3.class);
  // keyResult is passed through unchanged; the loading activity reads it as an Object[] for its
  // animation.
  intent.putExtra("keyResult", getIntent().getSerializableExtra("keyResult"));
  intent.putExtra("exam_id", examId);
  intent.putExtra("symptomId", symptomId);
  startActivityForResult(intent, REQUEST_GENERATE_PLAN);
}
/**
 * The user's choice comes back through OnActionTaken under PlanChoiceDialogFragment.TAG.
 */
public void showPlanDialog(boolean backToModify) {
    PlanChoiceDialogFragment dialog = new PlanChoiceDialogFragment();
    dialog.backToModify = backToModify;
    dialog.title = "我的改善计划";
    dialog.show(getSupportFragmentManager(), PlanChoiceDialogFragment.TAG);
}

private boolean isApiUrl(String url) {
    Uri target = Uri.parse(url);
    Uri base = Uri.parse(ApiClient.BASE_URL);
    return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
            && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
            && target.getPort() == base.getPort();
}

private boolean isUrlReachable(String urlStr) {

    boolean reachable = true;
    if (urlStr.startsWith("http://")) {
        HttpClient client = null;
        try {
            HttpHead head = new HttpHead(urlStr); // use HEAD method to return success pages only
            client = new DefaultHttpClient(); // HTTP connect client
            if (client != null) {
                HttpResponse response = client.execute(head);
                String scode = String.valueOf(response.getStatusLine().getStatusCode());

                // The status code is checked by its first digit: 404 gives false, 302 keeps true.
                if (scode.startsWith("4") || scode.startsWith("5")) {
                    //4xx and 5xx signal error pages, thus a reachable error page is still an error page
                    reachable = false;
                }
            } else {
                reachable = false;
            }
        } catch (IOException e) {
            reachable = false;
            LogUtil.e(LOG_TAG, e.getMessage());

        } finally {
            if (client != null) {
                // The connection manager is shut down on every path once a client exists.
                client.getConnectionManager().shutdown();
            }
        }
    }
    
    return reachable;
}

@Override
protected void onDestroy() {
    // Drops pending delayed load messages so none reach the WebView after it is destroyed.
    messageHandler.removeCallbacksAndMessages(null);
    if (webView != null) {
        webView.destroy();
    }
    super.onDestroy();
}
@Override
protected void onResume() {
    super.onResume();
    AnalyticsUtil.onPageStart(this,"SYMPTOM_TEST_RESULT_PAGE_V3");
}

@Override
protected void onPause() {
    super.onPause();
    AnalyticsUtil.onPageEnd(this, "SYMPTOM_TEST_RESULT_PAGE_V3");
}

@Override
public void OnActionTaken(Bundle args, String action) {
    super.OnActionTaken(args, action);
    if (TextUtils.equals(action, PlanChoiceDialogFragment.TAG)) {
        String optionString = args.getString(action);
        // "creatPlan" starts plan generation and "back_to_modify" closes the screen; any other
        // option does nothing.
        if (TextUtils.equals(optionString, "creatPlan")) {
        	startPlanLoading();
        }else if(TextUtils.equals(optionString, "back_to_modify")){
        	finish();
        }
    }
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// A RESULT_OK from plan generation is passed upward and closes this screen as well.
	if (requestCode==REQUEST_GENERATE_PLAN) {
		if (resultCode==RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} 
	}
}


/**
 * Collects the titles from the first non-null entry whose qlistDatas is non-empty, and ignores any
 * later entries. Returns null for null or empty input, or when no entry has questions.
 */
private List<String> getQuestionTitles(SymptomTypeResult stResult) {
  List<String> ret = new ArrayList<String>();
  if (stResult == null || stResult.yoursData == null || !(stResult.yoursData.size() > 0)) {
    return null;
  } else {
    List<SymptomTypeResultYour> dataList1 = stResult.yoursData;
    for (SymptomTypeResultYour data1 : dataList1) {

      if (data1 != null) {
        if (data1.qlistDatas.size() > 0) {
          List<SymptomTypeResultYourList> dataList2 = data1.qlistDatas;
          for (SymptomTypeResultYourList data2 : dataList2) {
            ret.add(data2.title);
          }
          return ret;
        }
      }
    }

    return null;
  }
}
}

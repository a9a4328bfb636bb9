/*
 * Shows the shop welcome screen: it checks whether the user's saved province and city fall within
 * the delivery range and lets an out-of-range user submit advice. statusRunnable and
 * adviceRunnable make the blocking ApiClient calls on new threads and pass their results back in a
 * Bundle to statusHandler and toastHandler. When the tomarket extra is "productlist", both panels
 * stay hidden and no check runs. The analytics page name gets a suffix from the range result, and
 * the name recorded at onResume is the one onPause ends.
 */
package com.telvenor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.MarketStatusRoot;
import com.telvenor.model.ResultContent;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;

public class MarketActivity extends BaseActivity implements
		View.OnClickListener, ActionDialogFragment.ActionListener {

	private static final String PAGE_TITLE_PREFIX = "活法小店页面-";

	/**
	 * Static, so a suffix set by one instance stays for later instances until the next range
	 * check; onResume copies it into startedPageTitle.
	 */
	private static String PAGE_TITLE = PAGE_TITLE_PREFIX;

	Context context;

	LinearLayout sendLayout, unsendLayout;
	EditText adviceInput;
	String province;
	String city;
	String advice;
	ApiClient api;
	String toMarket;
	TextView rightButton;
	/**
	 * Keeps onPageStart and onPageEnd on the same name even if PAGE_TITLE changes while the page
	 * is resumed.
	 */
	private String startedPageTitle = PAGE_TITLE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		this.context = this;
		toMarket = getIntent().getStringExtra("tomarket");
		rightButton = (TextView) findViewById(R.id.btn_right_about);
		rightButton.setVisibility(View.GONE);
		api = ApiClient.getInstance(this.context);
		sendLayout = (LinearLayout) findViewById(R.id.market_welcome_state_send);
		unsendLayout = (LinearLayout) findViewById(R.id.market_welcome_state_unsend);
		adviceInput = (EditText) findViewById(R.id.market_welcome_advice);

        province = application.userPrefs.getProvince();
		city = application.userPrefs.getCity();

		if (!TextUtils.isEmpty(toMarket) && toMarket.equals("productlist")) {
			sendLayout.setVisibility(View.GONE);
			unsendLayout.setVisibility(View.GONE);
		} else if (NetworkUtil.isConnected(this.context)) {
			showLoadingView();
			new Thread(this.statusRunnable).start();
		} else {
			Toast.makeText(this.context, R.string.notconnect, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler statusHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			boolean status = msg.getData().getBoolean("status");
			if (status) {
			// A new suffix reaches analytics only at the next onResume, since startedPageTitle was
			// already captured.
			PAGE_TITLE = PAGE_TITLE_PREFIX + "在服务范围内";
				// 在配送服务范围内
				sendLayout.setVisibility(View.VISIBLE);
				unsendLayout.setVisibility(View.GONE);
			} else {
			PAGE_TITLE = PAGE_TITLE_PREFIX + "在服务范围外";
				// 不在配送服务范围内
				sendLayout.setVisibility(View.GONE);
				unsendLayout.setVisibility(View.VISIBLE);
			}

            dimissLoadingView();

		};
	};

    Runnable statusRunnable = new Runnable() {
		public void run() {
			boolean status = checkServiceRange();
			// The status goes back in a Bundle under "status" because this runs on a worker thread
			// and views must be changed on the main thread.
			Message msg = new Message();
			Bundle statusBundle = new Bundle();
			statusBundle.putBoolean("status", status);
			msg.setData(statusBundle);
			statusHandler.sendMessage(msg);
		}
	};

    Runnable adviceRunnable = new Runnable() {
		public void run() {

			// 提交参谋建议
			String msg = submitAdvice(advice);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("message", msg);
			message.setData(bundle);
			toastHandler.sendMessage(message);
		}
	};

    /**
	 * 判断是否在配送服务范围内
	 */

	public boolean checkServiceRange() {
		// An empty reply, a failed parse or locationAvailable false all count as out of range.
		boolean isInServiceRange = false;
		String result = api
				.getMarketStatus(province, city);
		if (!TextUtils.isEmpty(result)) {
			MarketStatusRoot msgStatusRoot = JacksonUtil.getInstance()
					.readValue(result, MarketStatusRoot.class);
			if (msgStatusRoot != null && msgStatusRoot.locationAvailable) {
				isInServiceRange = true;
			}
		}
		return isInServiceRange;
	}

	/**
	 * 提交参谋建议
	 *
	 * @param advice
	 *            建议内容
	 */
	public String submitAdvice(String advice) {
		ResultContent resultContent = null;

		String result = api.postMarketAdvice(advice);
		// Stays null on an empty or unparsed reply, and toastHandler then shows nothing.
		String message = null;
		if (!TextUtils.isEmpty(result)) {
			resultContent = JacksonUtil.getInstance().readValue(result,
					ResultContent.class);
			if (resultContent != null) {
				message = resultContent.message;
			}
		}
		return message;
	}

	/**
	 * 显示提交建议的结果
	 *
	 */

	@SuppressLint("HandlerLeak")
	Handler toastHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String submitAdvResultMsg = msg.getData().getString("message");
			if (!TextUtils.isEmpty(submitAdvResultMsg)) {
				Toast.makeText(context, submitAdvResultMsg,
						Toast.LENGTH_SHORT).show();
			}
		};
	};

    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.market_welcome_submit_unsend:
			// 提交建议
			advice = adviceInput.getText().toString().trim();

			if (!TextUtils.isEmpty(advice)) {
				if (NetworkUtil.isConnected(this.context)) {
					new Thread(this.adviceRunnable).start();
				} else {
					Toast.makeText(this.context, R.string.notconnect,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this.context, "告诉我你心仪的地点吧！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.market_welcome_submit_send:
			// The in-range confirm button returns RESULT_OK to the caller.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void OnActionTaken(Bundle params, String tag) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		startedPageTitle = PAGE_TITLE;
		AnalyticsUtil.onPageStart(this, startedPageTitle);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(this, startedPageTitle);
	}

}

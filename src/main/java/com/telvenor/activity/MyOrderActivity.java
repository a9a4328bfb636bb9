/*
 * Shows the user's paged order list, and lets them cancel or pay an order and then confirms the
 * result. A LoadOrdersTask fetches one page per call using the shared pageIndex and pageSize, and
 * either appends it to the adapter or builds a new adapter. A loadGeneration counter makes results
 * from loads started before a reload be ignored. Payment runs the PayTask on a worker thread and
 * posts the raw result to resultHandler on the main thread. From there a successful status is
 * checked against the server's order status before the success dialog is shown and the list
 * reloads.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.OrderListAdapter;
import com.telvenor.cache.OrderCache;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.MessageDialogFragment2;
import com.telvenor.model.ModelOrder;
import com.telvenor.model.ModelOrderRoot;
import com.telvenor.model.UserOrder;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.XListView;

import java.util.List;

/**
 * 我的订单界面
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionDialogFragment.ActionListener, XListView.OnRefreshListener
        , XListView.OnLoadMoreListener {
    public static final int PAGE_SIZE = 10;
    public static final int REQUEST_ORDER_DETAIL = 10000;
    /**
     * 支付结果
     */
    private static final int WHAT_PAY_RESULT = 1;
    /**
     * Message code for the server's order-status reply, which fetchOrderStatus sends to
     * resultHandler.
     */
    private static final int WHAT_ORDER_STATUS = 2;
    /**
     * The SOURCE_* values go into the result dialog's arguments under "BUNDLE_KEY", so they mark
     * which outcome produced that dialog.
     */
    private static final String SOURCE_MY_ORDER = "myOrder";
    private static final String SOURCE_FAIL_ORDER = "myFailOrder";
    private static final String SOURCE_ALI_SUCCESS_FAIL = "aliSuccessOrderFail";
    private static final String PAGE_NAME = "我的订单";
    private static final int REQUEST_MARKET = 10001;
    private static final int REQUEST_MY_AIM = 10002;
    private static final String TAG = LogUtil.makeLogTag(MyOrderActivity.class);
    /**
     * 每页加载的数量 default 10
     */
    int pageSize = 10;
    LinearLayout rootLayout;
    RelativeLayout emptyLayout;
    XListView orderListView;
    RelativeLayout noNetworkLayout;
    OrderListAdapter orderAdapter;
    List<UserOrder> orders;
    /**
     * Zero-based page to request next. It only advances after a full page arrives, and
     * reloadOrders resets it to 0.
     */
    int pageIndex;
    /**
     * Bumped by each reloadOrders. Every LoadOrdersTask records the value it was built with and
     * drops its result if the value has changed since.
     */
    int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // initViews already starts the first load, so pageIndex must be 0 before it runs.
        pageIndex = 0;
        initViews();
        initList();
    }

    private void initList() {
        // Starts with no data. After a reload sets orderAdapter to null, a replacement adapter is
        // built in LoadOrdersTask.onPostExecute.
        orderAdapter = new OrderListAdapter(null, this);
        orderListView.setAdapter(orderAdapter);
        orderListView.setPullLoadEnable(true);
        orderListView.setPullRefreshEnable(true);
        orderListView.setOnRefreshListener(this);
        orderListView.setOnLoadMoreListener(this);
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.text_title);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        emptyLayout = (RelativeLayout) findViewById(R.id.noOrders);
        orderListView = (XListView) findViewById(R.id.orderList);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.connectedlayoutid);
        rootLayout = (LinearLayout) findViewById(R.id.myorderactivity);
        orderListView.setOnItemClickListener(this);
        tvTitle.setText(PAGE_NAME);
        // The loading view is shown here and hidden by the task's post-execute or error callback,
        // or right away when offline.
        showLoadingView();
        loadOrders();
    }

    private void loadOrders() {
        // Offline, no task starts and the no-network layout replaces both the list and the empty
        // view.
        if (NetworkUtil.isConnected(context)) {
            noNetworkLayout.setVisibility(View.GONE);
            LoadOrdersTask task = new LoadOrdersTask(this);
            task.attach(this);
            task.execute(this);
        } else {
            dimissLoadingView();
            noteFragmentStateNotSaved();
        }
    }

    public void cancelOrder(String orderId) {
        if (NetworkUtil.isConnected(context)) {
            CancelOrderTask task = new CancelOrderTask(this, orderId);
            task.attach(this);
            task.execute(this);
        } else {
            Toast.makeText(context, R.string.notconnect, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The market screen is opened for a result so onActivityResult can chain on to
        // MyAimActivity.
        if (id == R.id.about_market) {
            Intent intent = new Intent();
            intent.setClass(this, MarketActivity.class);
            intent.putExtra("tomarket", "productlist");
            startActivityForResult(intent, REQUEST_MARKET);
        } else if (id == R.id.btn_refresh) {
            loadOrders();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Puts the screen into its no-network state: only the no-network layout stays visible.
     */
    public void noteFragmentStateNotSaved() {
        noNetworkLayout.setVisibility(View.VISIBLE);
        orderListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void OnActionTaken(Bundle args, String actionType) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the list position down by one before the lookup, so a click at position 1 opens
        // order index 0.
        int trueId = position - 1;
        // orderAdapter is null between reloadOrders and the arrival of the next page, so clicks in
        // that window do nothing.
        if (orderAdapter == null) {
            return;
        }
        UserOrder userOrder = orderAdapter.getOrder(trueId);
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.putExtra("params_key", userOrder);
        startActivity(intent);
    }

    @Override
    public void reloadOrders() {
        // Resetting the page, bumping the generation and dropping the adapter together make the
        // next result replace the list instead of appending to it. They also make any older
        // in-flight load be discarded.
        pageIndex = 0;
        loadGeneration++;
        orderAdapter = null;
        loadOrders();
    }

    @Override
    public void loadMoreOrders() {
        loadOrders();
    }

    @Override
    public void onScrollStopped() {
    }

    /**
     * Runs the PayTask off the main thread and packs [orderId, raw result] into a WHAT_PAY_RESULT
     * message. resultHandler then handles it on the main thread.
     */
    public void payOrder(final UserOrder userOrder) {
        Thread thread = new Thread() {
            public void run() {
                PayTask alipay = new PayTask(MyOrderActivity.this);
                String result = alipay.pay(userOrder.paymentString, true);
                Message msg = new Message();
                String[] resultAndOrderId = new String[2];
                resultAndOrderId[0] = userOrder.orderId;
                resultAndOrderId[1] = result;
                msg.what = WHAT_PAY_RESULT;
                msg.obj = resultAndOrderId;
                resultHandler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * 在后台刷新订单状态
     */
    private void fetchOrderStatusInBackground(final String orderId) {
        Thread thread = new Thread() {
            public void run() {
                LogUtil.debug(TAG, "订单id" + orderId);
                fetchOrderStatus(orderId);
            }
        };
        thread.start();
    }

    /**
     * 获取订单的状态 同步方法
     */
    public void fetchOrderStatus(String orderId) {
        ApiClient apiClient = ApiClient.getInstance(context);
        String result = apiClient.getOrderStatus(orderId);
        Message message = new Message();
        message.what = WHAT_ORDER_STATUS;
        if (!TextUtils.isEmpty(result)) {
            message.obj = result;
        }
        resultHandler.sendMessage(message);
    }

    /**
     * 显示提示框
     */
    private void showResultDialog(final String title, final String msg, final String img, final String btnName, final int iconId, final String source) {
        // Posted through resultHandler with a 100 ms delay, so the dialog is shown from the main
        // thread even when called during message handling.
        resultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageDialogFragment2 msgDialog = new MessageDialogFragment2();
                Bundle args = new Bundle();
                args.putString("BUNDLE_KEY", source);
                msgDialog.setArguments(args);
                msgDialog.configure(title, msg, img, btnName, iconId);
                msgDialog.show(getSupportFragmentManager(), MessageDialogFragment2.TAG);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled. A market return chains to MyAimActivity, and a
        // return from MyAim or order detail reloads the list and passes RESULT_OK back to this
        // screen's caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ORDER_DETAIL) {
                showLoadingView();
                setResult(RESULT_OK);
                reloadOrders();
            } else if (requestCode == REQUEST_MARKET) {
                startActivityForResult(new Intent(context, MyAimActivity.class), REQUEST_MY_AIM);
            } else if (requestCode == REQUEST_MY_AIM) {
                showLoadingView();
                setResult(RESULT_OK);
                reloadOrders();
            }
        }
    }

    private class LoadOrdersTask extends BaseAsyncTask<MyOrderActivity, MyOrderActivity, Pair<String, String>, String> {
        MyOrderActivity activity;
        int generation;

        LoadOrdersTask(MyOrderActivity context) {
            this.activity = context;
            // Records the generation current at creation, not at completion, so a reload that
            // happens while this task runs makes its result stale.
            this.generation = context.loadGeneration;
        }

        @Override
        public boolean onPreExecute(MyOrderActivity host) {
            return super.onPreExecute(host);
        }

        @Override
        public String runInBackground(MyOrderActivity... params) throws Exception {
            ApiClient apiClient = ApiClient.getInstance(activity);
            // Reads pageSize and pageIndex from the activity when the background work runs.
            String result = apiClient.getOrderList(pageSize, pageIndex);
            return result;
        }

        @Override
        public boolean onPostExecute(MyOrderActivity host, String result) {
            // Stale result from before a reload: nothing is updated, not even the refresh
            // indicators.
            if (generation != host.loadGeneration) {
                return true;
            }
            host.dimissLoadingView();
            orderListView.stopRefresh();
            orderListView.stopLoadMore();
            if (!TextUtils.isEmpty(result)) {
                LogUtil.debug(TAG, "请求的订单结果" + result);
                // The raw response is cached before it is parsed, whatever its code.
                OrderCache.getInstance().saveOrders(result);
                ModelOrderRoot orderRoot = JacksonUtil.getInstance().readValue(result, ModelOrderRoot.class);
                if (orderRoot != null && orderRoot.code.equals("1000")) {
                    if (orderRoot.orders != null && orderRoot.orders.size() > 0) {
                        rootLayout.setBackgroundColor(getResources().getColor(R.color.green_2));
                        orderListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // Example with pageSize 10: a page of 7 orders disables load-more and
                        // leaves pageIndex as is. A page of 10 moves pageIndex from 0 to 1 and
                        // keeps load-more on.
                        if (orderRoot.orders.size() < pageSize) {
                            orderListView.setPullLoadEnable(false);
                        } else {
                            pageIndex++;
                            orderListView.setPullLoadEnable(true);
                        }
                        host.orders = orderRoot.orders;
                        // A null adapter means this is the first page after a reload, so a fresh
                        // adapter replaces the old one. Otherwise the page is appended.
                        if (orderAdapter == null) {
                            orderAdapter = new OrderListAdapter(orderRoot.orders, host);
                            orderListView.setAdapter(orderAdapter);
                        } else {
                            orderAdapter.addOrders(orderRoot.orders);
                        }
                    } else if (pageIndex == 0) {
                        orderListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else if (pageIndex == 0) {
                    orderListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if (pageIndex == 0) {//请求错误
                orderListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public boolean onError(MyOrderActivity host, Exception e) {
            host.dimissLoadingView();
            // Stops both pull indicators so the list does not stay in its loading state after a
            // failed request.
            orderListView.stopRefresh();
            orderListView.stopLoadMore();
            return super.onError(host, e);
        }
    }

    private class CancelOrderTask extends BaseAsyncTask<MyOrderActivity, MyOrderActivity, Pair<String, String>, String> {
        MyOrderActivity activity;
        String orderId;

        CancelOrderTask(MyOrderActivity context, String orderId) {
            this.activity = context;
            this.orderId = orderId;
        }

        @Override
        public boolean onPreExecute(MyOrderActivity host) {
            // The loading view shown here is only dismissed directly on failure. On success it
            // stays up through reloadOrders until the reloaded list arrives.
            showLoadingView();
            return super.onPreExecute(host);
        }

        @Override
        public String runInBackground(MyOrderActivity... params) throws Exception {
            return ApiClient.getInstance(activity).cancelOrder(orderId);
        }

        @Override
        public boolean onPostExecute(MyOrderActivity host, String result) {
            if (!TextUtils.isEmpty(result)) {
                ModelOrder modelOrder = JacksonUtil.getInstance().readValue(result, ModelOrder.class);
                if (modelOrder != null && modelOrder.code.equals("1000")) {
                    // 撤销成功
                    if (modelOrder.data.orderClosed == 1) {
                        AnalyticsUtil.onOrderUpdated(host);
                        setResult(RESULT_OK);
                        Toast.makeText(host, "订单已关闭", Toast.LENGTH_SHORT).show();
                        reloadOrders();
                    } else {
                        dimissLoadingView();
                        Toast.makeText(host, "订单取消失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dimissLoadingView();
                    Toast.makeText(host, "订单取消失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                dimissLoadingView();
                Toast.makeText(host, "订单取消失败", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public boolean onError(MyOrderActivity host, Exception e) {
            dimissLoadingView();
            return super.onError(host, e);
        }
    }

    /**
     * Created as an activity field, so it is bound to the main thread's looper. Worker threads
     * post payment and status results here.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            int what = msg.what;
            if (what == WHAT_PAY_RESULT) {
                String[] resultAndOrderId = (String[]) msg.obj;
                String result = resultAndOrderId[1];
                if (result != null) {
                    int startIndex = result.indexOf("resultStatus=");
                    // Takes the text between "resultStatus={" and "};memo=". For example,
                    // "resultStatus={9000};memo={}" gives "9000".
                    String resultStr = result.substring(startIndex + "resultStatus={".length(), result.indexOf("};memo="));
                    // Only status 9000 goes on to a server-side status check. Any other status, or
                    // a null result, shows the payment-failure dialog.
                    if (resultStr.equals("9000")) {
                        fetchOrderStatusInBackground(resultAndOrderId[0]);
                    } else {
                        showResultDialog("支付失败", "订单尚未支付成功，请重试", "", "返回", R.drawable.hf_question, SOURCE_FAIL_ORDER);
                    }
                } else {
                    showResultDialog("支付失败", "订单尚未支付成功，请重试", "", "返回", R.drawable.hf_question, SOURCE_FAIL_ORDER);
                }
            } else if (what == WHAT_ORDER_STATUS) {

                String last = (String) msg.obj;
                if (last != null) {
                    ModelOrder modelOrder = JacksonUtil.getInstance().readValue(last, ModelOrder.class);
                    if (modelOrder != null && modelOrder.code.equals("1000")) {
                        // Code "1000" with a payment status other than 1 shows no dialog and
                        // changes nothing.
                        if (modelOrder.data.orderPaymentStatus == 1) {
                            AnalyticsUtil.onOrderUpdated(context);
                            setResult(RESULT_OK);
                            showResultDialog("订单支付成功", "恭喜你支付成功", "", "返回", R.drawable.hf_ok, SOURCE_MY_ORDER);
                            reloadOrders();
                        }
                    } else {
                        showResultDialog("支付状态更新中", "订单状态正在更新，若已支付成功请耐心等待，切勿重复支付。若未支付，可继续完成支付。", "", "返回", R.drawable.hf_question, SOURCE_ALI_SUCCESS_FAIL);
                    }
                } else {
                    showResultDialog("支付状态更新中", "订单状态正在更新，若已支付成功请耐心等待，切勿重复支付。若未支付，可继续完成支付。", "", "返回", R.drawable.hf_question, SOURCE_ALI_SUCCESS_FAIL);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }
}

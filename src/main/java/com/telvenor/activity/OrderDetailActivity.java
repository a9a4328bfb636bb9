/*
 * Shows one order's receiver, status, history log, items and total, and lets the user pay an
 * unpaid order through Alipay. The order arrives either serialized in the intent or as an id only;
 * with only an id, RefreshOrderTask fetches it and bindOrder fills the ListView header, item rows
 * and footer that initViews set up. Paying runs PayTask on a worker thread and posts the raw
 * result to messageHandler. On status 9000 a second thread re-fetches the order so the handler can
 * confirm payment from the server's orderPaymentStatus. The order field is shared by all these
 * steps: the background fetch replaces it before bindOrder reads it on the main thread.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.OrderItemAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.MessageDialogFragment2;
import com.telvenor.model.ModelOrder;
import com.telvenor.model.UserOrder;
import com.telvenor.model.UserOrderItemInfo;
import com.telvenor.model.UserOrderOrderLog;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener {

    private static final String TAG = LogUtil.getTag(OrderDetailActivity.class);
    private static final String TITLE = "订单详情";
    /**
     * Message codes for messageHandler: MSG_PAY_RESULT carries a String[] of order id and raw
     * Alipay result, and MSG_ORDER_STATUS carries the fetched order JSON or null.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_ORDER_STATUS = 2;
    /**
     * Callers pass either a serialized UserOrder under EXTRA_ORDER or just its id under
     * EXTRA_ORDER_ID; onCreate checks for the full order first.
     */
    public static final String EXTRA_ORDER = "params_key";
    public static final String EXTRA_ORDER_ID ="orderIdKey";
    /**
     * Tags put in the result dialog's arguments under BUNDLE_KEY, one per outcome: confirmed
     * payment, failed payment, and an Alipay success whose server status could not be confirmed.
     */
    private static final String MY_ORDER_TAG = "myOrder";
    private static final String MY_FAIL_ORDER_TAG ="myFailOrder";
    private static final String ALI_SUCCESS_ORDER_FAIL_TAG ="aliSuccessOrderFail";
    /**
     * Order being shown; it starts as the intent's copy or an id-only placeholder and is replaced
     * whole whenever a fetch returns code 1000.
     */
    UserOrder order;
    TextView  orderTypeAndNameView;
    TextView addressView;
    TextView telView;
    TextView priceTotalView;
    TextView postFeeView;
    TextView statusView;
    LinearLayout statusInfoLayout;
    RelativeLayout paymentButtonLayout;
    RelativeLayout feedbackLayout;
    ListView orderListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        order =(UserOrder) getIntent().getSerializableExtra(
                EXTRA_ORDER);
        // Views must exist before either branch below, since bindOrder and the task's post-execute
        // step write into them.
        initViews();

        if (order == null){
            // The placeholder holds only the id, and its null orderStatus is how RefreshOrderTask
            // detects a failed fetch, so bindOrder is not called on it directly.
            order=new UserOrder();
            order.orderId=getIntent().getStringExtra(EXTRA_ORDER_ID);
            refreshOrder();
        } else {
            bindOrder();
        }
    }

    /**
     * Fills header, log, status, items and footer from order and runs again after each successful
     * refresh, so visibilities are set on every path; order.orderStatus must be non-null when it
     * is called.
     */
    private void bindOrder() {
        orderTypeAndNameView.setText(this.getString(R.string.ordertypeandname, order.receiverType, order.receiverName));
        addressView.setText(order.receiverCity+order.receiverCounty+order.receiverAddress);
        telView.setText("电话："+order.receiverMobile);
        // Stays null when no status case matches, which hides statusView below.
        String text = null;
        // Only status "1" takes the detailed path; any other value is shown as closed, with no pay
        // button, log or feedback row.
        if (order.orderStatus.equals("1")) {
            // Unpaid open order: the pay button is the only action shown and the history log is
            // hidden.
            if (order.orderPaymentStatus ==0) {
                statusView.setTextColor(getResources().getColor(R.color.origledark));
                text = getString(R.string.orderStatus, Html.fromHtml("待付款"));
                paymentButtonLayout.setVisibility(View.VISIBLE);
                statusInfoLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                paymentButtonLayout.setVisibility(View.GONE);
                statusInfoLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                
                // Log lines are rebuilt from scratch on each bind, but a missing or empty log
                // keeps whatever lines the layout already holds.
                if (order.orderLog != null && order.orderLog.length>0) {
                    statusInfoLayout.removeAllViews();
                    try {
                        long currentTime = System.currentTimeMillis();
                        for (UserOrderOrderLog log: order.orderLog) {
                            // hours elapsed since the log entry
                            long minus = (currentTime - Constant.dateFormat01.parse(log.actionTime).getTime())/(3600*1000);
                            if (minus < 1) {
                                 this.addLogLine(AnalyticsUtil.formatDate(Constant.dateFormat01.parse(log.actionTime),false), log.actionDesc);
                            } else {
                                this.addLogLine(Constant.dateFormat02.format(Constant.dateFormat01.parse(log.actionTime)), log.actionDesc);
                            }
                        }
                    } catch (ParseException e) {
                        // One unparseable actionTime ends the loop; lines added before it stay and
                        // later entries are skipped.
                        LogUtil.e(TAG, e.getLocalizedMessage());
                    }
                }
                statusView.setTextColor(getResources().getColor(R.color.green_2));
                // First match wins: a shipping order shows as in delivery even if another flag is
                // set, and payment status 1 is reached only when no shipment, finish or close flag
                // matched.
                if (order.orderShipmentStatus == 1) {
                    text = getString(R.string.orderStatus, Html.fromHtml("正在配送"));
                } else if(order.orderFinished == 2) {
                    text = getString(R.string.orderStatus, Html.fromHtml("已完成"));
                } else if(order.orderClosed == 1) {
                    // Closed is the only case here that switches to gray; the others keep the
                    // green set above.
                    statusView.setTextColor(getResources().getColor(R.color.gray_2));
                    text = getString(R.string.orderStatus, Html.fromHtml("已关闭"));
                } else if (order.orderShipmentStatus ==2) {
                    text = getString(R.string.orderStatus, Html.fromHtml("已送达"));
                } else if (order.orderPaymentStatus == 1) {
                    text = getString(R.string.orderStatus, Html.fromHtml("已付款"));
                }
            }

            if (!TextUtils.isEmpty(text)) {
                SpannableString s = new SpannableString(text);
                // Only characters from index 7 to the end are bold, so the part of the orderStatus
                // template before index 7 stays regular.
                s.setSpan(new StyleSpan(Typeface.BOLD), 7, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                statusView.setText(s);
            } else {
                // No case matched, so the status line is hidden rather than left showing older
                // text.
                statusView.setVisibility(View.GONE);
            }
        } else {
            statusView.setTextColor(getResources().getColor(R.color.gray_2));
            text = getString(R.string.orderStatus, Html.fromHtml("已关闭"));
            SpannableString s = new SpannableString(text);
            s.setSpan(new StyleSpan(Typeface.BOLD), 7, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            statusView.setText(s);
            paymentButtonLayout.setVisibility(View.GONE);
            statusInfoLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        }
        // Stays empty when the order has no items, and the adapter below then shows no rows.
        List<UserOrderItemInfo> l = new ArrayList<UserOrderItemInfo>();
        // With items, the status text computed above is applied again; without items, the header
        // is forced to the closed look, overriding any earlier status and hiding pay, log and
        // feedback.
        if (order != null && order.itemInfo != null && order.itemInfo.length > 0) {
            
            for (UserOrderItemInfo item: order.itemInfo) {
                l.add(item);
            }
                if (!TextUtils.isEmpty(text)) {
                    SpannableString s = new SpannableString(text);
                    s.setSpan(new StyleSpan(Typeface.BOLD), 7, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    statusView.setText(s);
                } else {
                    statusView.setVisibility(View.GONE);
                }
            } else {
                statusView.setTextColor(getResources().getColor(R.color.gray_2));
                text = this.getString(R.string.orderStatus, Html.fromHtml("已关闭"));
                SpannableString s = new SpannableString(text);
                s.setSpan(new StyleSpan(Typeface.BOLD), 7, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                statusView.setText(s);
                paymentButtonLayout.setVisibility(View.GONE);
                statusInfoLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            }
        
        // The total is shown only for orders with items; for example, price 12.5 and postFee 3 sum
        // as BigDecimal to 15.5, and floatValue passes that to the shoppingcarts_total format.
        if (order != null && order.itemInfo != null && order.itemInfo.length > 0) {
            BigDecimal priceTotal = new BigDecimal("0");

            BigDecimal number = new BigDecimal(order.price);
            priceTotal = priceTotal.add(number);
            
            BigDecimal post = new BigDecimal(order.postFee);
            priceTotal = priceTotal.add(post);
            SpannableString s = new SpannableString(getString(R.string.shoppingcarts_total, priceTotal.floatValue()));
            // The first three characters of the formatted total are bolded.
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTotalView.setText(s);
            postFeeView.setText("配送费："+"¥ "+post.floatValue());
        }
        // A new adapter is set on every bind, replacing the rows from an earlier refresh.
        OrderItemAdapter adapter =new OrderItemAdapter(context, l, imageLoader);
        
        orderListView.setAdapter(adapter);
        
    }

    /**
     * Builds the ListView header (receiver, status, log, pay button) and footer (total, fee,
     * feedback) from separate layouts; their children are looked up on the inflated views because
     * these are not in the activity's hierarchy until added to the list.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText(TITLE);
        ImageButton refreshButton =(ImageButton) findViewById(R.id.btn_right);
        refreshButton.setImageResource(R.drawable.orderrefreshicon);
        View orderHeaderView =LayoutInflater.from(context).inflate(R.layout.orderdetail_header, null);
        orderTypeAndNameView=(TextView) orderHeaderView.findViewById(R.id.ordertypeandname);
        addressView =(TextView) orderHeaderView.findViewById(R.id.orderaddress);
        telView = (TextView) orderHeaderView.findViewById(R.id.ordertel);
        statusView = (TextView) orderHeaderView.findViewById(R.id.orderStatus);
        statusInfoLayout = (LinearLayout) orderHeaderView.findViewById(R.id.orderStatusInfo);
        paymentButtonLayout = (RelativeLayout)orderHeaderView.findViewById(R.id.paymentButton);
        

        View orderFooterView =LayoutInflater.from(context).inflate(R.layout.orderdetail_footer, null);
        priceTotalView = (TextView) orderFooterView.findViewById(R.id.price_total);
        postFeeView=(TextView) orderFooterView.findViewById(R.id.shopping_post_fee);
        orderListView =(ListView) findViewById(R.id.orderInfoList);
        feedbackLayout=(RelativeLayout) orderFooterView.findViewById(R.id.ordersFeedback);
        // Header and footer are added here, before bindOrder calls setAdapter; on older Android
        // versions ListView accepts them only in that order.
        orderListView.addHeaderView(orderHeaderView);
        orderListView.addFooterView(orderFooterView);
    }


    /**
     * Appends one history row to statusInfoLayout: left text in gray, four non-breaking spaces,
     * then right text in black, with a 15 px bottom margin.
     */
    public void addLogLine(String left, String right) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 15);
        textView.setLineSpacing(1.0f, 1.2f);
        textView.setLayoutParams(lp);
        textView.setText(Html.fromHtml("<font color=\"#7F7F7F\">" + left + "</font>" + "<font color=\"#000000\">&#160;&#160;&#160;&#160;" + right + "</font>"));
        statusInfoLayout.addView(textView);
    }
   
    
    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not handled here fall through to BaseActivity.onClick.
        if (v.getId() == R.id.ordersFeedback) {
            Intent intent = new Intent();
            intent.setClass(this, OrderIssueActivity.class);
            // The key "userOrder" matches what OrderIssueActivity reads from its intent.
            intent.putExtra("userOrder", order);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_right){
            refreshOrder();
        } else if (v.getId() == R.id.paymentButton) {
            // Payment starts only with a connection. Otherwise a short toast is shown.
            if (NetworkUtil.isConnected(context)) {
                startPay(order);
            } else {
                Toast.makeText(context, R.string.notconnect, Toast.LENGTH_SHORT).show();
            }
        }else
            super.onClick(v);
    }
    
    /**
     * Starts an async fetch; the task shows a loading view first, then rebinds or shows a toast
     * when done.
     */
    private void refreshOrder() {
        OrderDetailActivity.RefreshOrderTask task= new OrderDetailActivity.RefreshOrderTask();
        task.setActivity(this);
        task.execute(this);
    }

    /**
     * Fetches the order by order.orderId in the background and stores it in the activity's order
     * field; the Integer result is always 0 and carries no meaning.
     */
    private final class RefreshOrderTask extends
            BaseAsyncTask<OrderDetailActivity, OrderDetailActivity, String, Integer> {
        ApiClient orderService;

        @Override
        public boolean onPreExecute(OrderDetailActivity activity) {
            activity.showLoadingView();
            // The client is obtained here on the main thread and then used in doInBackground.
            orderService= ApiClient.getInstance(context);
            return true;
        }

        @Override
        public Integer doInBackground(OrderDetailActivity... arg0) throws Exception {
            OrderDetailActivity activity = arg0[0];
            // A null response or a code other than "1000" leaves order unchanged, so the
            // post-execute step sees the previous order.
            String ret = orderService.fetchOrder(order.orderId);
            if (ret != null) {
                ModelOrder tempModelOrder = JacksonUtil.getInstance().readValue(ret,
                        ModelOrder.class);
                if (tempModelOrder != null && tempModelOrder.code.equals("1000"))
                    order = tempModelOrder.data;
            }
            return 0;
        }

        @Override
        public boolean onPostExecute(OrderDetailActivity activity, Integer result) {
            activity.dimissLoadingView();
            // A fetch that brought no order leaves the placeholder, which has no status to bind.
            if (order.orderStatus != null) {
                bindOrder();
            } else {
                Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page-view tracking under TITLE, paired with pageEnd in onPause.
        AnalyticsUtil.pageStart(this, TITLE);
   
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.pageEnd(this, TITLE);
    }

    /**
     * Dialog action callbacks arrive here but nothing is done with them, so the result dialogs'
     * tags are not acted on in this class.
     */
    @Override
    public void OnActionTaken(Bundle itemInfo, String tag) {
    }
   
    /**
     * PayTask.pay blocks until Alipay finishes, so it runs on its own thread and hands its result
     * to messageHandler, which runs on the main thread.
     */
    public void startPay(final UserOrder order){
        Thread payThread=new Thread() {
            
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
             
                
                String result = alipay.pay(order.paymentString,true);

                Message msg = new Message();
                // The order id travels with the result, so the status query is made for the order
                // that was paid even if the order field is replaced in the meantime.
                String[] content = {order.orderId, result};
                msg.what = MSG_PAY_RESULT;
                msg.obj = content;
                
                
                messageHandler.sendMessage(msg);
            }
        };
        payThread.start();
    }
    
    /**
     * This Handler is created during activity construction on the main thread, so the no-argument
     * constructor binds it to the main Looper and every message and posted dialog runs there.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAY_RESULT){
                String[] result = (String[])msg.obj;
                String orderId = result[0];

                String resultInfo = result[1];

                // A null result means no result string came back and is treated as a failed
                // payment.
                if (resultInfo == null) {
                    showResultDialog("支付失败", "订单尚未支付成功，请重试", "", "返回", R.drawable.hf_question, MY_FAIL_ORDER_TAG);
                }else{
                    int index = resultInfo.indexOf("resultStatus=");
                    // Cuts out the code between "resultStatus={" and "};memo=": for
                    // "resultStatus={9000};memo={};result={}" the index is 0, the start is 0 + 14
                    // = 14 and the end is 18, which gives "9000".
                    String resultStatus = resultInfo.substring(index + "resultStatus={".length(),
                            resultInfo.indexOf("};memo="));
                    // Only 9000 counts as success on the client, and even then payment is
                    // confirmed from the server before success is shown.
                    if (resultStatus.equals("9000")) {

                        queryStatusInBackground(orderId);

                    } else {
                        showResultDialog("支付失败", "订单尚未支付成功，请重试", "", "返回", R.drawable.hf_question, MY_FAIL_ORDER_TAG);
                    }
                }
            } else if(msg.what==MSG_ORDER_STATUS){
                String result = (String) msg.obj;
                if(result!=null){
                    ModelOrder model = JacksonUtil.getInstance().readValue(result, ModelOrder.class);
                    // Confirmation requires code "1000" and orderPaymentStatus 1; code 1000 with
                    // any other payment status shows no dialog at all.
                    if(model!=null&&model.code.equals("1000")){
                        if(model.data.orderPaymentStatus==1){
                            // Reloads the screen so it leaves the unpaid layout, and RESULT_OK
                            // tells the caller that the payment went through.
                            refreshOrder();
                            AnalyticsUtil.onPaymentSuccess(context);
                            setResult(RESULT_OK);
                            showResultDialog("订单支付成功", "恭喜你支付成功", "", "返回", R.drawable.hf_ok, MY_ORDER_TAG);
                        } 
                    } else {
                        // A bad response code or an unparsed model gets the same "still updating"
                        // message as an empty response, warning the user not to pay twice.
                        showResultDialog("支付状态更新中", "订单状态正在更新，若已支付成功请耐心等待，切勿重复支付。若未支付，可继续完成支付。",
                                "", "返回", R.drawable.hf_question, ALI_SUCCESS_ORDER_FAIL_TAG);
                    }
                } else {
                    showResultDialog("支付状态更新中", "订单状态正在更新，若已支付成功请耐心等待，切勿重复支付。若未支付，可继续完成支付。",
                            "", "返回", R.drawable.hf_question, ALI_SUCCESS_ORDER_FAIL_TAG);
                }
            }
        }
    };

    /**
     * Runs the network fetch off the main thread; the result comes back as MSG_ORDER_STATUS.
     */
    private void queryStatusInBackground(final String orderId) {
        Thread queryThread = new Thread() {
            @Override
            public void run() {
                LogUtil.d(TAG,"订单id"+orderId);
                fetchOrderStatus(orderId);
            }
        };

        queryThread.start();
    }

    /**
     * Blocking fetch called from queryThread; an empty or null response leaves msg.obj null, which
     * the handler shows as status still updating.
     */
    public void fetchOrderStatus(String orderId) {
        ApiClient service = ApiClient.getInstance(context);
        String result = service.fetchOrder(orderId);
        Message msg = new Message();
        msg.what = MSG_ORDER_STATUS;

        if (!TextUtils.isEmpty(result)) {
            msg.obj = result;
        }
        messageHandler.sendMessage(msg);
    }

    /**
     * Shows a MessageDialogFragment2 100 ms later on the handler's thread and passes dialogTag
     * under BUNDLE_KEY so the dialog can tell the outcomes apart.
     */
    private void showResultDialog(final String title, final String primary, final String secondary, final String buttonText, final int imageResource, final String dialogTag) {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageDialogFragment2 df = new MessageDialogFragment2();
                Bundle args = new Bundle();
                args.putString("BUNDLE_KEY", dialogTag);
                df.setArguments(args);
                df.configure(title, primary, secondary, buttonText, imageResource);
                df.show(getSupportFragmentManager(), MessageDialogFragment2.TAG);
            }
        }, 100);
    }
}

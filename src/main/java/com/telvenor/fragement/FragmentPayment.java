/*
 * Runs a shopping-cart-to-Alipay checkout from a floating cart button. The button opens a cart
 * dialog, and each dialog reports back through onAction, which chains the cart, cart-item and
 * checkout dialogs. Confirming checkout creates an order on a worker thread, and the reply comes
 * back as a message to the handler. On code "1000" the handler marks the ordered items removed,
 * hides the button and starts Alipay on another thread. An Alipay status of 9000 triggers an
 * order-status query, again from a worker thread posting to the handler. Each outcome ends in a
 * delayed message dialog whose action opens the order list.
 */
package com.telvenor.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.activity.MyOrderActivity;
import com.telvenor.dao.ShoppingCartManager;
import com.telvenor.data.ApiClient;
import com.telvenor.model.ModelOrder;
import com.telvenor.model.ModelShoppingCarts;
import com.telvenor.model.OrderResultContent;
import com.telvenor.model.OrderResultContentRoot;
import com.telvenor.model.RequestBuyOrderTask;
import com.telvenor.model.ShoppingCart;
import com.telvenor.model.UserAddress;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.HFRelativeLayout;

import java.util.List;

public class FragmentPayment extends BaseFragment implements View.OnClickListener, OnNoteActionListener {
    public static final String TAG = LogUtil.makeLogTag(FragmentPayment.class);

    Context context;

    /**
     * Handler message kinds: for the Alipay result, obj is {orderId, raw result}; for the status
     * reply, obj is JSON or null; for order creation, obj is a RequestBuyOrderTask.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_QUERY_ORDER = 2;
    private static final int MSG_CREATE_ORDER = 3;

    HFRelativeLayout cartButton;

    TextView cartCountView;

    ShoppingCartDialogFragment dialog;
    CartItemDialogFragment itemDialog;
    PaymentDialogFragment payDialog;

    /**
     * Set to the manager's cart-count string in onCreate and used only to seed the button in
     * onCreateView.
     */
    String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        // onCreate runs before onCreateView, so the count is ready when the button is first drawn.
        userId = ShoppingCartManager.getInstance(context).getCartCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentpayment, container, false);

        cartButton = (HFRelativeLayout) view.findViewById(R.id.shoppingCartButton);
        cartCountView = (TextView) view.findViewById(R.id.shoppingCartCount);

        cartButton.setOnClickListener(this);

        // Must be a non-null string, because updateCartCount calls equals on it.
        updateCartCount(userId);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.shoppingCartButton:
                showCartDialog();
                break;

            default:
                break;
        }
    }


    // 展示购物车
    public void showCartDialog() {
        // One cart dialog instance is created lazily and reused; its listener is reassigned on
        // every show.
        if (dialog == null) {
            dialog = new ShoppingCartDialogFragment();
        }

        dialog.listener = this;
        dialog.show(getActivity().getSupportFragmentManager(), ShoppingCartDialogFragment.TAG);
    }

    // 更新购物车数量
    public void updateCartCount(String cartCount) {
        // Only the exact string "0" hides the button; any other string, including "", is shown as
        // the count.
        if (cartCount.equals("0")) {
            cartButton.setVisibility(View.GONE);
        } else {
            cartButton.setVisibility(View.VISIBLE);
            cartCountView.setText(cartCount);
        }
    }

    // 重新读取购物车数量
    public void refreshCart() {
        updateCartCount(ShoppingCartManager.getInstance(context).getCartCount());
    }

    // 商品加入购物车后，购物车按钮跳动一下
    public void onCartItemSaved(String shoppingCartId) {
        // Shakes only when the save returned an id and the button is currently showing.
        if (shoppingCartId != null && cartButton.getVisibility() == View.VISIBLE) {
            cartButton.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shopping_cart_in));
        }
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that constructs the
     * fragment. Every worker thread below posts its result here so that dialogs and views are
     * touched from that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    String[] strs = (String[]) msg.obj;
                    // strs[0] is the order id and strs[1] is the raw string returned by
                    // PayTask.pay.
                    String resultstr = strs[1];

                    if (resultstr != null) {
                        int index = resultstr.indexOf("resultStatus=");
                        // Takes the text between "resultStatus={" and "};memo=". For example,
                        // "resultStatus={9000};memo=..." gives index 0, start 0+14=14 and end 18,
                        // so the result is "9000".
                        resultstr = resultstr.substring(index + "resultStatus={".length(), resultstr.indexOf("};memo="));

                        // Only status 9000 goes on to ask the server for the order's state; any
                        // other status shows the failure dialog straight away.
                        if (resultstr.equals("9000")) {
                            queryOrder(strs[0]);
                        } else {
                            showResultDialog("支付失败", "订单尚未支付成功，请重试", "查看订单", "返回", R.drawable.hf_question, "myFailOrder");
                        }
                    } else {
                        showResultDialog("支付失败", "订单尚未支付成功，请重试", "查看订单", "返回", R.drawable.hf_question, "myFailOrder");
                    }

                    break;

                case MSG_QUERY_ORDER:
                    String result = (String) msg.obj;

                    // Null means fetchOrderStatus got an empty reply, which is treated the same as
                    // an unknown state.
                    if (result != null) {
                        // The order-changed flag and the tracking event happen for any non-null
                        // reply, before it is parsed.
                        TelvenorApplication.getInstance().userPrefs.setOrderChanged(true);
                        AnalyticsUtil.trackOrder(context);

                        ModelOrder order = JacksonUtil.getInstance().readValue(result, ModelOrder.class);
                        // Code "1000" with payment status 1 shows success, while "1000" with any
                        // other status shows no dialog. A failed parse or any other code shows the
                        // "updating" dialog.
                        if (order != null && order.code.equals("1000")) {
                            int orderPaymentStatus = order.data.orderPaymentStatus;
                            if (orderPaymentStatus == 1) {
                                // 购买成功
                                showResultDialog("订单支付成功", "恭喜你支付成功", "我的订单", "返回", R.drawable.hf_ok, ORDER_TAG);
                            }
                        } else {
                            showResultDialog("支付状态更新中", "订单状态正在更新，若已支付成功请耐心等待，切勿重复支付。若未支付，可继续完成支付。", "查看订单", "返回", R.drawable.hf_question, ALI_FAIL_ORDER_TAG);
                        }
                    } else {
                        showResultDialog("支付状态更新中", "订单状态正在更新，若已支付成功请耐心等待，切勿重复支付。若未支付，可继续完成支付。", "查看订单", "返回", R.drawable.hf_question, ALI_FAIL_ORDER_TAG);
                    }


                    break;

                case MSG_CREATE_ORDER:
                    RequestBuyOrderTask task = (RequestBuyOrderTask) msg.obj;

                    String resultString = task.result;

                    List<ShoppingCart> cartItemSet = task.shoppingCarts;

                    // hideLoading posts to the UI thread, so the progress dialog closes whatever
                    // the outcome.
                    hideLoading();
                    boolean ordered = false;

                    if (!TextUtils.isEmpty(resultString)) {

                        OrderResultContentRoot root = JacksonUtil.getInstance().readValue(resultString, OrderResultContentRoot.class);

                        if (root != null) {
                            // Only code "1000" clears the ordered items and starts payment; any
                            // other result shows a failure dialog.
                            if ("1000".equals(root.code)) {
                                ordered = true;

                                // 删除购物车
                                ShoppingCartManager.getInstance(context).updateStatus(cartItemSet, "0");

                                // Hides the button directly instead of re-reading the count from
                                // the manager.
                                updateCartCount("0");

                                OrderResultContent content = root.data;

                                // The server's payment string and order id are handed to Alipay;
                                // the call blocks, so it runs on its own thread.
                                payWithAlipay(content.paymentString, content.orderId);
                            }
                        }
                    }

                    // Covers an empty reply, JSON that does not parse, and any code other than
                    // "1000".
                    if (!ordered) {
                        showResultDialog("下单失败", "订单创建失败，请重试", "查看订单", "返回", R.drawable.hf_question, FAIL_ORDER_TAG);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    // 支付宝返回数据后，查询该订单的状态
    private void queryOrder(final String orderId) {

        // The network call must stay off the handler's thread; its result comes back as
        // MSG_QUERY_ORDER.
        new Thread() {
            @Override
            public void run() {
                // 检查订单状态
                LogUtil.log(TAG, "订单id" + orderId);
                fetchOrderStatus(orderId);
            }
        }.start();
    }

    private void showResultDialog(final String title, final String content, final String positiveText, final String negtive, final int icon, final String bundleKey) {

        // Shown after 100 ms through the handler. bundleKey travels under "BUNDLE_KEY", and the
        // fragment is the listener, so the dialog's action reaches onAction.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                MessageDialogFragment2 dialog = new MessageDialogFragment2();
                Bundle args = new Bundle();
                args.putString("BUNDLE_KEY", bundleKey);
                dialog.setArguments(args);
                dialog.configure(title, content, positiveText, negtive, icon);
                dialog.listener = FragmentPayment.this;
                dialog.show(getActivity().getSupportFragmentManager(), MessageDialogFragment2.TAG);

            }
        }, 100);

    }

    private void showLoading() {
        // Called from the createOrder worker thread, so the progress dialog is shown through
        // runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressDialog();
            }
        });

    }

    private void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    // 支付宝支付
    private void payWithAlipay(final String paymentString, final String orderId) {
        new Thread() {
            public void run() {
                LogUtil.log(TAG, "上传参数" + paymentString);
                PayTask alipay = new PayTask(getActivity());
                // Blocks this worker thread until Alipay returns its result string.
                String result = alipay.pay(paymentString, true);

                Message msg = new Message();
                // The order id is packed with the result so that the handler can query that same
                // order.
                String[] strs = new String[]{orderId, result};
                msg.what = MSG_PAY_RESULT;
                msg.obj = strs;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * These tags are passed as "BUNDLE_KEY" to the result dialogs.
     */
    private static final String ORDER_TAG = "myOrder";
    private static final String FAIL_ORDER_TAG = "myFailOrder";
    private static final String ALI_FAIL_ORDER_TAG = "aliSuccessOrderFail";

    // 处理返回的action
    @Override
    public void onAction(Bundle b, String action) {
        // From checkout, "back" reopens the cart dialog; otherwise the address and carts are read
        // from the bundle and an order is created. "shoppingCarts" must be present, because its
        // list is read without a check.
        if (TextUtils.equals(action, CheckoutDialogFragment.TAG)) {
            // 结算
            boolean back = b.getBoolean("back", false);
            if (back) {
                // 返回上一层
                if (dialog == null) {
                    dialog = new ShoppingCartDialogFragment();
                }

                dialog.listener = this;
                dialog.show(getActivity().getSupportFragmentManager(), ShoppingCartDialogFragment.TAG);
            } else {
                // 去支付宝
                UserAddress addressParams = (UserAddress) b.getSerializable("addressParamsKey");

                ModelShoppingCarts shoppingCarts = (ModelShoppingCarts) b.getSerializable("shoppingCarts");

                List<ShoppingCart> cartItems = shoppingCarts.shoppingCarts;

                // 上传参数
                createOrder(cartItems, addressParams);
            }

        } else if (ShoppingCartDialogFragment.TAG.equals(action)) {
            // 购物车
            String itemId = b.getString("itemId");

            // A non-null itemId means a cart row was picked for editing; null means the user chose
            // to check out.
            if (itemId != null) {
                // 更新ITEM
                if (itemDialog == null) {
                    itemDialog = new CartItemDialogFragment();
                }

                // A fresh argument bundle is built on each show, because the same item dialog
                // instance is reused.
                Bundle arguments = new Bundle();
                arguments.putString("itemId", itemId);

                itemDialog.setArguments(arguments);
                itemDialog.listener = this;
                itemDialog.show(getActivity().getSupportFragmentManager(), CartItemDialogFragment.TAG);

            } else {
                // 结算
                ModelShoppingCarts cartItems = (ModelShoppingCarts) b.getSerializable("shoppingCarts");

                String priceTotal = b.getString("priceTotal");

                // This local named dialog shadows the cart-dialog field; a new checkout dialog is
                // made on each checkout and given the total and the carts.
                CheckoutDialogFragment dialog = new CheckoutDialogFragment();

                Bundle args = new Bundle();
                args.putString("priceTotal", priceTotal);
                args.putSerializable("shoppingCarts", cartItems);

                dialog.setArguments(args);
                dialog.listener = this;

                dialog.show(getActivity().getSupportFragmentManager(), CheckoutDialogFragment.TAG);
            }

        } else if (CartItemDialogFragment.TAG.equals(action)) {

            // 更新购物车
            boolean upd = b.getBoolean("upd", false);
            boolean del = b.getBoolean("del", false);
            boolean back = b.getBoolean("back", false);
            // Starts as "" so that when neither upd nor del is set, the check below still reopens
            // the cart.
            String cartCountString = "";
            String itemId = b.getString("itemId");

            // The item is looked up before branching, and both branches change it in place before
            // saving it.
            ShoppingCart item = ShoppingCartManager.getInstance(context).getCartByItemId(itemId);
            if (upd) {

                // The new quantity arrives as a string under the view-id-like key
                // "goodsQuantityIdTextView".
                item.quantity = b.getString("goodsQuantityIdTextView");
                item.haslocalchange = "1";
                // 更新购物车
                cartCountString = ShoppingCartManager.getInstance(context).updateCart(item);
                updateCartCount(cartCountString);
            } else if (del) {
                item.status = "0";
                item.haslocalchange = "1";
                // 删除商品
                cartCountString = ShoppingCartManager.getInstance(context).updateCart(item);
                updateCartCount(cartCountString);
            }

            // The cart is reopened unless the change left the count at "0", in which case the
            // button is already hidden.
            if (!cartCountString.equals("0")) {
                // 返回上一层
                if (dialog == null) {
                    dialog = new ShoppingCartDialogFragment();
                }

                dialog.listener = this;
                dialog.show(getActivity().getSupportFragmentManager(), ShoppingCartDialogFragment.TAG);
            }
        } else if (MessageDialogFragment2.TAG.equals(action)) {

            // Any action reported by a message dialog opens the order list; the bundle key is not
            // checked here.
            Intent intent = new Intent(context, MyOrderActivity.class);
            startActivity(intent);

        }
    }

    // 检查订单状态
    public void fetchOrderStatus(String orderId) {
        // Runs on the caller's thread, the worker started in queryOrder. An empty reply leaves obj
        // null, which the handler shows as the "updating" state.
        String orderStatus = ApiClient.getInstance(context).getOrderStatus(orderId);
        Message msg = new Message();
        msg.what = MSG_QUERY_ORDER;
        if (!TextUtils.isEmpty(orderStatus)) {
            msg.obj = orderStatus;
        }
        handler.sendMessage(msg);
    }

    private void createOrder(final List<ShoppingCart> carts, final UserAddress addressParams) {
        new Thread() {
            public void run() {
                // 显示进度条
                showLoading();

                String result = ApiClient.getInstance(context).createOrder(carts, addressParams);

                // Tracking and the order-changed flag happen whether or not the order was created,
                // before the reply is parsed.
                AnalyticsUtil.trackOrder(context);

                TelvenorApplication.getInstance().userPrefs.setOrderChanged(true);

                Message msg = new Message();
                msg.what = MSG_CREATE_ORDER;

                // The reply is bundled with the carts that were sent, so that on success the
                // handler marks exactly those items.
                RequestBuyOrderTask task = new RequestBuyOrderTask();
                task.result = result;
                task.shoppingCarts = carts;
                msg.obj = task;

                handler.sendMessage(msg);
            }
        }.start();
    }
}

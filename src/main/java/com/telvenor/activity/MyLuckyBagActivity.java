/*
 * Hosts the lucky-bag screens and first shows either the bind fragment or the order-list fragment,
 * chosen by the showType extra. LuckyBagTask runs one API call per type and chains the next one
 * from onPostTask. A bind check that finds a bound bag opens the list activity; otherwise the
 * orders are queried. Exactly one order is bound automatically, several fill the order fragment,
 * and none closes this screen and opens the list activity. A successful bind triggers the bind
 * check again, and a failed one shows a toast.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.fragement.BaseFragment;
import com.telvenor.fragement.BindFragment;
import com.telvenor.fragement.OrderFragment;
import com.telvenor.model.fudai.IsBindLuckyBagRoot;
import com.telvenor.model.fudai.LuckyBagBindRoot;
import com.telvenor.model.fudai.LuckyBagOrderRoot;
import com.telvenor.data.ApiClient;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.DateUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;

public class MyLuckyBagActivity extends BaseActivity {

    public static final int SHOW_TYPE_BIND = 1;//绑定福袋
    public static final int SHOW_TYPE_ORDER = 2;//福袋订单列表

    private static final int REQUEST_LUCKY_BAG_LIST = 1001;
    private static final String EXTRA_SHOW_TYPE = "showType";//跳转显示的页面
    private BindFragment bindFragment;//福袋绑定fragment
    private OrderFragment orderFragment;//福袋订单列表fragment
    private FragmentManager fragmentManager;
    private IsBindLuckyBagRoot bindStatus;
    /**
     * Overwritten in onCreate from the intent extra.
     */
    private int showType = SHOW_TYPE_BIND;

    public static void start(BaseFragment fragment, int request, int showType) {
        Intent intent = new Intent(fragment.getActivity(), MyLuckyBagActivity.class);
        intent.putExtra(EXTRA_SHOW_TYPE, showType);
        fragment.startActivityForResult(intent, request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lucky_bag);
        // Defaults to -1 when the extra is missing, in which case no fragment is added and the
        // container stays empty.
        showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, -1);
        fragmentManager = getSupportFragmentManager();
        bindFragment = new BindFragment();
        orderFragment = new OrderFragment();
        if (showType == SHOW_TYPE_BIND) {//显示福袋绑定页面
            fragmentManager.beginTransaction().add(R.id.fragment_container, bindFragment).commit();
        } else if (showType == SHOW_TYPE_ORDER) {//显示福袋列表页面
            fragmentManager.beginTransaction().add(R.id.fragment_container, orderFragment).commit();
        }
    }

    public void showFragment(Fragment fragment) {
        // Replace removes whichever fragment is currently in the container, so only one is shown
        // at a time.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public BindFragment getBindFragment() {
        return bindFragment;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void queryBindStatus(int type) {
        // Each call builds a new task whose only parameter is the request type.
        LuckyBagTask task = new LuckyBagTask();
        task.setContext(context);
        task.execute(type);
    }

    public void fetchLuckyBagById(int orderId) {
        LuckyBagTask task = new LuckyBagTask();
        task.setContext(context);
        // The order id is passed as the second parameter, which runTask reads for TASK_BIND.
        task.execute(LuckyBagTask.TASK_BIND, orderId);
    }


    public final class LuckyBagTask extends BaseAsyncTask<Context, Integer, String, String> {


        public static final int TASK_CHECK_BIND = 1;//检测是否绑定福袋
        public static final int TASK_BIND = 3;//绑定福袋
        public static final int TASK_ORDERS = 4;//查询福袋订单

        /**
         * Set in runTask and read in onPostTask to choose how the response is handled.
         */
        private int requestType = -1;


        @Override
        public boolean onPreTask(Context context) {
            MyLuckyBagActivity.this.showLoadingView();
            return super.onPreTask(context);
        }

        /**
         * params[0]:请求类型
         */
        @Override
        public String runTask(Integer... params) throws Exception {
            String back = "";
            requestType = params[0];
            if (requestType == TASK_CHECK_BIND) {
                back = ApiClient.getInstance(MyLuckyBagActivity.this.context).checkLuckyBagBind(
                        DateUtil.getCurrentTime());
            } else if (requestType == TASK_ORDERS) {
                back = ApiClient.getInstance(MyLuckyBagActivity.this.context).getLuckyBagOrders(
                        DateUtil.getCurrentTime()
                );
            } else if (requestType == TASK_BIND) {
                back = ApiClient.getInstance(MyLuckyBagActivity.this.context).bindLuckyBag(params[1]);
            }
            // A null or empty response is turned into an empty string before onPostTask parses it.
            return TextUtils.isEmpty(back) ? StringUtil.EMPTY : back;
        }


        @Override
        public boolean onPostTask(Context context, String data) {
            MyLuckyBagActivity.this.dimissLoadingView();
            if (requestType == TASK_CHECK_BIND) {
                bindStatus = JacksonUtil.getInstance().readValue(data, IsBindLuckyBagRoot.class);
                // bindStatus is kept on the activity; null or an unbound result falls through to
                // the order query.
                if (bindStatus != null && bindStatus.isBindLuckyBag) {//已经绑定福袋，跳转到福袋列表页面
                    MyLuckyBagListActivity.start(context, REQUEST_LUCKY_BAG_LIST);
                } else {//查询福袋订单
                    queryBindStatus(TASK_ORDERS);
                }
            } else if (requestType == TASK_ORDERS) {//福袋订单
                LuckyBagOrderRoot root = JacksonUtil.getInstance().readValue(data, LuckyBagOrderRoot.class);
                if (root != null && root.orders != null && root.orders.size() > 0) {
                    // One order is bound directly. For example, orders [id 5] triggers the bind
                    // task with orderId 5, and on success the bind check runs again.
                    if (root.orders.size() == 1) {
                        fetchLuckyBagById(root.orders.get(0).orderId);
                    } else {
                        showFragment(orderFragment);
                        orderFragment.getAdapter().setData(root.orders);
                    }
                } else {
                    // With no orders this screen is finished and the list activity is opened from
                    // the task's context.
                    MyLuckyBagActivity.this.finish();
                    MyLuckyBagListActivity.start(context, REQUEST_LUCKY_BAG_LIST);
                }
            } else if (requestType == TASK_BIND) {
                LuckyBagBindRoot bindRoot = JacksonUtil.getInstance().readValue(data, LuckyBagBindRoot.class);
                if (bindRoot != null && bindRoot.isBind) {
                    // A successful bind restarts the chain with the bind check, which then opens
                    // the list activity if the server reports the bag as bound.
                    queryBindStatus(TASK_CHECK_BIND);
                } else {
                    ToastUtil.show(context,
                            getString(R.string.fudai_binding, application.currentUser.getUserCall()));
                }
            }
            return super.onPostTask(context, data);
        }

        @Override
        public boolean onTaskError(Context context, Exception ex) {
            return super.onTaskError(context, ex);
        }
    }

}

/*
 * Shows a product list for the targets passed in the launching intent, with a header view and a
 * total count. onCreate reads the "selectTargets" integer extra, joins it with commas, stores it
 * in the user prefs, then calls noteFragmentStateNotSaved. That method either shows the no-network
 * layout or starts LoadProductsTask, which parses the JSON reply into ProductListRoot. On code
 * "1000" the task replaces the activity's productList and totalResults, which ProductAdapter reads
 * directly. Tapping a row's add-to-cart button creates or updates a ShoppingCart record, saves it,
 * notifies the payment fragment and sets RESULT_OK.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.dao.ShoppingCartManager;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.FragmentPayment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.ProductList;
import com.telvenor.model.ProductListRoot;
import com.telvenor.model.ShoppingCart;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.ProductItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class ProductListActivity extends BaseActivity implements OnClickListener, ActionDialogFragment.ActionListener {
    ApiClient dataManager;
    /**
     * Looked up from the layout in onCreate; every add-to-cart click calls refreshCart and
     * onCartItemSaved on it, so the layout must contain this fragment.
     */
    FragmentPayment paymentFragment;
    Context context;
    /**
     * Null until a successful load; each successful load replaces the whole list rather than
     * appending, and the adapter reads this field on every call.
     */
    List<ProductList> productList;
    ProductAdapter adapter;
    ListView listView;
    TextView totalResultsView;
    TextView cityDistrictView;
    /**
     * Comma-joined target ids, e.g. [3, 7] becomes "3,7", sent as-is to getProductList on every
     * load.
     */
    String targetIds;
    /**
     * Stays 0 until a load returns code "1000", so the first header can show a total of 0.
     */
    int totalResults;
    RelativeLayout connectedLayout;
    LoadProductsTask loadTask;
    private static final String logTag = LogUtil.makeLogTag(ProductListActivity.class);
    ArrayList<Integer> selectedTargets;
    private static final String pageName = "商品列表页面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dataManager = ApiClient.getInstance(context);
        // Must run before the fragment and view lookups below, which search this layout.
        setContentView(R.layout.activity_productlist);
        // 获取支付组件
        paymentFragment = (FragmentPayment) getSupportFragmentManager().findFragmentById(R.id.fragmentpayment);

        listView = (ListView) findViewById(R.id.productlistview);
        connectedLayout = (RelativeLayout) findViewById(R.id.connectedlayoutid);

        findViewById(R.id.btn_right_about).setOnClickListener(this);
        selectedTargets = getIntent().getIntegerArrayListExtra("selectTargets");
        targetIds = AnalyticsUtil.join(selectedTargets, ",");
        application.userPrefs.setSelectTargets(targetIds);
        // Starts the first load; it must come after listView and connectedLayout are assigned
        // because it toggles their visibility.
        noteFragmentStateNotSaved();
    }

    /**
     * 加载商品列表
     */
    private final class LoadProductsTask extends BaseAsyncTask<ProductListActivity, ProductListActivity, String, ProductListRoot> {
        ApiClient dataManager;

        @Override
        public boolean onPreExecute(ProductListActivity activity) {
            // 得到activity对象 并且显示dialog
            activity.showLoadingView();
            // runInBackground uses this copy of the client; it is taken here, in the step that
            // receives the activity.
            dataManager = activity.dataManager;
            return true;
        }

        @Override
        public ProductListRoot runInBackground(ProductListActivity... params) throws Exception {
            ProductListActivity activity = params[0];
            // 返回json字符串 利用jar 转换成java对象
            String result = dataManager.getProductList(targetIds);
            ProductListRoot productListRoot = null;
            if (result != null) {
                productListRoot = JacksonUtil.getInstance().readValue(result, ProductListRoot.class);
            }

            return productListRoot;
        }

        @Override
        public boolean onPostExecute(ProductListActivity activity, ProductListRoot result) {
            // 隐藏dialog
            activity.dimissLoadingView();

            // Any code other than "1000" keeps the previous list and total, so a failed refresh
            // still shows the old rows.
            if (result != null && "1000".equals(result.code)) {
                productList = result.list;
                totalResults = result.totalResults;
            }

            // The adapter, the header and the two summary texts are set up only on the first
            // completed load, even if result is null. Later loads from the refresh button reuse
            // this adapter, refresh it and update the total, but do not touch the header again.
            if (adapter == null) {
                adapter = new ProductAdapter();
                View view = LayoutInflater.from(context).inflate(R.layout.productlistviewheader, null);
                LinearLayout newVersionLayout = (LinearLayout) view.findViewById(R.id.newVersionLayout);
                if (result != null && result.newestVersionInfo != null) {
                    newVersionLayout.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) view.findViewById(R.id.showUpGradeDetail);
                    textView.setText(result.newestVersionInfo.desc);
                } else {
                    newVersionLayout.setVisibility(View.GONE);
                }

                // The header is added before setAdapter; on older Android versions adding a header
                // after setting the adapter throws.
                listView.addHeaderView(view);
                listView.setAdapter(adapter);

                totalResultsView = (TextView) findViewById(R.id.totalResults);
                cityDistrictView = (TextView) findViewById(R.id.setcityDistrict);
                totalResultsView.setText(getString(R.string.total_results, String.valueOf(totalResults)));
                // Province, city and district are concatenated with no separator.
                cityDistrictView.setText(application.userPrefs.getProvince() + application.userPrefs.getCity() + application.userPrefs.getDistrict());

            } else {
                // productList may now be a different list object; notifyDataSetChanged makes the
                // ListView query getCount and getView again against it.
                adapter.notifyDataSetChanged();
                totalResultsView.setText(getString(R.string.total_results, String.valueOf(totalResults)));
            }

            return true;
        }

    }

    /**
     * 加载商品列表，无网络时显示刷新界面
     */
    public void noteFragmentStateNotSaved() {
        // When offline no task is started, so productList and the adapter keep whatever an earlier
        // load put there.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            listView.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);
        } else {
            // A new task is created on each call and attached to this activity before execute; its
            // callbacks receive the activity as a parameter.
            loadTask = new LoadProductsTask();
            loadTask.attach(this);
            loadTask.execute(this);
            listView.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 商品列表
     */
    public class ProductAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView then shows only the header.
            int count = (productList != null && productList.size() > 0) ? (productList.size()) : 0;
            return count;
        }

        /**
         * Positions come from the ListView's header wrapper, which subtracts the header, so index
         * 0 is the first product.
         */
        public ProductList getProduct(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ProductItemViewHolder holder = null;
            // Reuses a recycled row by reading the holder stored in its tag; only new rows are
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.productlist_listview, null);
                holder = new ProductItemViewHolder(convertView, context, imageLoader);
                convertView.setTag(holder);
            } else {
                holder = (ProductItemViewHolder) convertView.getTag();
            }
            final ProductList product = productList.get(position);
            holder.bind(product);
            // A new listener is set on every bind so a recycled row's button refers to the product
            // now shown, not an earlier one.
            holder.addToCartButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShoppingCart cart = ShoppingCartManager.getInstance(context).getCartByItemId(String.valueOf(product.itemId)); // 查找购物车列表和商品项对应的
                    // A first add creates a checked entry with quantity "1" for the current user.
                    if (cart == null) { // 之前没有这个商品
                        cart = new ShoppingCart();
                        cart.itemId = String.valueOf(product.itemId);
                        cart.itemType = "2";
                        cart.quantity = "1";
                        cart.status = "1"; // 勾选
                        cart.uid = application.currentUser.uid;
                    } else { // 之前已经添加过这个商品
                        cart.itemTitle = product.title;
                        // Status "1" means checked: quantity "2" becomes "3". A non-numeric
                        // quantity only logs the error and leaves the quantity unchanged.
                        if (TextUtils.equals(cart.status, "1")) {
                            try {
                                cart.quantity = String.valueOf(Integer.valueOf(cart.quantity) + 1);
                            } catch (Exception e) {
                                LogUtil.e(logTag, e.getLocalizedMessage());
                            }
                        } else {
                            // An unchecked existing entry is re-checked and reset to quantity 1,
                            // dropping its old quantity.
                            cart.status = "1";
                            cart.quantity = "1";
                        }
                    }
                    // Product details are copied in both branches, overwriting what the stored
                    // entry had.
                    cart.itemTitle = product.title;
                    cart.pic = product.pic;
                    cart.provider = product.provider;
                    cart.price = product.price;
                    cart.haslocalchange = "1";
                    cart.freeShippingCondition = product.freeShippingCondition;
                    cart.shopId = product.shopId;
                    cart.postFee = product.postFee;

                    // saveCart's returned id goes to the fragment after refreshCart has reloaded
                    // the cart.
                    String shoppingCartId = ShoppingCartManager.getInstance(context).saveCart(cart);
                    paymentFragment.refreshCart();
                    paymentFragment.onCartItemSaved(shoppingCartId);
                    // Set on each add, so the caller sees RESULT_OK once at least one item has
                    // been added.
                    setResult(Activity.RESULT_OK);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_right_about is wired in onCreate; ids not matched here fall through to
        // BaseActivity.onClick.
        switch (v.getId()) {
            case R.id.market_productlist_button:
                finish();
                break;
            case R.id.btn_right_about:
                Intent about = new Intent();
                about.setClass(this, MarketActivity.class);
                // The "tomarket" extra tells MarketActivity that it was opened from this list.
                about.putExtra("tomarket", "productlist");
                startActivity(about);
                break;
            case R.id.btn_refresh:
                // The adapter already exists after the first load, so a refresh only swaps the
                // data and updates the total, leaving the header as it was.
                noteFragmentStateNotSaved();
                break;
            case R.id.startUpGradeButton:
                // Builds a store URI from this app's package name; with no app to handle it,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void OnActionTaken(Bundle bundle, String tag) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same pageName, so each visible period is
        // reported as one page view.
        AnalyticsUtil.onPageStart(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageName);
    }

}

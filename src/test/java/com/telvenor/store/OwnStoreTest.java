/*
 * Runs the older store screens for a signed-in user against the StubServer data.
 * ClassificationQueryActivity starts CommodityListActivity with a title, the list starts
 * CommodityDetailNewActivity for a result, and one list entry instead opens
 * GoodsListWebViewActivity, whose hfmall links open commodities. The tap and detail helpers are
 * shared: detail waits until the shop page fragment is added before a test goes on. Stored results
 * such as discussions are read back from the server's store through OwnStoreRoutes.
 */
package com.telvenor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.ClassificationQueryActivity;
import com.telvenor.activity.CommodityDetailNewActivity;
import com.telvenor.activity.CommodityListActivity;
import com.telvenor.activity.GoodsListWebViewActivity;
import com.telvenor.activity.TizhiEntranceActivity;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.view.GuideUserCustomizableView;
import com.telvenor.pulltorefresh.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.OwnStoreRoutes;
import stubserver.StubServer;

/**
 * The old own store: categories, a category's commodities paged as the list is pulled up, a
 * commodity's detail with its introduction, discussions and comments, and a list's web page. A
 * tall screen lets the lists lay out every row.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class OwnStoreTest extends StoreTestBase {

    /** Taps the view as a user does: the nearest view (itself or a parent) that takes taps. */
    static void tap(View view) {
        // Starts at the view itself and climbs while no listener is set and the view is not
        // clickable; a TextView inside a clickable row ends at the row.
        View v = view;
        // The climb stops at the root, where the parent is no longer a View, so performClick then
        // goes to the root even if nothing there takes taps.
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static CommodityDetailNewActivity detail(String commodityId) throws Exception {
        Intent intent = new Intent();
        intent.putExtra(CommodityDetailNewActivity.EXTRA_COMMODITY_ID, commodityId);
        // The shop page fragment is added only once the detail has loaded, so waiting for it means
        // the screen is ready.
        CommodityDetailNewActivity detail = launch(CommodityDetailNewActivity.class, intent);
        // loaded: the shop page is added (a load answered after the test would add it to a closed screen)
        waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return detail;
    }

    @Test
    public void browseByCategoryToACommodityAndItsDiscussionsAndComments() throws Exception {
        signIn();
        ClassificationQueryActivity categories = launch(ClassificationQueryActivity.class, new Intent());
        assertNotNull(shown(categories, "用得舒心"));
        // The category tap starts the list with the title and isShowHeader false; the default of
        // true in getBooleanExtra makes the assert fail if the extra is missing.
        tap(shown(categories, "五谷杂粮"));
        Intent started = shadowOf(categories).getNextStartedActivity();
        assertEquals("五谷杂粮", started.getStringExtra("title"));
        assertFalse(started.getBooleanExtra("isShowHeader", true));

        CommodityListActivity list = open(started);
        assertEquals("五谷杂粮", ((TextView) list.findViewById(R.id.text_title)).getText().toString());
        // Tapping a commodity leaves the list on screen, so its other rows can still be looked up;
        // this category lists oats but not the tea.
        tap(shown(list, "东北五常大米 5kg"));
        assertNotNull(text(list, "燕麦片 1kg"));
        assertNull(text(list, "菊花枸杞茶"));
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        // The detail is started for a result with request code 2385.
        assertEquals(2385, opened.requestCode);

        CommodityDetailNewActivity detail = open(opened.intent);
        assertNotNull(shown(detail, "￥69.00"));
        assertNotNull(text(detail, "喜欢 12"));
        assertNotNull(text(detail, "去购买"));
        // Each tab tap replaces the content below the tabs, so each tab's entries are looked up
        // after its tap.
        tap(shown(detail, "商品讨论"));
        assertNotNull(shown(detail, "这个米适合做寿司吗？"));
        // The comment tab lists both of c1's comments.
        tap(text(detail, "商品评价"));
        assertNotNull(shown(detail, "米很香，煮粥很糯"));
        assertNotNull(text(detail, "回购第三次了"));
    }

    @Test
    public void aListEntryOpensItsWebPageWhoseLinksOpenCommodities() throws Exception {
        signIn();
        CommodityListActivity list = launch(CommodityListActivity.class, new Intent());
        assertEquals("精选好物", ((TextView) list.findViewById(R.id.text_title)).getText().toString());
        tap(shown(list, "秋冬暖身茶饮清单"));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsListWebViewActivity.class.getName(), started.getComponent().getClassName());

        GoodsListWebViewActivity page = open(started);
        // idleFor(600) advances time so the page has loaded its URL before the WebView is read.
        idleFor(600);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/legacy/commodityWeb?list_id=l1"));
        // The page is fetched over HTTP because Robolectric's WebView does not render HTML; the
        // closing quote after c1 makes that check exact, so a link such as c10 would not count.
        String html = fetch(url);
        assertTrue(html, html.contains("秋冬暖身茶饮清单") && html.contains("hfmall://c4") && !html.contains("hfmall://c1\""));

        // The WebView client is called directly with the link a tap would send, and the page turns
        // it into a detail started for a result with the commodity id c4.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "hfmall://c4");
        idleFor(600);
        ShadowActivity.IntentForResult commodity = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("c4", commodity.intent.getStringExtra(CommodityDetailNewActivity.EXTRA_COMMODITY_ID));
    }

    static String fetch(String url) throws Exception {
        // try-with-resources closes the response once its body has been read.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** Ten a page, the next after the last one shown; past the end the list stops loading. */
    @Test
    public void theListLoadsPageAfterPageUntilNoneIsLeft() throws Exception {
        signIn();
        CommodityListActivity list = launch(CommodityListActivity.class, new Intent());
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.list_commodity);
        ListView listView = (ListView) pull.getRefreshableView();
        // Header and footer rows are counted out, so only commodity rows are compared.
        int extras = listView.getHeaderViewsCount() + listView.getFooterViewsCount();
        waitFor(() -> listView.getAdapter().getCount() > extras);
        assertEquals(10, listView.getAdapter().getCount() - extras);

        // Each onRefresh loads the next page; 13 rows in all means the second page held 3 and
        // ended the data.
        list.onRefresh(pull);
        waitFor(() -> listView.getAdapter().getCount() - extras == 13);
        assertNotNull(shown(list, "燕麦片 1kg"));

        // A third pull finds nothing more, shows the toast and adds no rows.
        list.onRefresh(pull);
        waitFor(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, listView.getAdapter().getCount() - extras);
    }

    @Test
    public void aCategoryWithoutGoodsShowsTheEmptyNote() throws Exception {
        signIn();
        // The stub server has no goods under this title, so the empty note becomes visible once
        // the answer arrives.
        Intent intent = new Intent().putExtra("title", "冬季特饮").putExtra("isShowHeader", false);
        CommodityListActivity list = launch(CommodityListActivity.class, intent);
        View empty = list.findViewById(R.id.relative_no_goods);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNotNull(text(list, "暂时没有商品"));
    }

    /** A discussion written in the popup is stored and listed first in the discussion tab. */
    @Test
    public void aWrittenDiscussionIsStoredAndListed() throws Exception {
        signIn();
        CommodityDetailNewActivity detail = detail("c1");
        tap(shown(detail, "商品讨论"));
        View write = detail.findViewById(R.id.img_edit_discuss);
        assertEquals(View.VISIBLE, write.getVisibility());
        write.performClick();
        // The popup is taken from the application's shadow as the latest popup window shown.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_edit_discuss)).setText("煮粥要泡多久？");
        popup.getContentView().findViewById(R.id.btn_edit_discuss).performClick();
        assertNotNull(shown(detail, "煮粥要泡多久？"));
        // The new discussion is stored first under the item i1, ahead of the two already there.
        assertEquals(Arrays.asList("煮粥要泡多久？", "这个米适合做寿司吗？", "可以的，黏度正好"),
                OwnStoreRoutes.of(StubServer.store()).discussionTexts("i1"));
    }

    /** A commodity without comments says so; its like counts up and down on the screen. */
    @Test
    public void noCommentsYetAndTheLikeCount() throws Exception {
        signIn();
        CommodityDetailNewActivity detail = detail("c2");
        tap(shown(detail, "商品评价"));
        assertNotNull(shown(detail, "尚未评论任何东西"));
        View like = detail.findViewById(R.id.check_like);
        like.performClick();
        // Each tap toggles the like: the count of 8 goes up to 9, then back down to 8.
        assertEquals("喜欢 9", ((TextView) like).getText().toString());
        like.performClick();
        assertEquals("喜欢 8", ((TextView) like).getText().toString());
    }

    /** An own-shop commodity shows its shop page over the detail, and back closes only the page. */
    @Test
    public void buyingShowsTheShopPageAndBackClosesIt() throws Exception {
        signIn();
        CommodityDetailNewActivity detail = detail("c1");
        tap(shown(detail, "去购买"));
        View container = detail.findViewById(R.id.fragment_container);
        // The shop page shows in fragment_container over the detail; back is consumed, returns
        // true and hides the page as INVISIBLE without closing the detail.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertFalse(detail.isFinishing());

        // c5 has a direct link shown in place of the own shop page.
        CommodityDetailNewActivity other = detail("c5");
        assertNotNull(shown(other, "直达链接"));
    }

    /** A commodity the backend does not know (success false) leaves the detail open with its tabs. */
    @Test
    public void anUnknownCommodityKeepsTheDetailOpen() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra(CommodityDetailNewActivity.EXTRA_COMMODITY_ID, "c404");
        // Launched directly rather than through detail(), because detail() waits for the shop
        // page.
        CommodityDetailNewActivity detail = launch(CommodityDetailNewActivity.class, intent);
        assertNotNull(shown(detail, "商品介绍"));
        assertFalse(detail.isFinishing());
    }

    /** A user without a tizhi result is guided to the test, whose result the detail waits for. */
    @Test
    public void theGuideLeadsToTheTizhiTest() throws Exception {
        signIn();
        CommodityDetailNewActivity detail = detail("c1");
        tap(shown(detail, "测体质、选慢病，获得专属于你的养生方案"));
        // The dialog fragment is found by its tag once it is added; its confirm button starts
        // TizhiEntranceActivity for a result with REQUEST_CODE_TIZHI.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag(GeneralDialogFragment.tag) != null);
        View dialog = detail.getSupportFragmentManager().findFragmentByTag(GeneralDialogFragment.tag).getView();
        Button confirm = (Button) dialog.findViewById(R.id.btn_h_confirm);
        assertEquals("测体质", confirm.getText().toString());
        confirm.performClick();
        ShadowActivity.IntentForResult test = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(TizhiEntranceActivity.class.getName(), test.intent.getComponent().getClassName());
        assertEquals(GuideUserCustomizableView.REQUEST_CODE_TIZHI, test.requestCode);
    }
}

/*
 * Covers product reviews from two sides. From a loaded detail page, the test follows the see-all
 * link into the review list and checks the tab counts and which reviewers each pager page shows.
 * It then books and orders a product through Family.post and opens the review form for that order.
 * Submitting there is refused until every tag group has a choice; tags and a photo are then
 * supplied, the latter through a faked picker result. The submitted review is finally found both
 * in the store and in a fresh review list. reviewers and collect read the reviewer names page by
 * page from the view pager.
 */
package com.telvenor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.GoodsCommentActivity;
import com.telvenor.activity.GoodsCommentListActivity;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.storage.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.FormBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reviews of a product: read them all or only those with pictures, and review goods bought. */
public class GoodsReviewsTest extends AppTestBase {
    private static final String PHONE = "13800000143";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reviewers' names each page of the list shows, in page order. */
    static ArrayList<ArrayList<String>> reviewers(Activity list) {
        // One inner list per pager child, in child order: page 0 holds all reviews, page 1 those
        // with pictures.
        ArrayList<ArrayList<String>> pages = new ArrayList<>();
        // Laid out at 480x800 first, so that views created during a layout pass exist before they
        // are read.
        ShopViews.layOut(list.getWindow().getDecorView());
        android.view.ViewGroup pager = (android.view.ViewGroup) list.findViewById(R.id.viewpager_comment);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ArrayList<String> names = new ArrayList<>();
            View page = pager.getChildAt(i);
            page.setVisibility(View.VISIBLE);
            collect(page, names);
            pages.add(names);
        }
        return pages;
    }

    /**
     * Depth-first and pre-order, so names come out in view-tree order. Every view with id
     * text_user_name is taken to be a TextView; any other view type with that id would throw
     * ClassCastException. Unlike ShopViews.find, this does not check visibility.
     */
    private static void collect(View v, ArrayList<String> names) {
        if (v.getId() == R.id.text_user_name) {
            names.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), names);
            }
        }
    }

    @Test
    public void readsAllReviewsOrThoseWithPictures() throws Exception {
        Family.signInWith(PHONE);
        // No uid is passed, because this test only reads reviews.
        GoodsDetailActivity detail = GoodsDetailTest.openDetail("g1", "");
        // The detail's review header uses full-width parentheses and appears only after the review
        // count has loaded.
        waitFor(() -> {
            ShopViews.layOut(detail.getWindow().getDecorView());
            return ShopViews.find(detail.getWindow().getDecorView(), "评论（2）") != null;
        });
        ShopViews.find(detail.getWindow().getDecorView(), "查看全部").performClick();
        // The click only records the started intent; the list activity is then built by hand from
        // that intent.
        Intent started = shadowOf(detail).getNextStartedActivity();
        GoodsCommentListActivity list = Robolectric.buildActivity(GoodsCommentListActivity.class, started).setup().get();
        // The list's tab labels use ASCII parentheses, and ShopViews.find needs an exact match.
        assertNotNull(ShopViews.find(list.getWindow().getDecorView(), "全部评价(2)"));
        assertNotNull(ShopViews.find(list.getWindow().getDecorView(), "有图评价(1)"));
        // reviewers is called anew for each check, so every call lays the views out again. The
        // expected shape is two reviews on the first page and one on the second.
        waitFor(() -> reviewers(list).size() == 2 && reviewers(list).get(0).size() == 2
                && reviewers(list).get(1).size() == 1);
        assertEquals(Arrays.asList("晨跑的猫"), reviewers(list).get(1));
    }

    @Test
    public void reviewsGoodsBoughtWithTagsAndAPhoto() throws Exception {
        User user = Family.signInWith(PHONE);
        Object[] account = {com.telvenor.application.TelvenorApplication.getInstance().getToken(), user};
        // The buy-now answer carries data.book_key, which the order request must send, so the two
        // posts have to run in this order.
        JsonObject book = Family.post("hfmall/cart/buynow/", account, new FormBody.Builder().add("goods_id", "g3")
                .add("sku_id", "0").add("price", "39.00").add("num", "1").add("messages", "[]"));
        Family.post("hfmall/order/", account, new FormBody.Builder().add("tid_text", "E2024001").add("item_id", "g3")
                .add("book_key", book.getAsJsonObject("data").get("book_key").getAsString()));
        // Stored before the review form is built; it matches the 480-pixel width ShopViews lays
        // views out at.
        ConfigStore.getInstance().setScreenWidth(480);

        // the Youzan page hands over the order id
        GoodsCommentActivity review = Robolectric.buildActivity(GoodsCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsCommentActivity.class)
                        .putExtra(GoodsCommentActivity.EXTRA_ORDER_ID, "E2024001")).setup().get();
        View root = review.getWindow().getDecorView();
        waitFor(() -> {
            ShopViews.layOut(root);
            // The form shows the ordered item's name once the order lookup has been answered.
            return ShopViews.find(root, "山药粉 300g") != null;
        });
        ((EditText) review.findViewById(R.id.edit_comment)).setText("冲着喝很方便，味道清淡。");
        ShopViews.find(root, "提交评价").performClick();
        // Text alone is refused with a toast until every tag group has a choice, and the store
        // keeps no review.
        assertEquals("您还没有选择全部标签项", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), StubServer.store().reviewTexts("g3"));

        ShopViews.find(root, "质量很好").performClick();
        // The views are laid out again between the two taps, so the second tag is looked up in the
        // current view tree.
        ShopViews.layOut(root);
        ShopViews.find(root, "包装好").performClick();
        // A real 40x40 JPEG is written to the cache directory, so the chosen image path points at
        // an actual file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "review.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2A9D5C);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView imgs = (RecyclerView) review.findViewById(R.id.recycler_imgs);
        // Tapping the first cell of the image grid starts the picker activity.
        imgs.getChildAt(0).findViewById(R.id.image).performClick();
        Intent picker = shadowOf(review).getNextStartedActivity();
        // The picker's answer is faked: RESULT_OK with the file path under "select_images".
        shadowOf(review).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_images", new ArrayList<>(Arrays.asList(photo.getPath()))));
        ShopViews.layOut(root);
        ShopViews.find(root, "提交评价").performClick();
        waitFor(() -> "评论提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store now holds exactly one review for g3, with the typed text.
        assertEquals(Arrays.asList("冲着喝很方便，味道清淡。"), StubServer.store().reviewTexts("g3"));
        ShopViews.layOut(root);
        // After a successful submit, the submit button is no longer shown.
        assertNull(ShopViews.find(root, "提交评价"));

        GoodsCommentListActivity list = Robolectric.buildActivity(GoodsCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsCommentListActivity.class)
                        .putExtra(GoodsCommentListActivity.EXTRA_ID, "g3")).setup().get();
        waitFor(() -> ShopViews.find(list.getWindow().getDecorView(), "冲着喝很方便，味道清淡。") != null);
    }
}

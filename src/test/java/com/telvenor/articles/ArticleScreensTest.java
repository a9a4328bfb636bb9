/*
 * Drives the article screens under Robolectric against StubServer: an article opened by server id
 * is saved, commented on and unsaved, and a list of articles for one title is checked for its
 * title bar and first row. Each step acts on the views, then checks the result on screen and in
 * StubServer.store(). Conditions that depend on the app's requests are handed to waitFor rather
 * than asserted at once. layOut and words are also used by the other test classes of this package.
 */
package com.telvenor.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.ArticleActivity;
import com.telvenor.activity.ArticleListActivity;
import com.telvenor.activity.FavoritesActivity;
import com.telvenor.family.Family;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reading, commenting and saving an article, finding articles by title, and the saved ones. */
public class ArticleScreensTest extends AppTestBase {
    /**
     * Used both to sign in and, in uid(), to find the account in StubServer's store, so the
     * server-side checks look at the signed-in user.
     */
    private static final String PHONE = "13800000131";

    /**
     * EXACTLY specs give the view a fixed 480 by 800 size, so a RecyclerView or ListView creates
     * and binds its rows and getChildAt can return them; rows that fall below 800 pixels are
     * generally not created.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * The cast to Integer fails with ClassCastException if the store holds another type under uid.
     */
    static int uid() {
        return (Integer) StubServer.store().accountByPhone(PHONE).get("uid");
    }

    /**
     * setup() creates, starts and resumes the activity, so its views exist when this returns.
     */
    private static ArticleActivity openArticle(String serverId) {
        // As FeedHelper opens an article of the home feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra(ArticleActivity.EXTRA_SERVER_ID, serverId);
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    /** The words shown in a view, laid out tall enough for all of it. */
    static java.util.List<String> words(View v) {
        java.util.List<String> found = new java.util.ArrayList<>();
        // isShown() also requires every ancestor to be VISIBLE, so text inside a GONE or INVISIBLE
        // container is left out even when the TextView itself is visible.
        if (v instanceof TextView && v.isShown()) {
            found.add(((TextView) v).getText().toString());
        }
        // Recursion visits the subtree depth-first, parent before children, so texts come in tree
        // order.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                found.addAll(words(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void savesAnArticleAndLeavesAComment() throws Exception {
        // Save, empty comment, real comment and unsave all act on article a1 in this order; the
        // last step undoes the first.
        Family.signInWith(PHONE);
        ArticleActivity article = openArticle("a1");
        // onPageFinished is delivered by hand, as Robolectric's WebView does not report a finished
        // load itself.
        ArticlePage.finishLoading(article);
        View list = article.findViewById(R.id.list_article);
        // the goods the article names
        waitFor(() -> {
            // Measured 6000 pixels tall, well beyond layOut's 800, so every goods row is laid out;
            // doing it inside the lambda picks up rows added between checks.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 6000);
            return words(list).containsAll(Arrays.asList("有机小米 500g", "山药粉 300g"));
        });
        CheckBox favorite = (CheckBox) article.findViewById(R.id.check_favorite);
        // The label flips at once on click, but the favorite reaches the store later, hence
        // assertEquals for the label and waitFor for the store.
        favorite.performClick();
        assertEquals("已收藏", favorite.getText().toString());
        waitFor(() -> StubServer.store().favoriteIds(uid()).contains("a1"));

        article.findViewById(R.id.btn_leave_message).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        View send = panel.getContentView().findViewById(R.id.btn_send);
        // Sending with the field empty must show the empty-comment toast and store no empty
        // comment for a1.
        send.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.store().commentTexts("a1").contains(""));

        ((EditText) panel.getContentView().findViewById(R.id.edit_content)).setText("小米粥真的养胃");
        send.performClick();
        waitFor(() -> StubServer.store().commentTexts("a1").contains("小米粥真的养胃"));
        waitFor(() -> "留言提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second click unsaves: the label goes back and a1 drops out of the user's favorite ids.
        favorite.performClick();
        assertEquals("收藏", favorite.getText().toString());
        waitFor(() -> !StubServer.store().favoriteIds(uid()).contains("a1"));
    }

    @Test
    public void listsTheArticlesOfATitle() {
        // Only a title extra is passed; the title bar must show it and row 0 must be the expected
        // article for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("title", "失眠");
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_article);
        // The adapter may still be null before the list loads, so the null check comes first;
        // layOut runs after, so row 0 exists.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= 2);
        layOut(recycler);
        assertEquals("失眠", ((TextView) list.findViewById(R.id.title_bar).findViewById(R.id.text_title)).getText().toString());
        assertEquals("失眠的人，睡前别做这三件事",
                ((TextView) recycler.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
    }
}

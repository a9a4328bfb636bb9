/*
 * Checks the saved-items screens. signInWithSaved registers an account, posts its favorites to
 * StubServer as cate and server id pairs, then signs the app in as that user, all before any
 * activity is built, so the screens load with the favorites already stored. The tests then open
 * MyFavoritesActivity or FavoritesActivity and read the lists. In the first test a saved article
 * is opened from the list, unsaved on its page, and the result handed back to the list screen,
 * which must then show one row fewer.
 */
package com.telvenor.articles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.activity.ArticleActivity;
import com.telvenor.activity.FavoritesActivity;
import com.telvenor.activity.MyFavoritesActivity;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;

import java.util.Arrays;

import okhttp3.FormBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The saved articles, foods and goods of the Me tab, and taking one back out. */
public class FavoritesScreensTest extends AppTestBase {
    private static final String PHONE = "13800000132";

    /** Registers PHONE, saves the items (cate, server id pairs) on the stand-in and signs in. */
    private static int signInWithSaved(Object... saved) throws Exception {
        Object[] reg = Family.register(PHONE);
        // Steps by two over (cate, id) pairs; the i + 1 < length bound drops a lone last value,
        // and with no arguments nothing is posted. Example: (9, "a1", 6, "g1") posts a1 with cate
        // 9, then g1 with cate 6.
        for (int i = 0; i + 1 < saved.length; i += 2) {
            Family.post("favorites/", reg, new FormBody.Builder().add("server_id", (String) saved[i + 1])
                    .add("cate", String.valueOf(saved[i])).add("is_mark", "1"));
        }
        // The token and user from register are set on the application directly, without a login
        // screen.
        TelvenorApplication app = TelvenorApplication.getInstance();
        app.setToken((String) reg[0]);
        app.login((User) reg[1]);
        return ((User) reg[1]).getUid();
    }

    /**
     * Lays the list out again on each call, so rows bound since the last call become children that
     * titleAt can reach.
     */
    private static RecyclerView shownList(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_favorites);
        ArticleScreensTest.layOut(list);
        return list;
    }

    /**
     * The position is a child index, which matches the adapter position only while the list sits
     * at its top, as it does after layOut here.
     */
    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void showsTheSavedArticlesAndTakesOneOut() throws Exception {
        // Two articles with cate 9 and two other items are saved; the article page must count the
        // two articles. Row 0 is a2, the later save, so unsaving it must leave a1, g1 and f1 in
        // the store.
        int uid = signInWithSaved(9, "a1", 9, "a2", 6, "g1", 11, "f1");
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class)).setup().get();
        assertEquals("我的收藏", ((TextView) favorites.findViewById(R.id.title_bar).findViewById(R.id.text_title)).getText().toString());
        ViewPager pager = (ViewPager) favorites.findViewById(R.id.viewpager_favorites);
        // getChildAt(1) takes the pager's second child view, read only after selecting item 1.
        pager.setCurrentItem(1);
        View page = pager.getChildAt(1);
        waitFor(() -> shownList(page).getAdapter().getItemCount() == 2);
        RecyclerView articles = shownList(page);
        // the latest saved first
        assertEquals("失眠的人，睡前别做这三件事", titleAt(articles, 0));
        assertEquals("早餐这样吃，养胃又长精神", titleAt(articles, 1));

        articles.getChildAt(0).performClick();
        // The tap starts ArticleActivity for a result; the test builds that activity itself from
        // the recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(favorites).getNextStartedActivityForResult();
        assertEquals(ArticleActivity.class.getName(), open.intent.getComponent().getClassName());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open.intent).setup().get();
        CheckBox favorite = (CheckBox) article.findViewById(R.id.check_favorite);
        // runScript fetches the page and calls the bridge's articleInfo; the checkbox is then
        // expected to turn checked.
        ArticlePage.runScript(article);
        waitFor(favorite::isChecked);
        assertEquals("已收藏", favorite.getText().toString());
        favorite.performClick();
        waitFor(() -> StubServer.store().favoriteIds(uid).equals(Arrays.asList("a1", "g1", "f1")));
        article.finish();
        // receiveResult hands the article's result code to the favorites screen, after which its
        // list must shrink to one row, the older article.
        shadowOf(favorites).receiveResult(open.intent, shadowOf(article).getResultCode(), null);
        waitFor(() -> shownList(page).getAdapter().getItemCount() == 1);
        assertEquals("早餐这样吃，养胃又长精神", titleAt(shownList(page), 0));
    }

    @Test
    public void theGoodsPageListsSavedGoodsOnly() throws Exception {
        // Two goods with cate 6 and one article are saved; the goods page must count only the two
        // goods and show the cart button.
        signInWithSaved(6, "g1", 9, "a1", 6, "g2");
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)).setup().get();
        View page = favorites.findViewById(R.id.frame_container);
        waitFor(() -> shownList(page).getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.btn_cart).getVisibility());
    }
}

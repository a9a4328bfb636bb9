/*
 * Robolectric tests of the comment list in ArticleActivity for article a3 against the stub server.
 * Accounts come from Family.register, which returns the token at index 0 and the User at index 1,
 * and comments are posted through Family.post. openA3As signs a reader into the app before opening
 * the article. shown() lays out the list and collects the visible views with a given id. One test
 * pages through 12 comments in pages of 10 and toggles a like, checked both on screen and in the
 * server's list. The other re-sorts the list and checks the reader's own comment appears once in
 * its own section and once in the list.
 */
package com.telvenor.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.ArticleActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The comments under an article: paged by the last one shown, and liked or unliked. */
public class ArticleCommentsTest extends AppTestBase {

    /**
     * Measuring and laying out at 480×8000 makes the list create views for the rows that fit. Each
     * call lays it out again, so rows loaded since the last call appear.
     */
    private static ExpandableListView laidOut(ArticleActivity article) {
        ExpandableListView list = (ExpandableListView) article.findViewById(R.id.list_article);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /**
     * A depth-first walk, so views are found in layout order. Only the view's own visibility is
     * checked: the children of a hidden group are still visited.
     */
    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private static List<View> shown(ArticleActivity article, int id) {
        List<View> found = new ArrayList<>();
        collect(laidOut(article), id, found);
        return found;
    }

    @Test
    public void pagesTheCommentsAndTogglesALike() throws Exception {
        // Twelve comments, posted oldest to newest, make more than one page.
        Object[] writer = Family.register("13800000137");
        for (int i = 1; i <= 12; i++) {
            Family.post("comment/", writer, new FormBody.Builder().add("server_id", "a3").add("cate", "9")
                    .add("comment_id", "0").add("content", "第" + i + "条"));
        }
        Object[] reader = Family.register("13800000138");
        ArticleActivity article = openA3As(reader);
        // The first page holds 10 comments.
        waitFor(() -> shown(article, R.id.text_comment_content).size() == 10);
        // newest first
        assertEquals("第12条", ((TextView) shown(article, R.id.text_comment_content).get(0)).getText().toString());
        // The "more" row loads the rest. After the last page, no "more" row is shown.
        shown(article, R.id.linear_more).get(0).performClick();
        waitFor(() -> shown(article, R.id.text_comment_content).size() == 12);
        // The last of the 12 rows is the oldest comment.
        assertEquals("第1条", ((TextView) shown(article, R.id.text_comment_content).get(11)).getText().toString());
        assertEquals(0, shown(article, R.id.linear_more).size());

        // The first like box belongs to the newest comment.
        CheckBox zan = (CheckBox) shown(article, R.id.check_zan).get(0);
        zan.performClick();
        // The count shows as "1" after the like, and a count of zero shows as empty text.
        assertEquals("1", zan.getText().toString());
        // The like must also reach the server, as the reader's own list request reports it.
        waitFor(() -> likesOfNewest(reader) == 1);
        // opened again, the comment shows the reader's like
        ArticleActivity again = openA3As(reader);
        waitFor(() -> shown(again, R.id.check_zan).size() == 10);
        assertTrue(((CheckBox) shown(again, R.id.check_zan).get(0)).isChecked());
        // The box on the first instance is still live, and clicking it again removes the like.
        zan.performClick();
        assertEquals("", zan.getText().toString());
        waitFor(() -> likesOfNewest(reader) == 0);
    }

    /** The reader's own comment stays listed once under 我的留言 when the comments are re-sorted. */
    @Test
    public void ownCommentIsListedOnceAfterSwitchingTheSort() throws Exception {
        Object[] other = Family.register("13800000137");
        Family.post("comment/", other, new FormBody.Builder().add("server_id", "a3").add("cate", "9").add("comment_id", "0").add("content", "先到的留言"));
        Object[] reader = Family.register("13800000138");
        Family.post("comment/", reader, new FormBody.Builder().add("server_id", "a3").add("cate", "9").add("comment_id", "0").add("content", "我的留言"));
        ArticleActivity article = openA3As(reader);
        // The reader's own comment counts twice, so two comments make three rows.
        waitFor(() -> shown(article, R.id.text_comment_content).size() == 3);
        // radio_new is looked up inside the first radio_group row, not in the whole activity.
        shown(article, R.id.radio_group).get(0).findViewById(R.id.radio_new).performClick();
        // the other sort lists the older comment first
        waitFor(() -> {
            List<View> rows = shown(article, R.id.text_comment_content);
            // With three rows, index size - 2 is the middle one.
            return "先到的留言".equals(((TextView) rows.get(rows.size() - 2)).getText().toString());
        });
        // once under 我的留言, once in the list
        assertEquals(3, shown(article, R.id.text_comment_content).size());
    }

    /** Article a3 opened by the signed-in reader, its page loaded. */
    private static ArticleActivity openA3As(Object[] reader) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        // The token is set before login so the activity's requests are made as this reader.
        app.setToken((String) reader[0]);
        app.login((User) reader[1]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra(ArticleActivity.EXTRA_SERVER_ID, "a3");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Waits until the article page has loaded before the test reads the list.
        ArticlePage.finishLoading(article);
        return article;
    }

    /** The likes of the newest comment on a3, as the reader's own list request tells them. */
    private static int likesOfNewest(Object[] reader) {
        try {
            JsonObject list = Family.post("comment/list/", reader, new FormBody.Builder().add("server_id", "a3"));
            // Element 0 of data.lists is read as the newest comment. Any failure becomes an
            // AssertionError, so the method declares no checked exception.
            return list.getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject().get("zan_count").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

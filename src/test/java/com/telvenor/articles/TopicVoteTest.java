/*
 * Checks topic voting and an article page's like button. A vote taps an option, which starts
 * WebViewArticleActivity; since Robolectric's WebView loads nothing, vote fetches the intent's url
 * with OkHttp as the page would, then hands a result back to TopicActivity. The first vote must
 * raise topic 501 to 41 votes, after which the list shows the count and the share; a second
 * option's page must not raise it again. The like test checks that a second tap takes the like
 * back.
 */
package com.telvenor.articles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.TopicActivity;
import com.telvenor.activity.WebViewArticleActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.CommunityRoutes;

/** Voting in a topic: the vote page casts the option once, the list shows the shares after. */
public class TopicVoteTest extends AppTestBase {

    /**
     * Adds v and each descendant that is an instance of type and itself VISIBLE, depth-first;
     * unlike isShown in ArticleScreensTest.words, a GONE ancestor does not exclude a visible
     * child.
     */
    private static void collect(View v, Class<?> type, List<View> found) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Relays the list first so rows bound since the last call exist; collect with View.class
     * gathers every visible view, so matching is by id alone, in tree order, and an empty result
     * means none is visible.
     */
    private static List<View> shown(TopicActivity topics, int id) {
        ExpandableListView list = (ExpandableListView) topics.findViewById(R.id.listview_add_topic_view)
                .findViewById(android.R.id.list);
        ArticleScreensTest.layOut(list);
        List<View> all = new ArrayList<>();
        collect(list, View.class, all);
        List<View> found = new ArrayList<>();
        for (View v : all) {
            if (v.getId() == id) {
                found.add(v);
            }
        }
        return found;
    }

    /**
     * Taps an option; the vote page it opens (WebViewArticleActivity) is requested here as its
     * WebView would, then the user comes back.
     */
    private static void vote(TopicActivity topics, int optionIndex) throws Exception {
        ((Button) shown(topics, R.id.btn_topic_option).get(optionIndex)).performClick();
        // The index counts visible option buttons across the whole list; the tap must start
        // WebViewArticleActivity, whose url is fetched synchronously and its body read through
        // before the result is delivered.
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(WebViewArticleActivity.class.getName(), open.getComponent().getClassName());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(open.getStringExtra("url")).build()).execute()) {
            r.body().string();
        }
        // Result code 0 is Activity.RESULT_CANCELED, passed with no data intent.
        shadowOf(topics).receiveResult(open, 0, null);
    }

    @Test
    public void aVoteIsCountedOnce() throws Exception {
        signInOldStack("13800000139");
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)).setup().get();
        // Four option buttons must be visible before anything is asserted; no percent is shown
        // before the user votes.
        waitFor(() -> shown(topics, R.id.btn_topic_option).size() == 4);
        assertEquals("早餐你更爱喝粥还是豆浆？", ((TextView) shown(topics, R.id.text_topic_title).get(0)).getText().toString());
        assertEquals("粥", ((Button) shown(topics, R.id.btn_topic_option).get(0)).getText().toString());
        assertEquals(0, shown(topics, R.id.text_topic_percent).size());

        vote(topics, 0);
        // The stored count can be asserted at once because vote's fetch has already returned; the
        // screen's count and share are waited for.
        assertEquals(41, CommunityRoutes.voteCount(501));
        waitFor(() -> "41人参与".equals(((TextView) shown(topics, R.id.text_topic_votes).get(0)).getText().toString()));
        assertEquals("76%", ((TextView) shown(topics, R.id.text_topic_percent).get(0)).getText().toString());

        // voted: the other option opens the page with no option, which casts nothing
        vote(topics, 1);
        // The second page casts nothing, so the stored count stays at 41.
        assertEquals(41, CommunityRoutes.voteCount(501));
    }

    @Test
    public void likesAnArticlePageOnce() throws Exception {
        signInOldStack("13800000140");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewArticleActivity.class)
                .putExtra("title", "你每天几点睡？").putExtra("sceneid", "402")
                .putExtra("url", stubserver.StubServer.baseUrl() + "/v61/legacy/getArticleUrl?article_id=402");
        WebViewArticleActivity page = Robolectric.buildActivity(WebViewArticleActivity.class, intent).setup().get();
        // the shop refuses the sign-in, and the article loads all the same
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView);
        // Each check advances the main looper 100 ms, letting delayed posts run, until the
        // WebView's last loaded url equals the url extra.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return intent.getStringExtra("url").equals(shadowOf(web).getLastLoadedUrl());
        });
        TextView likes = (TextView) page.findViewById(R.id.likeButton);
        // The label starts at 0; one tap shows 1 and a second returns it to 0, both asserted right
        // after the click.
        waitFor(() -> "0".equals(likes.getText().toString()));
        page.findViewById(R.id.likeLinearLayout).performClick();
        assertEquals("1", likes.getText().toString());
        page.findViewById(R.id.likeLinearLayout).performClick();
        assertEquals("0", likes.getText().toString());
    }
}

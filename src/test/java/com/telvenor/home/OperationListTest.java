package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telvenor.R;
import com.telvenor.activity.OperationListActivity;
import com.telvenor.activity.WebViewActivity;
import com.telvenor.activity.WebViewArticleActivity;

import org.junit.Test;

/** The curated lists, opened as OperationListActivity.start opens them (no extras), one type at a time. */
public class OperationListTest extends HomeTestBase {

    @Test
    public void listsEveryKindThenOnlyTheChosenOneAndOpensAnItem() throws Exception {
        signInOldStack("13800000092"); // the old screens read currentUser
        OperationListActivity list = launch(OperationListActivity.class, new Intent());
        shown(list, "惊蛰养肝，从一碗春笋汤开始");
        shown(list, "晒晒你的春日早餐");
        shown(list, "惊蛰风物");

        list.findViewById(R.id.radio_btn_article).performClick();
        shown(list, "春困怎么办？三个穴位提精神");
        assertNull(find(list.getWindow().getDecorView(), "惊蛰风物"));
        // an article kept in the app opens the article page, a linked one its own url
        ((android.view.View) shown(list, "惊蛰养肝，从一碗春笋汤开始").getParent().getParent()).performClick();
        Intent article = next(list);
        assertEquals(WebViewArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("301", article.getStringExtra("sceneid"));
        ((android.view.View) shown(list, "春困怎么办？三个穴位提精神").getParent().getParent()).performClick();
        Intent linked = next(list);
        assertEquals(WebViewActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals(true, linked.getStringExtra("url").endsWith("/m/article/302"));

        // offline, another kind is not asked for: the network error page shows instead
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) list.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        list.findViewById(R.id.radio_btn_topic).performClick();
        shown(list, list.getString(R.string.net_error));
    }
}

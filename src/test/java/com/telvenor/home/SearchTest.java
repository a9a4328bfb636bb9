/*
 * Checks the search screen, reached either from the home search bar or launched directly with the
 * default type. A hot word fills the box, runs the search and hides the hot list. A blank query
 * sends nothing, and an unknown word shows the nothing-found line while the hot list stays
 * visible.
 */
package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.telvenor.R;
import com.telvenor.activity.SearchActivity;
import com.telvenor.activity.TabHostActivity;

import org.junit.Test;

public class SearchTest extends HomeTestBase {

    @Test
    public void hotWordFromTheHomeSearchBarFindsArticlesAndGoods() throws Exception {
        TabHostActivity tabs = homeAsGuest();
        tabs.findViewById(R.id.linear_search).performClick();
        SearchActivity search = open(next(tabs));
        shown(search, "热门搜索");
        shown(search, "失眠");
        // Tapping a hot word both fills the edit box and starts the search, without a separate
        // search click.
        shown(search, "养胃").performClick();
        assertEquals("养胃", ((EditText) search.findViewById(R.id.edit_search)).getText().toString());
        shown(search, "早餐这样吃，养胃又长精神");
        shown(search, "食材与菜谱");
        assertEquals(View.GONE, search.findViewById(R.id.linear_hot).getVisibility());
    }

    @Test
    public void blankQueryIsNotSentAndUnknownWordShowsNothingFound() throws Exception {
        SearchActivity search = launch(SearchActivity.class, new android.content.Intent()
                .putExtra(SearchActivity.EXTRA_TYPE, SearchActivity.TYPE_DEFAULT));
        shown(search, "失眠");
        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        edit.setText("   ");
        search.findViewById(R.id.text_search).performClick();
        idleFor(500);
        // After 500 ms a query of three spaces has still not shown the empty-result view, so blank
        // input is not searched.
        assertEquals(View.GONE, search.findViewById(R.id.linear_null).getVisibility());

        edit.setText("火星菜");
        search.findViewById(R.id.text_search).performClick();
        assertNotNull(shown(search, "没有找到相关内容"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.linear_hot).getVisibility());
    }
}

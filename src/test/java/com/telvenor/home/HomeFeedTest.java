package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvenor.R;
import com.telvenor.activity.ArticleActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.event.SolarPageEvent;
import com.telvenor.widget.LoadMoreView;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class HomeFeedTest extends HomeTestBase {

    /** Scrolls the home list to its end, as a user pulling up, and lets the replies arrive. */
    static void pullUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        idleFor(200);
    }

    static LoadMoreView footer(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LoadMoreView) {
                return (LoadMoreView) list.getChildAt(i);
            }
        }
        return null;
    }

    private final AtomicInteger homeAnswers = new AtomicInteger();

    /** Counts the stand-in's home answers that the home tab shows (not the cached home shown on the way). */
    @Subscribe
    public void onHomeAnswer(SolarPageEvent event) {
        for (StackTraceElement caller : new Throwable().getStackTrace()) {
            if (caller.getMethodName().equals("loadHome")) {
                return;
            }
        }
        homeAnswers.incrementAndGet();
    }

    @Test
    public void feedPagesByPullUpUntilNoMoreAndAnArticleOpensItsPage() throws Exception {
        EventBus.getDefault().register(this);
        TabHostActivity tabs = homeAsGuest();
        // the start asks for the home twice (its load and the header's refresh); a pull while the
        // second answer is out would be bound again when it comes, and ask for the same page twice
        waitFor(() -> homeAnswers.get() == 2);
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.recycler_home);
        // a guest who has not taken the health test is prompted to take it
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(prompt.getWindow().getDecorView().findViewById(R.id.text_step));
        // the first page ends with a6 (10 of the 15 feed items); a7 and a8 come with the next page
        assertNull(find(list, "秋燥来了，润肺就喝雪梨银耳汤"));
        int firstCount = list.getAdapter().getItemCount();
        // the list is told of a page 50 ms after it arrives; one pull asks for the next page
        idleFor(100);
        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() > firstCount);
        assertEquals(firstCount + 5, list.getAdapter().getItemCount());
        idleFor(100);
        pullUp(list);
        View item = find(list, "秋燥来了，润肺就喝雪梨银耳汤");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent article = next(tabs);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertNotNull(article.getExtras());
        // the page after the last one is empty: the footer says there is no more
        waitFor(() -> {
            pullUp(list);
            LoadMoreView footer = footer(list);
            return footer != null && footer.getState() == 3;
        });
        assertEquals(firstCount + 5, list.getAdapter().getItemCount());

    }
}

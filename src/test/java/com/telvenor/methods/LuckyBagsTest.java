/*
 * Walks the lucky-bag screens against orders bound through ApiClient.bindLuckyBag. The first test
 * opens a bag's method list and a method's detail page and checks in once. It then confirms
 * through HabitsManager that a repeated CheckInTracker.checkIn on the same day leaves one history
 * entry. Other tests cover an order that yields no bags for this phone, finding and binding the
 * phone's own orders, and a lookup with no orders, which finishes the screen and starts the bag
 * list.
 */
package com.telvenor.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvenor.R;
import com.telvenor.activity.LuckyBagActivity;
import com.telvenor.activity.LuckyBagMethodListActivity;
import com.telvenor.activity.MyLuckyBagActivity;
import com.telvenor.activity.MyLuckyBagListActivity;
import com.telvenor.activity.WebViewFudaiDetailActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.manager.HabitsManager;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.CheckInTracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lucky bags: my bags, the methods in one, a method's page with its daily check-in. */
@Config(qualifiers = "h1600dp")
public class LuckyBagsTest extends MethodsTestBase {

    @Test
    public void myBagsOpenTheirMethodsAndAMethodIsCheckedInOnce() throws Exception {
        signInOld("13800000071");
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Two orders are bound before the list opens. Each bag's state label and methods button
        // are then found within that bag's own row.
        api.bindLuckyBag(101);
        api.bindLuckyBag(102);

        MyLuckyBagListActivity bags = launch(MyLuckyBagListActivity.class, new Intent());
        waitFor(() -> text(bags, "立春护阳福袋") != null);
        assertEquals("使用中", ((android.widget.TextView) ((View) text(bags, "惊蛰养肝福袋").getParent()).findViewById(R.id.text_lucky_bag_state)).getText().toString());
        ((View) text(bags, "惊蛰养肝福袋").getParent().getParent()).findViewById(R.id.btn_lucky_bag_methods).performClick();
        Intent started = shadowOf(bags).getNextStartedActivity();
        // The bag id f1 must travel in this extra, because the method list is opened from this
        // same Intent.
        assertEquals("f1", started.getStringExtra(LuckyBagMethodListActivity.EXTRA_FUDAI_ID));

        LuckyBagMethodListActivity methods = open(started);
        waitFor(() -> text(methods, "按揉太冲穴") != null);
        assertNotNull(text(methods, "穴位按摩"));
        assertNotNull(text(methods, "早睡养肝"));
        ExpandableListView list = (ExpandableListView) methods.findViewById(R.id.list_lucky_bag_methods);
        View row = (View) text(methods, "按揉太冲穴").getParent().getParent();
        // performItemClick needs the row's flat position, which getPositionForView computes from
        // the row view found by its text.
        list.performItemClick(row, list.getPositionForView(row), 0);

        WebViewFudaiDetailActivity detail = open(shadowOf(methods).getNextStartedActivity());
        MethodModelV3 method = (MethodModelV3) detail.getIntent().getSerializableExtra("methodModelV3");
        assertEquals("完成了", ((android.widget.TextView) detail.findViewById(R.id.textview_methods_ok)).getText().toString());
        detail.findViewById(R.id.btn_methods_ok).performClick();
        assertEquals("已完成", ((android.widget.TextView) detail.findViewById(R.id.textview_methods_ok)).getText().toString());
        // isCheckedToday is queried with the same three keys that getHabitsHistories uses below.
        assertTrue(HabitsManager.getInstance().isCheckedToday("f1", "f1m2", "2"));

        // a second check-in the same day is not counted
        CheckInTracker.checkIn(detail, method, true);
        assertEquals(1, HabitsManager.getInstance().getHabitsHistories("f1", "f1m2", "2").size());
    }

    @Test
    public void anotherPhonesOrderIsNotBoundAndTheListSaysSo() throws Exception {
        signInOld("13800000072");
        // The bound order 103 yields no bags for this phone. The empty view with its learn-more
        // entry is shown instead.
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).bindLuckyBag(103);
        MyLuckyBagListActivity bags = launch(MyLuckyBagListActivity.class, new Intent());
        waitFor(() -> bags.findViewById(R.id.relative_no_lucky_bag).getVisibility() == View.VISIBLE);
        assertNull(text(bags, "惊蛰养肝福袋"));
        assertNotNull(text(bags, "了解福袋"));
    }

    @Test
    public void theBagsOfMyPhoneAreFoundAndOneOfThemBound() throws Exception {
        signInOld("13800000071");
        LuckyBagActivity offer = launch(LuckyBagActivity.class, new Intent());
        text(offer, "我的福袋").performClick();
        MyLuckyBagActivity mine = open(shadowOf(offer).getNextStartedActivity());
        text(mine, "查找我的福袋").performClick();
        // Waiting for SF1002 ensures the lookup result has rendered before SF1001 is checked and
        // bound.
        waitFor(() -> text(mine, "SF1002") != null);
        assertNotNull(text(mine, "SF1001"));
        ((View) text(mine, "SF1001").getParent().getParent()).findViewById(R.id.btn_bind_order).performClick();
        // Binding finishes asynchronously, so the test waits until an activity is queued. Peeking
        // leaves it in place for the get call that checks its class.
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals(MyLuckyBagListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        MyLuckyBagListActivity bags = launch(MyLuckyBagListActivity.class, new Intent());
        waitFor(() -> text(bags, "惊蛰养肝福袋") != null);
        assertNull(text(bags, "立春护阳福袋"));
    }

    @Test
    public void withNoOrdersTheLookUpGoesToTheEmptyList() throws Exception {
        signInOld("13800000073");
        MyLuckyBagActivity mine = launch(MyLuckyBagActivity.class, new Intent().putExtra("showType", MyLuckyBagActivity.SHOW_TYPE_BIND));
        text(mine, "查找我的福袋").performClick();
        // With no orders the screen finishes itself, and the list activity it started is then read
        // from its shadow.
        waitFor(mine::isFinishing);
        assertEquals(MyLuckyBagListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Opens DailyEatActivity without extras, as the solar-term page and a push open it, and waits
 * until the meal tabs are laid out. It then checks that the first ViewPager page loaded the
 * breakfast URL, taps the lunch tab, and shares the page shown. ShopViews.layOut runs on every
 * poll so that views arriving with the loaded data are laid out before find searches for them.
 */
package com.telvenor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.DailyEatActivity;
import com.telvenor.family.Family;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.shop.ShopViews;
import com.telvenor.widget.HFTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Today's eating suggestions, one page a meal, and sharing the meal shown. */
public class DailyEatTest extends AppTestBase {

    @Test
    public void showsTheMealsOfTodayAndSharesTheOneShown() throws Exception {
        Family.signInWith("13800000147");
        // the solar-term page and a push start it with no extras
        DailyEatActivity daily = Robolectric.buildActivity(DailyEatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyEatActivity.class)).setup().get();
        View root = daily.getWindow().getDecorView();
        waitFor(() -> {
            ShopViews.layOut(root);
            return ShopViews.find(root, "午餐") != null;
        });
        assertEquals("今日膳食", ((HFTitleBar) daily.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        assertNotNull(ShopViews.find(root, "早餐"));
        assertNotNull(ShopViews.find(root, "晚餐"));
        WebView first = (WebView) ((ViewPager) daily.findViewById(R.id.viewpager_daily_eat)).getChildAt(0)
                .findViewById(R.id.web_daily_eat);
        // The first pager child is the breakfast page; the WebView shadow only records the last
        // URL passed to it, so nothing is fetched.
        assertTrue(shadowOf(first).getLastLoadedUrl().endsWith("/yisan/page/breakfast"));

        ShopViews.tap(root, "午餐");
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is breakfast, so tapping lunch must move the pager to index 1.
        assertEquals(1, ((ViewPager) daily.findViewById(R.id.viewpager_daily_eat)).getCurrentItem());
        // frame_right is the title bar's right-hand action, which opens the share sheet for the
        // current meal page.
        daily.findViewById(R.id.frame_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = daily.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag);
        assertNotNull(sheet);
        sheet.getView().findViewById(R.id.linear_share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing cannot complete in this environment, so the expected result is the failure toast
        // rather than a sent share.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
    }
}

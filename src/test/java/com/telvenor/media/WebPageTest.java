package com.telvenor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.SettingActivity;
import com.telvenor.activity.WebViewActivity;
import com.telvenor.family.Family;
import com.telvenor.widget.HFTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A web page inside the app (the agreement of the settings): its title, and back through its pages. */
public class WebPageTest extends AppTestBase {

    @Test
    public void showsThePagesTitleAndGoesBackThroughItsPagesBeforeClosing() throws Exception {
        Family.signInWith("13800000081");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.option_agreement).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        HFTitleBar bar = (HFTitleBar) page.findViewById(R.id.title_bar);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("过日子", bar.getTitleTextView().getText().toString());

        // the page loads: its title shows; an empty title keeps it
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
        assertEquals("用户协议", bar.getTitleTextView().getText().toString());

        // the user follows a link of the page: back returns to the page, then closes the screen
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(stubserver.StubServer.baseUrl() + "/m/privacy");
        bar.findViewById(R.id.frame_left).performClick();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        bar.findViewById(R.id.frame_left).performClick();
        assertTrue(page.isFinishing());
    }
}

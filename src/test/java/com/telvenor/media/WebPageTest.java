/*
 * Tests the two in-app web screens by calling their WebView clients directly through the shadow
 * WebView instead of loading real pages. The settings screen's agreement page takes the page title
 * and walks back through pushed history before finishing. The advert page covers the title, a file
 * chooser round trip, an .apk link handed to the system, its back and finish buttons, and an
 * offline fallback to a bundled asset page.
 */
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
        // The agreement click records the Intent for WebViewActivity, which is built from it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        HFTitleBar bar = (HFTitleBar) page.findViewById(R.id.title_bar);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Before any page title arrives, the bar shows the default title.
        assertEquals("过日子", bar.getTitleTextView().getText().toString());

        // the page loads: its title shows; an empty title keeps it
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        // An empty title must not overwrite the one already shown.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
        assertEquals("用户协议", bar.getTitleTextView().getText().toString());

        // the user follows a link of the page: back returns to the page, then closes the screen
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(stubserver.StubServer.baseUrl() + "/m/privacy");
        bar.findViewById(R.id.frame_left).performClick();
        assertFalse(page.isFinishing());
        // Exactly one goBack call is recorded for the first press.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        bar.findViewById(R.id.frame_left).performClick();
        // After the history is used up, the same press finishes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void theOldWebPageOfAnAdvertGoesBackThenCloses() throws Exception {
        android.app.Activity splash = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.telvenor.model.advert.Advert advert = new com.telvenor.model.advert.Advert();
        advert.title = "夏季养生";
        advert.link = stubserver.StubServer.baseUrl() + "/m/summer";
        // openAdvert records the Intent for WebViewUltimateActivity, carrying the advert's link
        // and title.
        com.telvenor.util.PushUtil.openAdvert(splash, advert); // as the old splash does when its advert is tapped
        com.telvenor.activity.WebViewUltimateActivity page = Robolectric.buildActivity(
                com.telvenor.activity.WebViewUltimateActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Advances the main looper clock by one second to run the screen's delayed load.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals(advert.link, shadowOf(web).getLastLoadedUrl());
        assertEquals("夏季养生", ((android.widget.TextView) page.findViewById(R.id.text_title)).getText().toString());

        // a file field of the page opens a chooser, and the file picked there goes to the page
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/1");
        // A holder array lets the callback lambda store the chosen Uris.
        android.net.Uri[][] picked = new android.net.Uri[1][];
        // onShowFileChooser must return true, meaning the page took the request. The params return
        // MODE_OPEN and an image intent.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
                }));
        // The chooser was started for a result, and receiveResult delivers the picked Uri back to
        // the screen.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(page).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        // The Uri from the result Intent's data reaches the page callback as its only element.
        assertEquals(photo, picked[0][0]);

        // a link to an app's package goes to the system, and the page shows again
        shadowOf(web).getWebViewClient().onPageFinished(web, advert.link);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An .apk link is handed to the system as an ACTION_VIEW Intent, and the loading layout
        // stays hidden.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, advert.link + "/app.apk");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(android.view.View.GONE, page.findViewById(R.id.layout_loading).getVisibility());

        // Two history entries, so text_back goes back and text_finish becomes visible.
        shadowOf(web).pushEntryToHistory(advert.link);
        shadowOf(web).pushEntryToHistory(advert.link + "/more");
        page.findViewById(R.id.text_back).performClick();
        assertFalse(page.isFinishing());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.text_finish).getVisibility());
        page.findViewById(R.id.text_finish).performClick();
        assertTrue(page.isFinishing());

        // offline the advert opens the app's own about page instead, which needs no network
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the next openAdvert call.
        shadowOf(cm).setActiveNetworkInfo(null);
        com.telvenor.util.PushUtil.openAdvert(splash, advert);
        com.telvenor.activity.WebViewUltimateActivity offline = Robolectric.buildActivity(
                com.telvenor.activity.WebViewUltimateActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Offline, the new screen loads the bundled about.html asset instead of the advert link.
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}

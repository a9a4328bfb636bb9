/*
 * Checks the share page for one almanac entry. entry builds the Intent and launch opens the page;
 * each test then clicks one share option, checks the text sent and checks that the page closes.
 * The text is 今日, then 宜 or 忌 as chosen by yiji, then the title, a full-width colon and the desc
 * with its HTML tags dropped.
 */
package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.telvenor.R;
import com.telvenor.activity.AlertShareActivity;
import com.telvenor.model.YijiDataAll;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AlertShareTest extends HomeTestBase {

    /**
     * The entry travels as a serializable extra under the key yijidata.
     */
    static Intent entry(String yiji, String title, String desc) {
        YijiDataAll data = new YijiDataAll();
        data.yiji = yiji;
        data.title = title;
        data.desc = desc;
        return new Intent().putExtra("yijidata", data);
    }

    @Test
    public void copyingADoPutsItsPlainTextOnTheClipboard() {
        AlertShareActivity share = launch(AlertShareActivity.class, entry("yi", "出行", "<b>宜</b>早起散步"));
        shown(share, "分享到");
        shown(share, "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // Worked example: yiji "yi", title 出行 and desc <b>宜</b>早起散步 give 今日宜出行：宜早起散步, with the
        // bold tags removed.
        assertEquals("今日宜出行：宜早起散步", clipboard.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void aDontGoesOutByTextMessageWithTheDontWording() {
        AlertShareActivity share = launch(AlertShareActivity.class, entry("ji", "贪凉", "忌<i>冷饮</i>"));
        shown(share, "短信").performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("今日忌贪凉：忌冷饮", sms.getStringExtra("sms_body"));
        assertTrue(share.isFinishing());
    }
}

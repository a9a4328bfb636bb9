/*
 * Stand-in for the new Youzan SDK (com.youzan.androidsdk, not served by any registry; plain, no
 * shop service): a WebView for Youzan pages. It keeps the subscribed event handlers,
 * but with no Youzan service no page raises events; it goes back in its own history and, as no
 * page asks for files, takes no file results.
 */
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.ui.YouzanClient;

import java.util.HashMap;
import java.util.Map;

public class YouzanBrowser extends WebView implements YouzanClient {

    private final Map<String, Event> events = new HashMap<>();

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void subscribe(Event event) {
        if (event != null) {
            events.put(event.subscribe(), event);
        }
    }

    @Override
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }
}

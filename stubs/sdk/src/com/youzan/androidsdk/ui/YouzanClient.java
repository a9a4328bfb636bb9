/*
 * Stand-in for the new Youzan SDK (com.youzan.androidsdk, not served by any registry; plain, no
 * shop service): what a Youzan page view offers the app.
 */
package com.youzan.androidsdk.ui;

import android.content.Intent;

import com.youzan.androidsdk.event.Event;

public interface YouzanClient {

    /** Registers a handler for the event it names. */
    void subscribe(Event event);

    /** Goes back one page; false when there is none. */
    boolean pageGoBack();

    /** Hands a picked file to the page; false when no page asked for one. */
    boolean receiveFile(int requestCode, Intent data);
}

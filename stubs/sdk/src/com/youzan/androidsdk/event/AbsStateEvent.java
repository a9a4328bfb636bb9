/*
 * Stand-in for the new Youzan SDK (com.youzan.androidsdk, not served by any registry; plain, no
 * shop service): raised when a Youzan page's state changes.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent implements Event {

    public abstract void call(Context context);

    @Override
    public String subscribe() {
        return "state";
    }
}

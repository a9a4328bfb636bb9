/*
 * Stand-in for the new Youzan SDK (com.youzan.androidsdk, not served by any registry; plain, no
 * shop service): raised when a Youzan page wants a file picked.
 */
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent implements Event {

    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;

    @Override
    public String subscribe() {
        return "chooser";
    }
}

package com.telvenor.baichuan;

import com.telvenor.TelvenorApplication;

/**
 * How chat notifications alert, from the app's notification settings: 1 on, 0 off.
 */
public class NotificationConfig {

    public static int getSoundType() {
        return TelvenorApplication.getInstance().soundOn ? 1 : 0;
    }

    public static int getVibrateType() {
        return TelvenorApplication.getInstance().vibrateOn ? 1 : 0;
    }
}

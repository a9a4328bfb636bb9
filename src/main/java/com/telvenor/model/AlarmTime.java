/*
 * Parses an "hour:minute" string into a serializable AlarmTime, returning null when the text is
 * empty, has no colon or has a non-numeric part.
 */
package com.telvenor.model;

import android.text.TextUtils;

import java.io.Serializable;

public class AlarmTime implements Serializable {

    private static final long serialVersionUID = -7921264921178866526L;

    public int hour;

    public int minute;

    public static AlarmTime setContent(String str) {
        if (TextUtils.isEmpty(str) || !str.contains(":"))
            return null;

        // For "7:45:00" the split gives three parts, so hour is 7 and minute 45; "7:" gives one
        // part, so both stay 0.
        String[] content = str.split(":");
        AlarmTime time = new AlarmTime();
        try {
            if (content != null && content.length > 1)
                time.hour = Integer.parseInt(content[0]);

            if (content != null && content.length > 1)
                time.minute = Integer.parseInt(content[1]);


        } catch (Exception e) {
            return null;
        }
        return time;
    }
}

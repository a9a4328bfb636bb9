/*
 * Parses hour and minute from a string in the constructor, accepting either a full-width or an
 * ASCII colon; input that fails to parse is logged, and any field not yet set stays 0.
 */
package com.telvenor.model;

import android.text.TextUtils;

import com.telvenor.util.LogUtil;

import java.io.Serializable;

public class HMTimeModel implements Serializable {

    private static final long serialVersionUID = -1061822298227858332L;

    public int hour;

    public int minute;

    public HMTimeModel(String content) {
        // The full-width colon is tried first, so "08：30" gives hour 8 and minute 30; the ASCII
        // branch runs only when no full-width colon is present.
        if (!TextUtils.isEmpty(content) && content.contains("：")) {
            String[] timeStr = content.split("：");

            if (timeStr != null && timeStr.length >= 2) {
                try {
                    hour = Integer.valueOf(timeStr[0]);
                    // hour is set before minute, so "9:xx" leaves hour 9 and minute 0 after the
                    // exception is logged.
                    minute = Integer.valueOf(timeStr[1]);
                } catch (Exception e) {
                    LogUtil.e("HMTimeModel", e.getLocalizedMessage());
                }
            }
        } else if (!TextUtils.isEmpty(content) && content.contains(":")) {
            String[] timeStr = content.split(":");

            if (timeStr != null && timeStr.length >= 2) {
                try {
                    hour = Integer.valueOf(timeStr[0]);
                    minute = Integer.valueOf(timeStr[1]);
                } catch (Exception e) {
                    LogUtil.e("HMTimeModel", e.getLocalizedMessage());
                }
            }
        }
    }
}

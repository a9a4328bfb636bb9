package com.telvenor.helper;

import android.text.TextUtils;

import com.telvenor.model.UserNotification;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * Groups the user's notifications by the day of their updateTime ("yyyy-MM-dd ..."), in the order
 * they come; notifications without a time go under "".
 */
public class NotificationGrouper {

    public static Map<String, List<UserNotification>> group(List<UserNotification> notifications) {
        Map<String, List<UserNotification>> groups = new LinkedHashMap<>();
        for (UserNotification notification : notifications) {
            String time = notification.updateTime;
            String day = TextUtils.isEmpty(time) ? "" : time.length() > 10 ? time.substring(0, 10) : time;
            List<UserNotification> group = groups.get(day);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(day, group);
            }
            group.add(notification);
        }
        return groups;
    }
}

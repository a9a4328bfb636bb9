/*
 * Response wrapper that adds a user id and a list of UserNotification entries to ResultContent.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class UserNotificationRoot extends ResultContent implements Serializable {
    private static final long serialVersionUID = -3639437820287704223L;

    public String uid;
    public List<UserNotification> notification;
}

/*
 * Serializable notification entry with add and habitId strings, content text and an int id.
 */
package com.telvenor.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    private static final long serialVersionUID = 7238750393661743086L;

    public String add;

    public String habitId;

    public String notificationContent;

    public int notificationId;
}

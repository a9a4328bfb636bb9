/*
 * Extends BaseRoot with an unread message object and a total unread count, read from the
 * snake_case keys unread_message and total_unread.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;

public class UnreadFeedBackRoot extends BaseRoot implements Serializable {

    @JsonProperty("unread_message")
    public UnreadMessage unreadMessage;
    @JsonProperty("total_unread")
    public int totalUnread;

}

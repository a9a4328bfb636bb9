/*
 * Extends BaseRoot with the per-category UnreadMessage counts and a separate total_unread integer,
 * which is read as given rather than summed from those counts.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;

public class UnreadMessageRoot extends BaseRoot implements Serializable {

  @JsonProperty("unread_message")
  public UnreadMessage unreadMessage;

  @JsonProperty("total_unread")
  public int                totalUnread;

  public UnreadMessageRoot() {
    super();
  }

}

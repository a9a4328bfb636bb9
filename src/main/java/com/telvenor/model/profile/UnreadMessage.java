/*
 * Binds three unread counters from their snake_case JSON keys; an absent key leaves its int at 0.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UnreadMessage implements Serializable {

  @JsonProperty("fudai_comment")
  public int fudaiComment;
  @JsonProperty("feedback_chat")
  public int feedbackChat;
  @JsonProperty("notice_count")
  public int noticeCount;

  public UnreadMessage() {
    super();
  }

}

/*
 * Parses a response holding a success flag and a list of HabitsHistory entries under the task_log
 * key, each entry mapped by HabitsHistory's own annotations.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HistoryParse implements Serializable {

  private static final long serialVersionUID = -432711408557813868L;
  public static final String TASK_LOG        = "task_log";
  public boolean             success;
  @JsonProperty(TASK_LOG)
  public List<HabitsHistory> taskLog;

  public HistoryParse() {
    super();
  }

}

/*
 * Serializable holder for task log data: a list of dates and a map from String keys to lists of
 * strings.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserTaskLogModel implements Serializable {
    private static final long serialVersionUID = 7632499719567837398L;
    /**
     * 日期列
     */
    public List<String> userTaskDateList;
    /**
     * 用户任务列表
     */
    public Map<String, List<String>> userTaskLogsMap;

    /**
     * Set by the caller; nothing here computes it from the map.
     */
    public int taskLogsSize;

}

package com.telvenor.model.profile;

import com.telvenor.adapter.HistoryAdapter;

/**
 * A row under a month of the health history: a day heading (DATE_TYPE, day) or one thing done
 * (HISTORY_TYPE, history).
 */
public class HistoryChildModel {
    public HistoryAdapter.HistoryChildType type;
    public String day;
    public HabitsHistory history;
}

package com.telvenor.absmethod;

/**
 * What the symptom result list tells its page: a tap on a button under the user's task log.
 */
public final class SymptomResult {

    private SymptomResult() {
    }

    /** The buttons under the task log: fold the log away, or show the effort to friends. */
    public enum TaskFooterButtonType {
        CLOSE_TASK_LOG_GROUP, SHOW_TASK_EFFORT
    }

    public interface SymptomResultListener {
        /**
         * @param groupPosition the task log's group
         * @param type          the ordinal of the group's SymptomResultType
         */
        void onTaskFooterClick(int groupPosition, int type, TaskFooterButtonType taskFooterType);
    }
}

package com.telvenor.tasks;

import android.content.Context;

/**
 * Each callback also receives a ContextT, which must extend Android's Context, along with its
 * usual arguments.
 */
public interface IgnitedAsyncTaskHandler<ContextT extends Context, ProgressT, ReturnT> {
    ContextT getContext();

    void setContext(final ContextT context);

    boolean onTaskStarted(ContextT context2);

    boolean onTaskProgress(ContextT context2, final ProgressT... items);

    boolean onTaskSuccess(ContextT context2, final ReturnT result);

    boolean onTaskFailed(ContextT context2, final Exception e);

    boolean onTaskCompleted(ContextT context2, final ReturnT result);
}

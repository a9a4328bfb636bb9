/*
 * Holds the same task callbacks as the context-free variant, but each also receives a typed
 * Android Context, which the handler stores and exposes through getContext and setContext.
 */
package com.telvenor.tasks;

import android.content.Context;

public interface IgnitedAsyncTaskHandler<ContextT extends Context, ProgressT, ReturnT> {
    ContextT getContext();

    void setContext(final ContextT context);

    boolean onTaskStarted(ContextT context);

    boolean onTaskProgress(ContextT context, final ProgressT... items);

    boolean onTaskSuccess(ContextT context, final ReturnT result);

    boolean onTaskFailed(ContextT context, final Exception e);

    boolean onTaskCompleted(ContextT context, final ReturnT result);
}

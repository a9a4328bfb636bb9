/*
 * Context-free callbacks for an async task's start, progress, success, failure and completion,
 * each returning a boolean.
 */
package com.telvenor.tasks;

public interface IgnitedAsyncTaskContextHandler<ProgressT, ReturnT> {
    boolean onTaskStarted();

    boolean onTaskProgress(final ProgressT... items);

    boolean onTaskSuccess(final ReturnT result);

    boolean onTaskFailed(final Exception e);

    boolean onTaskCompleted(final ReturnT result);
}

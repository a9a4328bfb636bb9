package com.telvenor.task;

import android.os.AsyncTask;

import com.telvenor.util.LogUtil;

/**
 * Base of the old stack's background tasks. The task is attached to a target (an activity or a
 * context) and started with execute(params): the start hook runs on the calling (main) thread,
 * the work (doInBackground) runs on a background thread, values handed to publishProgress reach
 * the progress hook on the main thread, and then either the success hook gets the result or the
 * error hook gets the exception the work threw, also on the main thread, each with the target.
 * A detached or cancelled task reports nothing more.
 *
 * The screens name the same hooks differently. Each hook's default calls the next name of the
 * same kind, so a subclass overrides any one of them (and may call super):
 * start: onPreExecute(t), onPreExecute(), onStart, onPrepare, onTaskStart, onPreTask, canRun,
 * isReady (false skips the work); work: doInBackground, runInBackground, runTask, doTask,
 * loadInBackground; progress: onProgressUpdate, onProgress, onTaskProgress; success:
 * onPostExecute, onSuccess, onResult, onTaskSuccess, onTaskResult, onPostTask, onTaskComplete,
 * onSuccess(result); error: onError, onException, onFailure, onTaskError, onTaskFailure,
 * onTaskException.
 */
public abstract class BaseAsyncTask<T, Params, Progress, Result> {

    private static final String TAG = LogUtil.tagOf(BaseAsyncTask.class);

    private enum State {
        PENDING, RUNNING, FINISHED
    }

    private T target;
    private boolean detached;
    private volatile State status = State.PENDING;
    private Worker worker;

    // ---------------- target ----------------

    public void attach(T target) {
        this.target = target;
        this.detached = false;
    }

    public void setContext(T target) {
        attach(target);
    }

    public void setTarget(T target) {
        attach(target);
    }

    public void setActivity(T target) {
        attach(target);
    }

    public void setHost(T target) {
        attach(target);
    }

    public void setOwner(T target) {
        attach(target);
    }

    public void attachContext(T target) {
        attach(target);
    }

    public void bindActivity(T target) {
        attach(target);
    }

    /**
     * Drops the target: whatever the running work returns is not reported any more.
     */
    public void detach() {
        this.target = null;
        this.detached = true;
    }

    public T getTarget() {
        return target;
    }

    // ---------------- state ----------------

    /**
     * True until execute is called for the first time.
     */
    public boolean isPending() {
        return status == State.PENDING;
    }

    public boolean isRunning() {
        return status == State.RUNNING;
    }

    public boolean isCancelled() {
        return worker != null && worker.isCancelled();
    }

    // ---------------- running ----------------

    /**
     * Starts the task; a call while it is still running is ignored. A finished task may be
     * executed again.
     */
    @SafeVarargs
    public final void execute(Params... params) {
        if (status == State.RUNNING) {
            return;
        }
        status = State.RUNNING;
        if (!detached && !onPreExecute(target)) {
            status = State.FINISHED;
            return;
        }
        worker = new Worker();
        worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Stops the task: the work thread is interrupted and no hook runs after this.
     */
    public void cancelTask() {
        if (worker != null) {
            worker.cancel(true);
        }
        if (status == State.RUNNING) {
            status = State.FINISHED;
        }
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = worker != null && worker.cancel(mayInterruptIfRunning);
        if (status == State.RUNNING) {
            status = State.FINISHED;
        }
        return cancelled;
    }

    /**
     * Called from the work: hands the values to the progress hook on the main thread.
     */
    @SafeVarargs
    public final void publishProgress(Progress... values) {
        if (worker != null) {
            worker.publish(values);
        }
    }

    // ---------------- start hooks ----------------

    public boolean onPreExecute(T target) {
        return onPreExecute();
    }

    public boolean onPreExecute() {
        return onStart(target);
    }

    public boolean onStart(T target) {
        return onPrepare(target);
    }

    public boolean onPrepare(T target) {
        return onTaskStart(target);
    }

    public boolean onTaskStart(T target) {
        return onPreTask(target);
    }

    public boolean onPreTask(T target) {
        return canRun(target);
    }

    public boolean canRun(T target) {
        return isReady();
    }

    public boolean isReady() {
        return true;
    }

    // ---------------- work (background thread) ----------------

    @SuppressWarnings("unchecked")
    public Result doInBackground(Params... params) throws Exception {
        return runInBackground(params);
    }

    @SuppressWarnings("unchecked")
    public Result runInBackground(Params... params) throws Exception {
        return runTask(params);
    }

    @SuppressWarnings("unchecked")
    public Result runTask(Params... params) throws Exception {
        return doTask(params);
    }

    @SuppressWarnings("unchecked")
    public Result doTask(Params... params) throws Exception {
        return loadInBackground(params);
    }

    @SuppressWarnings("unchecked")
    public Result loadInBackground(Params... params) throws Exception {
        return null;
    }

    // ---------------- progress hooks ----------------

    @SuppressWarnings("unchecked")
    public boolean onProgressUpdate(T target, Progress... values) {
        return onProgress(target, values);
    }

    @SuppressWarnings("unchecked")
    public boolean onProgress(T target, Progress... values) {
        return onTaskProgress(target, values);
    }

    @SuppressWarnings("unchecked")
    public boolean onTaskProgress(T target, Progress... values) {
        return true;
    }

    // ---------------- success hooks ----------------

    public boolean onPostExecute(T target, Result result) {
        return onSuccess(target, result);
    }

    public boolean onSuccess(T target, Result result) {
        return onResult(target, result);
    }

    public boolean onResult(T target, Result result) {
        return onTaskSuccess(target, result);
    }

    public boolean onTaskSuccess(T target, Result result) {
        return onTaskResult(target, result);
    }

    public boolean onTaskResult(T target, Result result) {
        return onPostTask(target, result);
    }

    public boolean onPostTask(T target, Result result) {
        return onTaskComplete(target, result);
    }

    public boolean onTaskComplete(T target, Result result) {
        return onSuccess(result);
    }

    public boolean onSuccess(Result result) {
        return true;
    }

    // ---------------- error hooks ----------------

    public boolean onError(T target, Exception e) {
        return onException(target, e);
    }

    public boolean onException(T target, Exception e) {
        return onFailure(target, e);
    }

    public boolean onFailure(T target, Exception e) {
        return onTaskError(target, e);
    }

    public boolean onTaskError(T target, Exception e) {
        return onTaskFailure(target, e);
    }

    public boolean onTaskFailure(T target, Exception e) {
        return onTaskException(target, e);
    }

    public boolean onTaskException(T target, Exception e) {
        LogUtil.error(TAG, String.valueOf(e), e);
        return true;
    }

    /**
     * Runs the work on the background thread and hands the outcome to the hooks on the main
     * thread.
     */
    private final class Worker extends AsyncTask<Params, Progress, Result> {

        private Exception error;

        @SafeVarargs
        final void publish(Progress... values) {
            publishProgress(values);
        }

        @Override
        @SafeVarargs
        protected final Result doInBackground(Params... params) {
            try {
                return BaseAsyncTask.this.doInBackground(params);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        @SafeVarargs
        protected final void onProgressUpdate(Progress... values) {
            if (!detached && !isCancelled()) {
                BaseAsyncTask.this.onProgressUpdate(target, values);
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            if (worker == this) {
                status = State.FINISHED;
            }
            if (detached) {
                return;
            }
            if (error != null) {
                BaseAsyncTask.this.onError(target, error);
            } else {
                BaseAsyncTask.this.onPostExecute(target, result);
            }
        }

        @Override
        protected void onCancelled(Result result) {
            if (worker == this) {
                status = State.FINISHED;
            }
        }
    }
}

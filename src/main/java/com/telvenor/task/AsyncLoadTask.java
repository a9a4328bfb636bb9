package com.telvenor.task;

/**
 * A BaseAsyncTask whose hooks carry the names of the loading screens: onLoadStart before the work
 * (false skips it), loadInBackground for the work, onLoadComplete with its result and onLoadError
 * with what it threw. Each default goes on to the BaseAsyncTask hook of the same kind.
 */
public abstract class AsyncLoadTask<T, Params, Progress, Result> extends BaseAsyncTask<T, Params, Progress, Result> {

    @Override
    public boolean onPreExecute(T target) {
        return onLoadStart(target);
    }

    public boolean onLoadStart(T target) {
        return super.onPreExecute(target);
    }

    @Override
    public boolean onPostExecute(T target, Result result) {
        return onLoadComplete(target, result);
    }

    public boolean onLoadComplete(T target, Result result) {
        return super.onPostExecute(target, result);
    }

    @Override
    public boolean onError(T target, Exception e) {
        return onLoadError(target, e);
    }

    public boolean onLoadError(T target, Exception e) {
        return super.onError(target, e);
    }
}

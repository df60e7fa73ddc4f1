/*
 * Runs doInBackground on a fresh thread for each execute call. It then posts the result to a
 * Handler bound to the main looper, so onPostExecute runs there. execute returns this task at
 * once, without waiting.
 */
package com.weibo.game.resource;

import android.os.Handler;
import android.os.Looper;

/**
 * Description: 后台任务：doInBackground在工作线程执行，onPostExecute回到主线程
 */
public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        // The Handler is bound to the main looper rather than the caller's, so execute may be
        // called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // If this throws, the worker thread ends and onPostExecute is never posted.
            final Result result = doInBackground(params);
            mainHandler.post(() -> onPostExecute(result));
        }).start();
        return this;
    }
}

/*
 * Base for AsyncTasks run through AsyncTaskManager. Both execute methods store their arguments
 * before handing over the task. Normal completion and cancellation both report the task to
 * AsyncTaskManager.onTaskComplete.
 */
package com.brirevio.www.omcsdk.omcInter.asyncTask;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>  {
    public Params[] mParamses;

    public void cancel() {
    }

    public void executeTaskOnExecutor(Executor exec, Params... params) {
        // The manager receives only the task, so the arguments travel in mParamses.
        this.mParamses = params;
        AsyncTaskManager.getInstance().executeTaskOnExecutor(exec, this);
    }

    public void executeTask(Params... params) {
        this.mParamses = params;
        AsyncTaskManager.executeTask(this);
    }

    protected void onPostExecute(Result res) {
        super.onPostExecute(res);
        AsyncTaskManager.onTaskComplete(this);
    }

    /**
     * AsyncTask runs this instead of onPostExecute for a cancelled task, so the manager hears
     * about every finished task once.
     */
    protected void onCancelled() {
        super.onCancelled();
        AsyncTaskManager.onTaskComplete(this);
    }



}

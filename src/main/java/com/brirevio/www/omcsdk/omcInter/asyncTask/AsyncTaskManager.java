/*
 * Keeps a reference to every launched BaseAsyncTask in a synchronized set until onTaskComplete is
 * called for it.
 */
package com.brirevio.www.omcsdk.omcInter.asyncTask;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * 持有执行中的任务，任务结束（onPostExecute / onCancelled）时移除。
 */
public class AsyncTaskManager {

    private final Set<BaseAsyncTask> tasks = Collections.synchronizedSet(new HashSet<BaseAsyncTask>());

    private AsyncTaskManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily and thread-safely.
     */
    private static final class Holder {
        private static final AsyncTaskManager instance = new AsyncTaskManager();
    }

    public static AsyncTaskManager getInstance() {
        return Holder.instance;
    }

    @SuppressWarnings("unchecked")
    public void executeTaskOnExecutor(Executor exec, BaseAsyncTask task) {
        // Added before execution starts, so the set holds the task before any completion can
        // remove it.
        tasks.add(task);
        task.executeOnExecutor(exec, task.mParamses);
    }

    /**
     * 在 AsyncTask 的默认（串行）执行器上执行
     */
    public static void executeTask(BaseAsyncTask task) {
        getInstance().executeTaskOnExecutor(AsyncTask.SERIAL_EXECUTOR, task);
    }

    public static void onTaskComplete(BaseAsyncTask task) {
        getInstance().tasks.remove(task);
    }
}

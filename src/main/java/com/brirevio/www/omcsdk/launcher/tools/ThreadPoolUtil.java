/*
 * Runs submitted Runnables on one shared thread pool, created by a holder class on the first
 * getInstance call and sized from the CPU count. shutdown stops that pool for every caller, and
 * later execute calls are then rejected.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {


    //核心线程数，根据CPU个数计算
    private final int core_pool_size;
    //设置线程池最大数量
    private final int maximum_pool_size;

    private final ThreadPoolExecutor mThreadPool;

    private static final class Pool {
        private final static ThreadPoolUtil instance = new ThreadPoolUtil();
    }

    public static ThreadPoolUtil getInstance() {
        return Pool.instance;
    }

    public void execute(Runnable runnable) {
        mThreadPool.execute(runnable);
    }

    public void shutdown() {
        mThreadPool.shutdown();
    }

    private ThreadPoolUtil() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // With 8 CPUs: min(7, 4) = 4 core threads, and a maximum of max(6, 17) = 17.
        core_pool_size = Math.max(2, Math.min(cpuCount - 1, 4));
        maximum_pool_size = Math.max(6, cpuCount * 2 + 1);
        mThreadPool = new ThreadPoolExecutor(core_pool_size, maximum_pool_size, 30L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>());
        // Idle core threads also exit after the 30-second keep-alive, so an idle pool holds no
        // threads.
        mThreadPool.allowCoreThreadTimeOut(true);
    }
}

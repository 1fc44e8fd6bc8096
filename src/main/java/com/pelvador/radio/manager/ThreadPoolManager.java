/*
 * Holds one shared thread pool for background work. init must run before execute, because execute
 * uses the executor that init creates.
 */
package com.pelvador.radio.manager;

import android.content.Context;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class ThreadPoolManager {
    private Context context = null;
    private static volatile ThreadPoolManager instance;
    private static ThreadPoolExecutor threadPoolExecutor;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null)
                    instance = new ThreadPoolManager();
            }
        }
        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void init(){
        // A SynchronousQueue stores no tasks, so each task needs an idle or new thread: 18 core
        // threads, up to 30 in total, and extra threads end after 60 s idle. Once all 30 are busy,
        // CallerRunsPolicy runs the task on the submitting thread.
        threadPoolExecutor = new ThreadPoolExecutor(18, 30, 60, TimeUnit.SECONDS
                , new SynchronousQueue<>(), Util.threadFactory("ThreadPool", false)
                , new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public void execute(Runnable runnable){
        threadPoolExecutor.execute(runnable);
    }
}

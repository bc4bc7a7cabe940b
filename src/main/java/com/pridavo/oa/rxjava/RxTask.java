/*
 * All subclasses share one static cached thread pool for the work and one main-looper Handler for
 * results. Each execute call starts its own background run with its own params, even when it is
 * repeated on the same object.
 */
package com.pridavo.oa.rxjava;

import android.os.Handler;
import android.os.Looper;

import com.pridavo.oa.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：onBefore 在调用线程执行，onTask 在后台线程执行，onResult 回到主线程执行。
 * onTask 抛出异常时只记录日志，不回调 onResult。
 */
public abstract class RxTask<Params, Result> {

    /**
     * A cached pool creates threads as needed and reuses idle ones, so tasks do not wait behind
     * one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected void onBefore() {
    }

    protected abstract Result onTask(Params... params) throws Exception;

    protected abstract void onResult(Result result);

    @SafeVarargs
    public final void execute(final Params... params) {
        onBefore();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = onTask(params);
                    // Only a normal return from onTask gets here, and its result, null included,
                    // is posted to the main thread.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            onResult(result);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("RxTask", "onTask failed", e);
                }
            }
        });
    }
}

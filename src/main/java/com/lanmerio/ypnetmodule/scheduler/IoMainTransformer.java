/*
 * Moves subscription and disposal of a Flowable onto a fixed pool of five threads, and delivers
 * its items on the Android main thread. The pool is static, so tasks from every instance queue on
 * the same five threads.
 */
package com.lanmerio.ypnetmodule.scheduler;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.reactivestreams.Publisher;

public class IoMainTransformer<T> implements FlowableTransformer<T, T> {
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    private static Scheduler scheduler = Schedulers.from(executor);

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }
}

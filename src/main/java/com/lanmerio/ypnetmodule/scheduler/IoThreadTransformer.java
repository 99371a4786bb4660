/*
 * Runs subscription and disposal of a Flowable on a static pool of five threads, separate from
 * IoMainTransformer's. It adds no observeOn, so items arrive on whatever thread the upstream emits
 * them on.
 */
package com.lanmerio.ypnetmodule.scheduler;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.reactivestreams.Publisher;

public class IoThreadTransformer<T> implements FlowableTransformer<T, T> {
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    private static Scheduler scheduler = Schedulers.from(executor);
    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.subscribeOn(scheduler).unsubscribeOn(scheduler);
    }
}

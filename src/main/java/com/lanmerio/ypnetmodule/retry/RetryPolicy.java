/*
 * Used as a retryWhen handler: each upstream error becomes either a delayed signal that
 * resubscribes or the final error.
 */
package com.lanmerio.ypnetmodule.retry;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * 失败重试：最多重试 3 次，每次间隔 3 秒，之后把最后的错误交给下游
 */
public class RetryPolicy implements Function<Flowable<Throwable>, Publisher<?>> {

    private static final int MAX_RETRIES = 3;
    private static final long DELAY_SECONDS = 3;

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        // One counter per apply call. Errors 1 to 3 each wait 3 s and then retry, and error 4 is
        // passed on, so there are at most 4 attempts and 9 s of waiting.
        final AtomicInteger retries = new AtomicInteger();
        return errors.flatMap(throwable -> {
            if (retries.incrementAndGet() > MAX_RETRIES) {
                return Flowable.error(throwable);
            }
            return Flowable.timer(DELAY_SECONDS, TimeUnit.SECONDS);
        });
    }
}

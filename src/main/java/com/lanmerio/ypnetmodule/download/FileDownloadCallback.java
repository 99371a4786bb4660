/*
 * Subscriber that forwards stream events to a DownloadCallback. onStart runs on whichever thread
 * subscribes, before any item is requested.
 */
package com.lanmerio.ypnetmodule.download;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 下载订阅者：把开始、出错、结束转给 DownloadCallback（成功结果由调用链的 doOnNext 交付）
 */
public class FileDownloadCallback<T> implements Subscriber<T> {

    private final DownloadCallback<T> callback;

    public FileDownloadCallback(DownloadCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Subscription s) {
        callback.onStart();
        // Long.MAX_VALUE means unbounded demand, so this subscriber never throttles upstream.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

    @Override
    public void onComplete() {
        callback.onFinish();
    }
}

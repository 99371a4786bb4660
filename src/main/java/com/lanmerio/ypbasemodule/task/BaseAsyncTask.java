package com.lanmerio.ypbasemodule.task;

import android.os.AsyncTask;

/**
 * AsyncTask 的基类: 在线程池中执行, 子类实现 runInBackground / onResult
 * (或直接覆盖 doInBackground / onPostExecute)
 */
public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void start(Params... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SuppressWarnings("unchecked")
    public void executeTask() {
        // 不带参数：这里 Params 已擦除，空的变长参数会是 Object[]，子类的 doInBackground(Void...) 转型会出错
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Params[]) null);
    }

    @Override
    protected Result doInBackground(Params... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    protected Result runInBackground(Params... params) {
        return null;
    }

    protected void onResult(Result result) {
    }
}

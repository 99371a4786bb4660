/*
 * Runs only the first Runnable passed to execute on the task's background thread, skipping null,
 * and produces no result.
 */
package com.lanmerio.veltezo.storage;

import android.os.AsyncTask;

public class RunnableAsyncTask extends AsyncTask<Runnable, Void, Void> {
    @Override
    protected Void doInBackground(Runnable... runnable) {
        Void resultVal = null;
        if (runnable != null && runnable.length > 0) {
            final Runnable task = runnable[0];
            if (task != null) {
                task.run();
            }
        }
        return resultVal;
    }
}

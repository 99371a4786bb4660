package com.lanmerio.veltezo.storage;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.contract.PlaybackManager;
import com.lanmerio.ypcommondefinemodule.contract.SubManagerProvider;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Supplies the report database helper to the manager registry. The helper is created on first
 * request and then shared.
 */
public class DataBaseManager implements SubManagerProvider {

    private String dbName = "veltezo_db_report";

    private PlaybackManager helper;

    // 单线程执行数据库任务，等待队列最多5个
    private Executor executor = new ThreadPoolExecutor(1, 1, 1000L, TimeUnit.SECONDS,
            new LinkedBlockingDeque(5));


    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void unInit() {
        synchronized (this) {
            if (helper != null) {
                helper.unInit();
            }
        }
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTDataBaseMgr;
    }


    /**
     * Creates the helper only once, under this object's lock, so concurrent callers get the same
     * instance. unInit() takes the same lock. Every database task from the helper runs on the
     * single-thread executor.
     */
    @Override
    public PlaybackManager getPlaybackManager() {
        synchronized (this) {
            if (helper == null) {
                helper = new ReportDbHelper(executor, ManagerHolder.getRegistry().getAppContext(),
                        dbName);
                if (helper != null) {
                    helper.init(null);
                }
            }
            return helper;
        }
    }
}

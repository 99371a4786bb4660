/*
 * Manager that hands out its PlaybackManager, which is itself a BaseManager with its own
 * lifecycle.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 子管理器提供者，提供获取子管理器实例的方法
 */
public interface SubManagerProvider extends BaseManager {
    PlaybackManager getPlaybackManager();
}

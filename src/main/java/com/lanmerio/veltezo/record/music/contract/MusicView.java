/*
 * Callbacks a presenter uses to drive a music screen. They toggle a loading spinner, show the
 * category model and a song list of untyped items, and pass on the confirm-use and pause events.
 */
package com.lanmerio.veltezo.record.music.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.event.music.ConfirmUseMusicEvent;
import com.lanmerio.ypcommondefinemodule.event.music.PauseMusicEvent;
import com.lanmerio.ypcommondefinemodule.model.MusicCategoryModel;

import java.util.List;

public interface MusicView extends ViewHost {

    /**
     * 是否显示加载圈
     * @param isShow
     */
    void setLoading(boolean isShow);
    /**
     * 获取类型列表
     *
     */
    void showCategory(MusicCategoryModel musicCategoryModel);

    /**
     * 获取音乐列表
     *
     */
    void showMusicList(List<Object> musicSongInfoList);

    void showConfirmedMusic(ConfirmUseMusicEvent confirmUseMusicEvent);

    void onMusicPaused(PauseMusicEvent pauseMusicEvent);
}

/*
 * Scans for selectable background music on a worker thread and hands the result once to a listener
 * on the UI thread. doInBackground puts two placeholder entries first, then appends tasks from the
 * download manager's store and MP3 files from the musics folder under the storage root. publishRes
 * copies the list, and publishProgress delivers that copy to onProgressUpdate. Durations for
 * scanned files come from the file name or from the retriever in mmr, which getMp3FileDuration
 * replaces for each file and doInBackground releases at the end.
 */
package com.lanmerio.veltezo.model;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanmerio.veltezo.b.DownloadManager;
import com.lanmerio.veltezo.b.DownloadTask;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 查询音频文件
 */
public class MusicQuery extends AsyncTask<Void, ArrayList<MusicQuery.MediaEntity>, Void> {
    private static final String TAG = "MusicQuery";

    private OnResProgressListener progressListener;
    MediaMetadataRetriever mmr = null;

    private Context context;

    public MusicQuery(Context context) {
        this.context = context;
    }

    public void setOnResProgressListener(OnResProgressListener listener) {
        progressListener = listener;
    }

    public interface OnResProgressListener {
        /**
         * 回调音乐列表
         */
        void onResProgress(ArrayList<MediaEntity> list);

    }

    /**
     * The order of the result is fixed: placeholders with id -1 and -2 at index 0 and 1, then
     * downloads, then folder files. With no downloads and no folder, the list still holds both
     * placeholders.
     */
    @Override
    protected Void doInBackground(Void... arg0) {

        ArrayList<MediaEntity> medias = new ArrayList<MediaEntity>();
        
        MediaEntity noMusic = new MediaEntity();
        noMusic.id = -1;
        MediaEntity customMusic = new MediaEntity();
        customMusic.id = -2;
        medias.add(noMusic);
        medias.add(customMusic);

        // queryDownloadMusic returns null rather than an empty list when the store has no tasks,
        // hence the null check.
        ArrayList<MediaEntity> downloadMusics = queryDownloadMusic();
        if (downloadMusics != null && downloadMusics.size() > 0) {
            // 添加下载的歌曲
            medias.addAll(downloadMusics);
        }

        //添加背景音音乐
        File bgAudio = new File(StoragePaths.storageRoot + File.separator + "musics");
        ArrayList<MediaEntity> medias6 = queryMp3FileList(bgAudio.getAbsolutePath());
        if (bgAudio.exists() && medias6 != null && medias6.size() > 0) {
            medias.addAll(medias6);
        }


        // Each getMp3FileDuration call leaves its newest retriever open, so the last one is
        // released only here, after the whole scan.
        try {
            if (mmr != null) {
                mmr.release();
            }

        } catch (Exception e) {
        	LogUtils.log(TAG, "getMp3FileDuration mmr.release() exception");
        }

        publishRes(medias);

        return null;
    }

    private void publishRes(ArrayList<MediaEntity> medias) {
        ArrayList<MediaEntity> dest = new ArrayList<MusicQuery.MediaEntity>();
        dest.addAll(medias);
        publishProgress(dest);
    }

    @Override
    protected void onProgressUpdate(ArrayList<MediaEntity>... values) {

        if (progressListener != null) {
            progressListener.onResProgress(values[0]);
        }
    }

    /**
     * 根据时长和文件大小判断是否为音乐
     * 
     * @param duration
     * @param size
     * @return
     */
    public static boolean checkIsMusic(int duration, long size) {
        // duration is in milliseconds and size is in bytes. Both must be positive, size must
        // exceed 1048576 bytes (1 MiB), and the length must have a whole-minute part or more than
        // 30 seconds. Example: 90000 ms gives min 1 and sec 30, so a 2 MiB file passes. 20000 ms
        // gives min 0 and sec 20, which fails at any size.
        boolean flag = false;
        if (duration > 0 && size > 0) {
        	
            int sec = (duration / 1000)%60;
            int min = (duration / 1000)/60;
            if((min%60>0|| sec > 30) && size > 1048576){
            	flag = true;
            }

        }
        return flag;
    }

    /**
     * 媒体信息
     * 
     * 
     */
    public static class MediaEntity implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * -1 and -2 mark the two placeholder entries, -999 marks a file found by the folder scan,
         * and downloaded tracks carry their download task id.
         */
        public int id;
        public String singer;
        public long size;
        public String artist;
        public String title;
        public String display_name;
        public String path;
        public long duration;
        public String albums;
        

    }

    /**
     * Returns null only for an empty path, and an empty list when the path is not a directory. An
     * exception mid-scan is logged, and the entries found so far are returned.
     */
    public ArrayList<MediaEntity> queryMp3FileList(String filePath) {
        ArrayList<MediaEntity> localMusicList = new ArrayList<MediaEntity>();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        try {
            File files = new File(filePath);
            if (files != null && files.isDirectory()) {
                File[] filelist = files.listFiles();
                for (File item : filelist) {
                    if (isMP3(item.getName())) {
                        MediaEntity mediaEntity = new MediaEntity();
                        mediaEntity.path = item.getAbsolutePath();

                        // 文件名格式为 "时长%#名称" 时直接取时长
                        String[] ss = item.getName().split("%#");
                        if (ss != null && ss.length == 2) {
                            mediaEntity.duration = getIntDuration(ss[0]);
                            mediaEntity.display_name = ss[1];
                        }
                        else {
                            mediaEntity.display_name = item.getName();
                            mediaEntity.duration = getMp3FileDuration(item.getAbsolutePath());
                        }
                        mediaEntity.id = -999;
                        localMusicList.add(mediaEntity);

                    }
                }
            }
        }
        catch (Exception ex) {
            LogUtils.log(TAG, "queryMp3FileList exception:" + ex.toString());
        }
        return localMusicList;
    }

    // 查询下载的音乐，没有则返回null
    public ArrayList<MediaEntity> queryDownloadMusic() {

        // Tasks are keyed by id, so the array is walked by index through keyAt. Only name, path,
        // duration and id are copied from each task.
        SparseArray<DownloadTask> downloadTaskEntities = DownloadManager.getInstance().getTaskStore().getTasks();

        if (downloadTaskEntities == null || downloadTaskEntities.size() == 0) {
            return null;
        }

        ArrayList<MediaEntity> downloadMusics = new ArrayList<>();

        for (int i = 0; i < downloadTaskEntities.size(); i++) {
            MediaEntity mediaEntity = new MediaEntity();

            DownloadTask downloadMusic = downloadTaskEntities.get(downloadTaskEntities.keyAt(i));

            mediaEntity.display_name = downloadMusic.getName();
            mediaEntity.path = downloadMusic.getPath();
            mediaEntity.duration = downloadMusic.getDuration();
            mediaEntity.id = downloadMusic.getId();

            downloadMusics.add(mediaEntity);

        }

        return downloadMusics;
    }

    private boolean isMP3(String itemName) {
        boolean flag = false;

        // Matches only an all-lowercase ".mp3" or an all-uppercase ".MP3" ending, so a name such
        // as "song.Mp3" is skipped.
        if (!TextUtils.isEmpty(itemName) && (itemName.endsWith(".mp3") || itemName.endsWith(".MP3"))) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取Mp3播放时长
     * 
     * @param filePath
     *            文件路径
     * @return
     */
    public long getMp3FileDuration(String filePath) {
        // Returns 0 for a null path, a failed read or an unparseable duration. Every call releases
        // the previous retriever before replacing mmr with a new one.
        long duration = 0l;
        try {
            if (mmr != null) {
                mmr.release();
            }
            mmr = new MediaMetadataRetriever();
            if (filePath != null) {
                mmr.setDataSource(filePath);
                duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                LogUtils.log(TAG, "duration:" + duration);
            }
        }
        catch (Exception e) {
            LogUtils.log(TAG, "getMp3FileDuration exception" + e.toString());
        }

        return duration;
    }

    /**
     * Returns 0 when msg is not a valid int, including null or a value beyond the int range.
     */
    private int getIntDuration(String msg) {

        int result = 0;
        try {
            result = Integer.parseInt(msg);
        }
        catch (Exception e) {

        }

        return result;
    }

}

/*
 * Lists downloadable music tracks, each with a "使用" button that downloads the track's URL to an
 * .mp3 file under AppConfig.ROOT_DIR/videoEdit/music. A tap marks the track id as downloading and
 * redraws the list. It then submits the transfer to a shared three-thread pool and registers the
 * Future with DownloadTaskManager. The worker posts the result back to the main thread, where
 * onDownloaded moves the id to downloaded on success and passes an EditMusicItem with the local
 * path to the select listener. The two id sets drive each row's label and block repeat taps.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.veltezo.widgets.editVideo.EditMusicHelper.EditMusicItem;
import com.lanmerio.ypbasemodule.download.DownloadTaskManager;
import com.lanmerio.ypcommondefinemodule.model.MoreMusicModel;
import com.lanmerio.ypnetmodule.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 更多音乐列表：点"使用"下载音乐到 videoEdit/music，下载完成后回调选中
 */
public class MoreMusicAdapter extends RecyclerView.Adapter<MoreMusicAdapter.ViewHolder> {

    public interface OnMusicSelectListener {
        void onMusicSelect(int position, EditMusicItem item);
    }

    /**
     * Static, so all instances share three worker threads; any further downloads wait in the
     * pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Results are posted through this handler, so the id sets, the listener and
     * notifyDataSetChanged are only touched on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;
    private RecyclerView recyclerView;
    private List<MoreMusicModel.MoreMusicItemModel> musics;
    private OnMusicSelectListener listener;
    /**
     * Ids of tracks in flight, and below them ids of tracks fetched during this adapter's life.
     * Both sets live only in memory and start empty for each new adapter.
     */
    private final Set<String> downloading = new HashSet<>();
    private final Set<String> downloaded = new HashSet<>();

    public MoreMusicAdapter(Context context, RecyclerView recyclerView, List<MoreMusicModel.MoreMusicItemModel> musics) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.musics = musics;
    }

    public void setOnMusicSelectListener(OnMusicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MoreMusicModel.MoreMusicItemModel music = musics.get(position);
        holder.tvName.setText(music.getName());
        holder.tvSinger.setText(music.getSinger());
        // The label is chosen in this order: "已下载" first, then "下载中", else "使用".
        holder.tvUse.setText(downloaded.contains(music.getId()) ? "已下载" : downloading.contains(music.getId()) ? "下载中" : "使用");
        holder.tvUse.setOnClickListener(v -> {
            // Taps on a track that is downloading or downloaded are ignored, so one id is never
            // fetched twice at once.
            if (!downloading.contains(music.getId()) && !downloaded.contains(music.getId())) {
                download(music);
            }
        });
    }

    private void download(final MoreMusicModel.MoreMusicItemModel music) {
        downloading.add(music.getId());
        notifyDataSetChanged();
        // The file name is the track name, so two tracks with the same name write to the same
        // path.
        final File file = new File(AppConfig.ROOT_DIR + File.separator + "videoEdit" + File.separator + "music", music.getName() + ".mp3");
        // 任务按下载开始的先后排在 DownloadTaskManager 里
        final int index = DownloadTaskManager.getInstance().getCount();
        DownloadTaskManager.getInstance().add(EXECUTOR.submit(() -> {
            boolean success = false;
            // The response is closed on every path. An unsuccessful status, a missing body or any
            // exception leaves success false, and the callback then gets a null file.
            try (Response response = ApiClient.getInstance().getClient().newCall(new Request.Builder().url(music.getUrl()).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The posted lambda needs an effectively final copy of success.
            final boolean ok = success;
            MAIN.post(() -> onDownloaded(index, music, ok ? file : null));
        }));
    }

    private void onDownloaded(int index, MoreMusicModel.MoreMusicItemModel music, File file) {
        // On failure only the downloading mark is cleared, so the button returns to "使用" and the
        // track can be tapped again.
        downloading.remove(music.getId());
        if (file != null) {
            downloaded.add(music.getId());
            if (listener != null) {
                listener.onMusicSelect(index, new EditMusicItem(music.getName(), file.getAbsolutePath()));
            }
        }
        // Notifying during a layout pass would throw, so the redraw is skipped then, and labels
        // catch up at the next bind or notify.
        if (!recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return musics == null ? 0 : musics.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSinger;
        TextView tvUse;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_more_music_name);
            tvSinger = itemView.findViewById(R.id.tv_more_music_singer);
            tvUse = itemView.findViewById(R.id.tv_more_music_use);
        }
    }
}

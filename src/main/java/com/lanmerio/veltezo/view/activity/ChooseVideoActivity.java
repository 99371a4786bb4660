/*
 * Lists the device's videos, newest first, and hands the one the user taps to CutVideoActivity.
 * initPage queries MediaStore synchronously into the videos list, shows the empty view when
 * nothing was found, and attaches an adapter that reads that same list. Each row is a plain padded
 * TextView with the file name and duration in seconds. Tapping a row passes its MediaInfo as an
 * extra and closes this screen.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.model.MediaInfo;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地视频：点选后进入裁剪页
 */
public class ChooseVideoActivity extends BaseActivity {

    /**
     * Filled once by loadVideos before the adapter is attached; the adapter reads this list
     * directly and holds no copy.
     */
    private final List<MediaInfo> videos = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_choose_video;
    }

    @Override
    public void initPage() {
        // Must run before the empty-view check and the adapter, since both read the list at once.
        loadVideos();
        RecyclerView list = (RecyclerView) findViewById(R.id.recy_choose_video);
        findViewById(R.id.tv_choose_video_empty).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(ChooseVideoActivity.this);
                item.setPadding(30, 30, 30, 30);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final MediaInfo info = videos.get(position);
                ((TextView) holder.itemView).setText(new File(info.filePath).getName() + "  " + info.duration / 1000 + "s");
                holder.itemView.setOnClickListener(v -> openCut(info));
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
    }

    /**
     * 按修改时间倒序读取媒体库里的视频
     */
    private void loadVideos() {
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // The query runs on the calling thread; the projection order fixes the column indexes read
        // below (0 is the path, 1 the duration).
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            // With a null cursor the list stays empty, so the empty view is shown.
            return;
        }
        try {
            while (cursor.moveToNext()) {
                MediaInfo info = new MediaInfo();
                info.filePath = cursor.getString(0);
                info.duration = cursor.getLong(1);
                videos.add(info);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }

    private void openCut(MediaInfo info) {
        Intent intent = new Intent(this, CutVideoActivity.class);
        intent.putExtra("key_video_choose_model", info);
        startActivity(intent);
        // Finishing here means back from the cut screen does not return to this list.
        finish();
    }
}

/*
 * Builds the music panel as plain views and turns every tap or bar move into an EffectInfo of type
 * AUDIO_MIX handed to the listener. Tracks come from files found in the music folder at
 * construction and from lists added later with addMusicList. The rows exist on screen only after
 * createView, which rebuilds them each time. The current mix weight lives here and is sent with
 * every track pick as well as with each bar move.
 */
package com.lanmerio.veltezo.widgets.editVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.veltezo.model.EffectInfo;
import com.lanmerio.veltezo.view.activity.MoreMusicActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The music panel of the editor: "no music", the tracks under videoEdit/music and those brought
 * back from the more-music screen, and a bar for the music's share of the mix. A pick or a bar
 * move is reported as an AUDIO_MIX effect.
 */
public class EditMusicHelper {

    private final Context context;
    /**
     * Row ids follow positions in this list, so tracks added at the front shift the ids of the
     * rows after them.
     */
    private final List<EditMusicItem> musicItems = new ArrayList<>();
    private OnEffectChangeListener listener;
    private LinearLayout listLayout;
    /**
     * Mix share on a 0 to 100 scale, starting at 50; it survives a new createView because it is
     * kept here.
     */
    private int musicWeight = 50;

    public EditMusicHelper(Context context) {
        this.context = context;
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty. Subfolders are skipped, and the order is whatever the file system gives.
        File[] files = new File(AppConfig.ROOT_DIR + File.separator + "videoEdit" + File.separator + "music").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    musicItems.add(new EditMusicItem(file.getName(), file.getAbsolutePath()));
                }
            }
        }
    }

    void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    /** Tracks chosen on the more-music screen go to the top of the list. */
    public void addMusicList(List<EditMusicItem> items) {
        if (items == null) {
            return;
        }
        // If the panel has not been built yet, the items are only stored and appear when
        // createView fills the list.
        musicItems.addAll(0, items);
        if (listLayout != null) {
            fillList();
        }
    }

    View createView() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        SeekBar weightBar = new SeekBar(context);
        weightBar.setMax(100);
        weightBar.setProgress(musicWeight);
        weightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags report, so the setProgress in createView triggers no effect. The
                // effect carries the bar flag and the new weight but no track id or path.
                if (fromUser) {
                    musicWeight = progress;
                    EffectInfo info = new EffectInfo();
                    info.type = EffectType.AUDIO_MIX;
                    info.isAudioMixBar = true;
                    info.musicWeight = progress;
                    report(info);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(weightBar);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        panel.addView(listLayout);
        fillList();
        return panel;
    }

    private void fillList() {
        listLayout.removeAllViews();
        // Position 0 takes the music off.
        listLayout.addView(createRow("无音乐", null, 0));
        // Track rows get ids from 1 upward: the first track is 1, the third is 3.
        for (int i = 0; i < musicItems.size(); i++) {
            listLayout.addView(createRow(musicItems.get(i).getName(), musicItems.get(i).getPath(), i + 1));
        }
        // 更多音乐：下载好的音乐以 19 返回编辑页（请求码 18），再由 addMusicList 加到列表前面
        TextView more = createRow("更多音乐", null, 0);
        // setOnClickListener replaces the listener createRow added, so this row never reports an
        // effect. The context must be an Activity for this cast to work.
        more.setOnClickListener(v -> ((Activity) context).startActivityForResult(new Intent(context, MoreMusicActivity.class), 18));
        listLayout.addView(more);
    }

    private TextView createRow(String name, final String path, final int id) {
        TextView row = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectInfo info = new EffectInfo();
                info.type = EffectType.AUDIO_MIX;
                info.id = id;
                info.musicWeight = musicWeight;
                // For the no-music row the path is null and the id is 0.
                info.setPath(path);
                report(info);
            }
        });
        return row;
    }

    private void report(EffectInfo info) {
        if (listener != null) {
            listener.onEffectChange(info);
        }
    }

    /**
     * A track that can be mixed in: its name and its file.
     */
    public static class EditMusicItem implements Serializable {
        private String name;
        private String path;

        public EditMusicItem(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}

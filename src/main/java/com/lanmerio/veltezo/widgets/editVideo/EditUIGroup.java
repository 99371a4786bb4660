/*
 * Rebuilds its child rows on every show: a close row first, then either the music helper's panel
 * or a filter list read from disk at that moment. A row's click either hides this group and calls
 * onEditUIHidden, or sends an EffectInfo with the row's type, id and path to the listener. show
 * does not change visibility, so whoever calls it must make the group visible.
 */
package com.lanmerio.veltezo.widgets.editVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.app.AppConfig;
import com.lanmerio.veltezo.model.EffectInfo;

import java.io.File;

/**
 * Panel area of the editor. Type 1 shows the filters (each folder under videoEdit/filter, after
 * "no filter"), type 2 the music panel. A pick is reported to the editor; the close row hides the
 * panel and tells the editor.
 */
public class EditUIGroup extends LinearLayout {

    public static final int TYPE_FILTER = 1;
    public static final int TYPE_MUSIC = 2;

    private OnEffectChangeListener listener;
    /**
     * Created once per group, so music tracks and the mix weight persist across shows.
     */
    private EditMusicHelper musicChooser;

    public EditUIGroup(Context context) {
        this(context, null);
    }

    public EditUIGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        musicChooser = new EditMusicHelper(context);
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
        // The helper gets the same listener, so music picks reach the editor directly.
        musicChooser.setOnEffectChangeListener(listener);
    }

    public EditMusicHelper getMusicChooser() {
        return musicChooser;
    }

    public void show(int type) {
        removeAllViews();
        addView(createRow("收起", null, -1, null));
        if (type == TYPE_MUSIC) {
            addView(musicChooser.createView());
        } else {
            addView(createRow("无滤镜", EffectType.FILTER_EFFECT, 0, null));
            File[] filters = new File(AppConfig.ROOT_DIR + File.separator + "videoEdit" + File.separator + "filter").listFiles();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i].isDirectory()) {
                        // The id is the index in the listFiles array plus one, counted over plain
                        // files too, so ids can skip numbers.
                        addView(createRow(filters[i].getName(), EffectType.FILTER_EFFECT, i + 1, filters[i].getAbsolutePath()));
                    }
                }
            }
        }
    }

    /** A row with no effect type closes the panel. */
    private TextView createRow(String name, final EffectType type, final int id, final String path) {
        TextView row = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == null) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onEditUIHidden();
                    }
                    return;
                }
                EffectInfo info = new EffectInfo();
                info.type = type;
                info.id = id;
                info.setPath(path);
                if (listener != null) {
                    listener.onEffectChange(info);
                }
            }
        });
        return row;
    }
}

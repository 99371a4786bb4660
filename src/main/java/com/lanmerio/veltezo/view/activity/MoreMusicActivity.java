/*
 * Shows a server-provided list of extra music tracks, records the tracks the user picks, and hands
 * the picks back to the calling screen on exit. initData starts with an empty list, and loadData
 * sends one request for page 1 of up to 100 items. onResponse either installs a fresh adapter and
 * layout manager on recyMoreMusic or shows llNoNet, whose retry text sends the same request again.
 * onMusicSelect appends to selectedMusics until isExiting is set. onBack clears
 * DownloadTaskManager, returns the picks with result code 19 and finishes.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.MoreMusicAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.editVideo.EditMusicHelper.EditMusicItem;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.base.BaseUiActivity;
import com.lanmerio.ypbasemodule.download.DownloadTaskManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.MoreMusicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreMusicActivity extends BaseUiActivity implements View.OnClickListener, MoreMusicAdapter.OnMusicSelectListener, HttpRequest.HttpCallback {

    private final static String TAG = MoreMusicActivity.class.getSimpleName();

    @BindView(R.id.recy_more_music)
    RecyclerView recyMoreMusic;
    @BindView(R.id.txt_first_download_tips)
    TextView txtTips;
    @BindView(R.id.ll_more_music_no_net)
    LinearLayout llNoNet;
    @BindView(R.id.vne_text_retry)
    TextView txtRetry;

    private LinearLayoutManager layoutManager;
    private MoreMusicAdapter adapter;

    /**
     * Set just before finish in onBack; once true, any later onMusicSelect callback removes that
     * position from DownloadTaskManager instead of adding it to the selection.
     */
    public boolean isExiting = false;

    private List<MoreMusicModel.MoreMusicItemModel> musicItems;
    /**
     * Created on the first pick and null until then; onBack treats null and empty alike and sets
     * no result in either case.
     */
    private List<EditMusicItem> selectedMusics;

    @Override
    public void initData() {
        musicItems = new ArrayList<>();
    }

    @Override
    public void initListeners() {
        txtRetry.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        requestMusicList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_music;
    }

    @Override
    public void onBack(View view) {
        LogUtils.log(TAG, "count:" + DownloadTaskManager.getInstance().getCount());
        // Clears the shared download manager before leaving, so downloads queued from this screen
        // do not outlive it.
        DownloadTaskManager.getInstance().clear();

        if (selectedMusics != null && selectedMusics.size() > 0) {
            // Reversed in place so the caller gets the newest pick first; for example, picks A, B,
            // C come back as C, B, A. The cast works because onMusicSelect creates the list as an
            // ArrayList.
            Collections.reverse(selectedMusics);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("rsp_more_music_data_key", (Serializable) selectedMusics);
            intent.putExtras(bundle);
            // Reached only when at least one track was picked; with no picks the activity finishes
            // without calling setResult.
            setResult(19, intent);
        }

        isExiting = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(null);
        }

        // Back is consumed by returning true, because onBack has already finished the activity;
        // other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void requestMusicList() {
        // Asks for a single page of 100 items, and no further page is requested, so at most 100
        // tracks can appear; onResponse does not check requestCode.
        HttpRequest.get(this, 57, RequestParams.create()
                .put("page", 1)
                .put("page_size", 100)
                .put("token", NetworkUtils.getToken(YPApp.getAppContext2()))
                .build(), this);
    }

    @Override
    public void onResponse(boolean isSuccess, int resCode, int requestCode, String rspString, Object data) {
        try {
            // Failure, or a non-zero server code, shows the no-network panel; any exception thrown
            // inside the try is caught and ignored.
            if (isSuccess && resCode == 0) {
                llNoNet.setVisibility(View.GONE);
                LogUtils.log(TAG, "isSuccess && resCode == 0");
                MoreMusicModel model = (MoreMusicModel)data;
                musicItems = model.getItems();

                // Each successful, non-empty response builds a new adapter and layout manager, so
                // a retry replaces the previous list. A null or empty item list only hides the
                // no-network panel.
                if (musicItems != null && musicItems.size() > 0) {
                    adapter = new MoreMusicAdapter(this, recyMoreMusic, musicItems);
                    adapter.setOnMusicSelectListener(this);
                    layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyMoreMusic.setLayoutManager(layoutManager);
                    recyMoreMusic.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                LogUtils.log(TAG, "getMoreMusicList fail");
                llNoNet.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMusicSelect(int position, EditMusicItem item) {
        LogUtils.log(TAG, "onFinish()");

        if (isExiting) {
            DownloadTaskManager.getInstance().remove(position);
        } else {
            if (selectedMusics == null) {
                selectedMusics = new ArrayList<>();
            }

            // The tip appears only on the first pick of this screen, and only while the stored
            // flag is false. The flag is written true right away, so the tip shows once per
            // install and is hidden after 3000 ms.
            if (selectedMusics.size() == 0 && !(boolean) PreferenceUtil.getValue(YPApp.getAppContext2(), "key_first_download_music", false)) {

                PreferenceUtil.putValue(YPApp.getAppContext2(), "key_first_download_music", true);
                txtTips.setVisibility(View.VISIBLE);
                txtTips.postDelayed(hideTipsTask, 3000);
            }

            selectedMusics.add(item);
        }
    }

    /**
     * The null check covers the case where unbind has already cleared txtTips when the delayed
     * task runs.
     */
    Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            if (txtTips != null) {
                txtTips.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The pending hide task is removed before super.onDestroy, so it cannot run against a
        // destroyed screen.
        DownloadTaskManager.getInstance().release();
        if (txtTips != null) {
            txtTips.removeCallbacks(hideTipsTask);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == txtRetry) {
            requestMusicList();
        }
    }
}

/*
 * A developer tool screen with two entry paths to the video detail page. The "go" button takes a
 * file id typed into the field and opens the detail directly through DetailLauncher. The video-id
 * button hands the typed id to VideoLauncher, which first asks the server for the matching file
 * id. Both paths read the shared "allow more" checkbox. The lifecycle overrides only call through
 * to the superclass and log each stage, which makes the fragment's state changes visible in the
 * log.
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.veltezo.xike.ypdevmodule.R;
import com.veltezo.xike.ypdevmodule.activity.video.VideoLauncher;

public class SearchVideoFragment extends Fragment {
    private static String TAG = SearchVideoFragment.class.getSimpleName();

    public static SearchVideoFragment newInstance() {
        return new SearchVideoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.debug(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "onCreate, savedInstanceState = " + savedInstanceState);
    }

    /**
     * 使用onCreateView创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug(TAG, "onCreateView, savedInstanceState = " + savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.devtool_search_video_fragment, container, false);
    }

    /**
     * 视图创建完成时
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View gotoButton = view.findViewById(R.id.btnGoto);
        View btnGotoVideoId = view.findViewById(R.id.btnGotoVideoId);

        // 绑定按钮回调
        if (gotoButton != null) {
            // Method references route clicks to the public handlers below, which read their inputs
            // at click time, not at bind time.
            gotoButton.setOnClickListener(this::onGotoClick);
        }
        if (btnGotoVideoId != null) {
            btnGotoVideoId.setOnClickListener(this::onGotoVideoIdClick);
        }
    }

    /**
     * activity创建完成
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.debug(TAG, "onActivityCreated, savedInstanceState = " + savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppLogger.debug(TAG, "onViewStateRestored, savedInstanceState = " + savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.debug(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.debug(TAG, "onStop");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes a fixed marker into the saved state; nothing in this fragment reads it back.
        outState.putInt("abc", 1);
        AppLogger.debug(TAG, "onSaveInstanceState");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLogger.debug(TAG, "onDetach");
    }

    // Button callbacks
    public void onGotoClick(View view) {
        // Looks the views up in the host activity's view tree, which includes this fragment's
        // inflated layout once it is attached.
        EditText editText = (EditText) getActivity().findViewById(R.id.etVideo);
        CheckBox cbAllowMore = (CheckBox) getActivity().findViewById(R.id.cbAllowMore);
        String from = "devtool";
        // The text is passed unchanged, so an empty field still triggers an open with an empty id.
        String fileid = editText.getText().toString();

        // 根据fileid打开对应视频
        DetailLauncher.openDetail(getActivity(), fileid, cbAllowMore.isChecked(), from);

    }

    public void onGotoVideoIdClick(View view) {
        EditText editText = (EditText) getActivity().findViewById(R.id.etVideoId);
        CheckBox cbAllowMore = (CheckBox) getActivity().findViewById(R.id.cbAllowMore);
        String from = "devtool";
        // The typed value is a video id, not a file id; VideoLauncher turns it into a file id
        // before opening the detail.
        String video_id = editText.getText().toString();

        // 根据video_id拉起对应视频
        VideoLauncher.openVideoById(getActivity(), video_id, cbAllowMore.isChecked(), from);
    }
}

/*
 * Read-only debug panel that shows the app and dtu versions plus the stored invite-code auto-fill
 * state. Each value is read once in onCreateView from AppUtils or PrefsHelper and written into its
 * TextView. Values that change later appear only when the view is created again.
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.veltezo.xike.ypdevmodule.R;

/**
 * 邀请码自动填写
 */
public class AutoCompleteFragment extends Fragment {

    /**
     * Each view is looked up by id in onCreateView and may be null if the layout lacks that id,
     * which is why every setText call is guarded.
     */
    private TextView appVersionView;
    private TextView dtuVersionView;
    private TextView inviteCodeView;
    private TextView inviteTypeView;
    private TextView completeResultView;
    private TextView failMsgView;

    public static AutoCompleteFragment newInstance() {
        return new AutoCompleteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.devtool_autocomplete_fragment, container, false);

        // 获取app版本
        appVersionView = root.findViewById(R.id.tv_app_version);
        String appVersion = AppUtils.getAppVersion();
        if (appVersionView != null) {
            appVersionView.setText(appVersion);
        }

        // 获取dtu版本
        dtuVersionView = root.findViewById(R.id.tv_dtu_version);
        String dtuVersion = AppUtils.getDtuVersion(ManagerHolder.getContext());
        if (dtuVersionView != null) {
            dtuVersionView.setText(dtuVersion);
        }

        // 获取邀请码
        inviteCodeView = root.findViewById(R.id.tv_invite_code);
        // The result is cast to String, so whatever is stored under this key must be a String or
        // the cast throws.
        String code = (String) PrefsHelper.get(ManagerHolder.getContext(),
                "key_invite_code", "");
        if (inviteCodeView != null) {
            inviteCodeView.setText(code);
        }

        // 获取邀请码来源
        inviteTypeView = root.findViewById(R.id.tv_invite_type);
        int type = (int) PrefsHelper.get(ManagerHolder.getContext(),
                "key_invite_type", -1);
        if (inviteTypeView != null) {
            // Appending to an empty string turns the int into text, so for example -1 is shown as
            // "-1".
            inviteTypeView.setText(type + "");
        }

        // 自动填写结果
        completeResultView = root.findViewById(R.id.tv_complete_result);
        boolean result = (boolean) PrefsHelper.get(ManagerHolder.getContext(),
                "key_auto_complete_success", false);
        if (completeResultView != null) {
            completeResultView.setText(result ? "true" : "false");
        }

        // 失败原因
        failMsgView = root.findViewById(R.id.tv_fail_msg);
        String msg = (String) PrefsHelper.get(ManagerHolder.getContext(),
                "key_auto_complete_fail_msg", "");
        // The failure message is shown only when the auto-fill result is false; on success the
        // view keeps the text it has from the layout.
        if (!result && failMsgView != null) {
            failMsgView.setText(msg);
        }

        return root;
    }
}

/*
 * Developer screen that encrypts typed text with ParamSigner, copies the stored push token,
 * toggles two SwitchManager flags, and copies install information as JSON to the clipboard. The
 * encrypt and push-token buttons get their listeners in onViewCreated, while the checkboxes and
 * install-info buttons are bound in onActivityCreated. Those later lookups go through
 * getActivity().findViewById rather than the fragment's own view, so the ids must be present in
 * the activity's view hierarchy when they run. The other lifecycle overrides add nothing beyond
 * inflating the layout and logging.
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.InstallInfoHolder;
import com.lanmerio.ypcommondefinemodule.contract.InstallInfoPresenter;
import com.lanmerio.ypcommondefinemodule.contract.SwitchManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.InstallExtraInfoModel;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.veltezo.xike.ypdevmodule.R;

public class EncodeFragment extends Fragment {
    
    /**
     * Log tag shared by every AppLogger.debug call in this class.
     */
    private static String tag = EncodeFragment.class.getSimpleName();
    
    public static EncodeFragment newInstance() {
        return new EncodeFragment();
    }

    @Override
    public void onAttach(Context context) {
        
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        AppLogger.debug(tag, "onCreate, savedInstanceState = " + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to container to the fragment
        // manager; container only supplies layout parameters.
        AppLogger.debug(tag, "onCreateView, savedInstanceState = " + savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.devtool_encode_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        
        super.onViewCreated(view, savedInstanceState);
        
        // These buttons are looked up in the fragment's own view, and a missing id simply leaves
        // that button without a listener.
        View btnEncrypt = view.findViewById(R.id.btnEncrypt);
        if (null != btnEncrypt) {
            // The lambdas forward to the public click methods, which ignore their View argument.
            btnEncrypt.setOnClickListener(v -> onEncryptClicked(v));
        }

        View btnCopyPushToken = view.findViewById(R.id.btnCopyPushToken);
        if (null != btnCopyPushToken) {
            btnCopyPushToken.setOnClickListener(v -> onCopyPushTokenClicked(v));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        AppLogger.debug(tag, "onActivityCreated, savedInstanceState = " + savedInstanceState);
        
        initEffectiveExpose();
        initShowVideoSource();
        // bindInstallInfo only attaches click listeners; the install info itself is read when a
        // button is pressed.
        bindInstallInfo();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        
        super.onViewStateRestored(savedInstanceState);
        AppLogger.debug(tag, "onViewStateRestored, savedInstanceState = " + savedInstanceState);
    }

    @Override
    public void onStart() {
        
        super.onStart();
        AppLogger.debug(tag, "onStart");
    }

    @Override
    public void onResume() {
        
        super.onResume();
        AppLogger.debug(tag, "onResume");
    }

    @Override
    public void onPause() {
        
        super.onPause();
        AppLogger.debug(tag, "onPause");
    }

    @Override
    public void onStop() {
        
        super.onStop();
        AppLogger.debug(tag, "onStop");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        
        super.onDestroyView();
        AppLogger.debug(tag, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        
        super.onDestroy();
        AppLogger.debug(tag, "onDestroy");
    }

    @Override
    public void onDetach() {
        
        super.onDetach();
        AppLogger.debug(tag, "onDetach");
    }

    public void onEncryptClicked(View view) {

        // The input field is found through the activity, not the fragment's view. Empty input does
        // nothing. Non-empty input is encrypted, and if ParamSigner.encrypt returns null or empty,
        // a failure toast is shown instead of copying.
        EditText etEncode = getActivity().findViewById(R.id.etEncode);
        if (null != etEncode) {
            
            String strEncode = etEncode.getText().toString();
            if (!TextUtils.isEmpty(strEncode)) {
                String strResult = ParamSigner.encrypt(strEncode);
                if (!TextUtils.isEmpty(strResult)) {
                    ClipboardHelper.getInstance().copyText("qdp", strResult);
                    ToastUtils.show(ActivityUtils.getString(R.string.ypdev_the_encrypted_content_has_been_copied_to_the_clipboard));
                } else {
                    ToastUtils.show(ActivityUtils.getString(R.string.ypdev_encrypt_fail));
                }
            }
        }
    }
    
    public void onCopyPushTokenClicked(View view) {

        // The token is read with the registry's application context and cast to String; if the
        // value is null or empty, the failure toast is shown and nothing is copied.
        String token = (String)PrefsHelper.get(ManagerHolder.getRegistry().getAppContext(), "key_YOUMENG_DEVICE_TOKEN", "");
        if (!TextUtils.isEmpty(token)) {
            ClipboardHelper.getInstance().copyText("qdp", token);
            ToastUtils.show(ActivityUtils.getString(R.string.ypdev_the_push_device_code_has_been_copied_to_the_clipboard));
        } else {
            ToastUtils.show(ActivityUtils.getString(R.string.ypdev_push_device_code_acquisition_failed));
        }
    }
    
    //初始化开关有效曝光高亮显示
    private void initEffectiveExpose() {

        AppLogger.debug(tag, "initEffectiveExpose");

        CheckBox cbEffectiveExpose =
                (CheckBox)getActivity().findViewById(R.id.cbEffectiveExpose);
        if (null != cbEffectiveExpose) {
            // The manager is fetched by ManagerType.kMTDevModeManager and cast to SwitchManager.
            // If none is registered, the box keeps its layout state and gets no listener.
            SwitchManager dm = (SwitchManager)ManagerHolder.getRegistry().getManager(ManagerType.kMTDevModeManager);
            if (null != dm) {
                // This box mirrors the manager's collapsed flag. The state is set before the
                // listener is attached, so initialising it does not call setCollapsed; each later
                // toggle does.
                cbEffectiveExpose.setChecked(dm.isCollapsed());
                cbEffectiveExpose.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> {
                            AppLogger.debug(tag, "invoke setEffectiveExposeHighLightEnable=" + isChecked);
                            dm.setCollapsed(isChecked);
                        }
                );
            }
        }
    }

    private void initShowVideoSource() {

        AppLogger.debug(tag, "initCBShowVideoSource");

        CheckBox cbShowVideoSource =
                (CheckBox)getActivity().findViewById(R.id.cbShowVideoSource);
        if (null != cbShowVideoSource) {
            SwitchManager dm = (SwitchManager)ManagerHolder.getRegistry().getManager(ManagerType.kMTDevModeManager);
            if (null != dm) {
                // Same pattern as initEffectiveExpose, but this box is tied to the expanded flag
                // through isExpanded and setExpanded.
                cbShowVideoSource.setChecked(dm.isExpanded());
                cbShowVideoSource.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> {
                            AppLogger.debug(tag, "invoke setEffectiveExposeHighLightEnable=" + isChecked);
                            dm.setExpanded(isChecked);
                        }
                );
            }
        }
    }
    
    private void bindInstallInfo() {

        AppLogger.debug(tag, "bindInstallInfo");

        Button apkInviteCode = (Button)getActivity().findViewById(R.id.apkInviteCode);
        if (null != apkInviteCode) {
            AppLogger.debug(tag, "bindInstallInfo setOnClickListener");
            apkInviteCode.setOnClickListener(
                    v -> {
                        AppLogger.debug(tag, "bindInstallInfo clicked");
                        // The presenter is looked up on each click rather than when the listener
                        // is set, so one registered after this fragment starts is still found. A
                        // missing presenter does nothing and shows no toast, and a null model
                        // shows the failure toast. Otherwise the model is converted to JSON and
                        // copied under the label "APK Info".
                        InstallInfoHolder iih = (InstallInfoHolder)ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTInviteCodeAutoComplete);
                        if (null != iih) {
                            InstallExtraInfoModel iiem = iih.getInstallInfo();
                            if (null != iiem) {
                                ClipboardHelper.getInstance().copyText("APK Info", JsonUtils.toJson(iiem));
                                ToastUtils.show("apk\u4fe1\u606f\u8bfb\u53d6\u6210\u529f\uff0c\u5df2\u7ecf\u590d\u5236\u5230\u526a\u8d34\u677f");
                            } else {
                                ToastUtils.show("apk\u4fe1\u606f\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u670d\u52a1");
                            }
                        }
                    }
            );
        }

        Button clipboardInviteCod = (Button)getActivity().findViewById(R.id.clipboardInviteCode);
        if (null != clipboardInviteCod) {
            clipboardInviteCod.setOnClickListener(
                    v -> {
                        // Mirrors the APK-info button, but uses the presenter registered under
                        // PresenterType.kHLTClipboard, cast to InstallInfoPresenter, and copies
                        // under the label "Clipboard Info".
                        InstallInfoPresenter iih = (InstallInfoPresenter)ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTClipboard);
                        if (null != iih) {
                            InstallExtraInfoModel iiem = iih.getInstallInfo();
                            if (null != iiem) {
                                ClipboardHelper.getInstance().copyText("Clipboard Info", JsonUtils.toJson(iiem));
                                ToastUtils.show("\u526a\u5207\u677f\u4fe1\u606f\u8bfb\u53d6\u6210\u529f\uff0c\u5df2\u7ecf\u590d\u5236\u5230\u526a\u8d34\u677f");
                            } else {
                                ToastUtils.show("\u526a\u5207\u677f\u4fe1\u606f\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u670d\u52a1");
                            }
                        }
                    }
            );
        }
    }
}

/*
 * Drives one task row in the person-center view. It enables or disables the row's button from a
 * MemberInfoMenuModel, and on a click it runs the action that the model's task type calls for. The
 * host view is held weakly, and isActive attaches this presenter to the host and applies the
 * button state, so isActive must run while the view exists. Clicks go through onTaskClick, which
 * dispatches by UserTaskType, reports the click and posts a RefreshPersonCenterEvent. The cash
 * task instead calls the reward API, then shows either a toast or a confirm dialog whose confirm
 * action routes again by the returned state. The context comes from the host view when it is
 * available, otherwise from the registry's default context.
 */
package com.lanmerio.veltezo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.api.RewardApi;
import com.lanmerio.veltezo.usertask.UserTaskType;
import com.lanmerio.veltezo.view.dialog.InputInviteCodeDialog;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupViewGetCash;
import com.lanmerio.veltezo.ypcommonui.dialog.CommonConfirmDialog;
import com.lanmerio.veltezo.ypcommonui.factory.GetCashDialogFactory;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypbasemodule.report.ReportCmd137;
import com.lanmerio.ypcommondefinemodule.contract.ButtonHost;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENGetCashState;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.RefreshPersonCenterEvent;
import com.lanmerio.ypcommondefinemodule.event.TryTakeVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;
import com.lanmerio.ypcommondefinemodule.model.UserGetOneCashResponseModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class PersonCenterTaskPresenter implements PersonGroupViewGetCash.TaskListener,ManagedPresenter {

    private static String TAG = PersonCenterTaskPresenter.class.getSimpleName();
    /**
     * Weak, so the presenter does not keep the host view alive; every use goes through getView or
     * a null check, because the referent can be cleared at any time.
     */
    private WeakReference<ButtonHost> viewRef;
    /**
     * The task row this presenter is bound to, set once in the constructor and read by both the
     * button-state logic and the click handling.
     */
    private MemberInfoMenuModel model;


    public PersonCenterTaskPresenter(ButtonHost view,MemberInfoMenuModel menuModel) {
        this.viewRef = new WeakReference<>(view);
        this.model = menuModel;
    }

    @Override
    public boolean isActive() {
        // Registers this presenter with the host before the button state is applied; the step is
        // skipped if the view has already been collected.
        if(viewRef != null && viewRef.get() != null){
            viewRef.get().attachPresenter(this);
        }

        updateButtonState(model);

        // Returns true even when the view was gone and nothing was attached.
        return true;
    }

    @Override
    public void release() {

    }

    private ButtonHost getView() {
        return viewRef != null ? viewRef.get() : null;
    }



    /**
     * Cash tasks are enabled only when convertStatus is exactly 1; a status of 0 or any other
     * value, for example 2, disables the button. Every other task type copies the model's canClick
     * flag straight onto the button.
     */
    private void updateButtonState(MemberInfoMenuModel model) {
        ButtonHost view = getView();
        if (view == null) {
            return;
        }

        if (model == null) {
            return;
        }

        if (UserTaskType.kUTGetCash == UserTaskType.fromInt(model.getModelType())) { //提现任务类型，与其他类型都不同
            switch (model.getConvertStatus()) {
                case 0://未达到提现条件
                    view.setButtonEnable(false);
                    break;
                case 1:
                    view.setButtonEnable(true);//能提现
                    break;
                default:
                    view.setButtonEnable(false);
                    break;
            }
        }else {
            view.setButtonEnable(model.getCanClick());
        }

    }


    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTPersonCenterUserTask;
    }



    @Override
    public void onTaskClick() {
        AppLogger.debug(TAG, "handleTaskButtonClick");
        // A null model, or a click that ClickUtils judges too soon after the last one, returns
        // with no action, no report and no refresh.
        if (model == null || ClickUtils.isFastClick()) return;

        // Every listed case is reported, including kUTGotoShare, which does nothing else; only an
        // unlisted type reaches default and clears this flag.
        boolean isReport = true;
        String url = model.getUrl();
        final UserTaskType modelType = UserTaskType.fromInt(model.getModelType());
        switch (modelType) {
            case kUTGotoWatch:
                if (getContext() != null) {
                    // The Bundle is passed to /activity/main as extras. This route calls
                    // navigation() without a context, unlike the others, so the getContext check
                    // here only gates the call.
                    Bundle bundle = new Bundle();
                    bundle.putInt("field_target_tab", 1);
                    bundle.putInt("field_top_nav_tab", 5);
                    ARouter.getInstance().build("/activity/main")
                            .with(bundle)
                            .navigation();
                }
                break;
            case kUTGotoModifyUserInfo:
                if (getContext() != null) {
                    ARouter.getInstance().build("/activity/user_info").navigation(getContext());
                }
                break;
            case kUTGotoTakeVideo:
                // Posts an event instead of navigating, so whichever subscriber handles
                // TryTakeVideoEvent decides what happens next.
                EventBus.getDefault().post(new TryTakeVideoEvent());
                break;
            case kUTBindPhone:
                gotoBindPhone(model);
                break;
            case kUTBindWX:
                gotoBindWx(model);
                break;
            case kUTGetCash: //提现功能
                requestCash(model);
                break;
            case kUTInviteFriend:
                gotoInviteFriend(model);
                break;
            case kUTGotoShare:
                break;
            case kUTInputRedPackCode:
                showInviteCodeDialog(model);
                break;

            case kUTGotoTaskCenter:
                gotoTaskCenter(url);
                break;

            default:
                isReport = false;
                break;
        }

        if (isReport) {
            // The report key is the enum ordinal as a string, so reordering the UserTaskType
            // constants changes the reported values.
            ReportCmd137 item = new ReportCmd137("" + modelType.ordinal());
            if (null != item) {
                item.reportImmediatelly();
            }
            // Posted as soon as the action starts. For the cash task a second refresh follows when
            // the request completes.
            refreshPersonCenter();
        }
    }

    /**
     * Prefers the host view's context and falls back to the registry default when the view is gone
     * or returns null, so callers see null only if the default is null too.
     */
    private Context getContext() {
        Context context = null;
        if (viewRef != null && viewRef.get() != null) {
            context = viewRef.get().getViewContext();
        }
        return context == null ? ManagerHolder.getRegistry().getDefaultContext() : context;
    }

    //点击立即绑定
    private void gotoBindPhone(MemberInfoMenuModel model) {

        // Does nothing if no login manager is registered.
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (userManager != null) {
            UserModel userModel = userManager.getUser();
            Context context = getContext();

            if(context==null){
                return;
            }
            // A user with an empty telephone goes straight to step 2 with bind source 21; a user
            // who already has a phone, or a null user model, goes to step 1.
            if (userModel != null && TextUtils.isEmpty(userModel.getTelephone())) {
                ARouter.getInstance().build("/activity/update_phone_step_2").withInt("key_bind_phone_from",21).navigation(context);
            } else {
                ARouter.getInstance().build("/activity/update_phone_step_1").navigation(context);
            }
        }
    }

    //绑定微信号
    private void gotoBindWx(MemberInfoMenuModel model){

        Context context = getContext();
        if(context != null){
            WechatLoginHelper.handleWechatResult(context, 11);
        }

    }

    private void showInviteCodeDialog(MemberInfoMenuModel model){
        if(getContext() != null){
            // Creates a new dialog on every click; none is kept on the presenter.
            InputInviteCodeDialog dialog = new InputInviteCodeDialog(getContext());
            dialog.show();
        }
    }

    //向服务器请求提现
    private void requestCash(MemberInfoMenuModel model){
        if(getContext() != null){
            // Both outcomes refresh the person center. Only a success produces user feedback,
            // through handleCashResult, while a failure's code and message are dropped.
            RewardApi.convertMicrofinance(new ResponseCallback<UserGetOneCashResponseModel>() {
                @Override
                public void onSuccess(UserGetOneCashResponseModel responseModel) {
                    handleCashResult(responseModel);
                    refreshPersonCenter();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    refreshPersonCenter();
                }
            });
        }
    }


    private void gotoInviteFriend(MemberInfoMenuModel model){
        if(model != null){
            gotoTaskCenter(model.getUrl());
        }
    }


    private void gotoTaskCenter(String url){

        // A null or empty URL is ignored. Otherwise the URL is passed through UrlUtils.buildUrl
        // with the context before the webview route opens.
        if (url != null && url.length() > 0) {
            Context context = getContext();
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(context, url)).navigation(context);
        }
    }

    /**
     * A null model, context or state drops the result. kGCSNoHitCount and kGCSUserBlack show a
     * warning toast, and every other state is handed to GetCashDialogFactory for a confirm dialog.
     */
    private void handleCashResult(UserGetOneCashResponseModel model) {
        final Context context = getContext();
        if (model == null || context == null) {
            return;
        }
        ENGetCashState cashState = model.getType();
        if (cashState == null) {
            return;
        }

        if (ENGetCashState.kGCSNoHitCount == cashState) {
            ToastUtils.show(context.getResources().getString(R.string.get_cash_no_hitcount), ToastUtils.ToastType.WARNING);
        } else if (ENGetCashState.kGCSUserBlack == cashState) {
            ToastUtils.show(context.getResources().getString(R.string.get_cash_user_black), ToastUtils.ToastType.WARNING);
        } else {
            CommonConfirmDialog dialog = GetCashDialogFactory.create(context,cashState);
            showCashDialog(dialog,cashState);
        }
    }



    private void showCashDialog(CommonConfirmDialog dialog, final ENGetCashState cashState) {
        if (dialog != null) {
            dialog.setListenerRef(new CommonConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Only the kGCSWXNotBind branch refreshes the page after confirming. The
                    // phone, lack-money and real-name branches just navigate, and any other state,
                    // like onCancel, does nothing.
                    boolean isRefreshPage = false; //需要刷新当前页面
                    switch (cashState) {
                        case kGCSPhoneNotBind:
                            ARouter.getInstance().build("/activity/update_phone_step_2").withInt("key_bind_phone_from",21).navigation(getContext());
                            break;
                        case kGCSWXNotBind:
                            if(getContext()!=null){
                                WechatLoginHelper.handleWechatResult(getContext(), 11);
                            }
                            isRefreshPage = true;
                            break;
                        case kGCSLackMoney:
                            // Opens the webview on the invite-friend URL that UrlUtils resolves
                            // for the current context.
                            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.INVITE_FRIEND)).navigation(getContext());
                            break;

                        case kGCSWXNameNotAuthed:  //实名认证
                            if(getContext()!=null){
                                ActivityUtils.gotoRealNameAuth(getContext());
                            }
                            break;

                        default:
                            break;
                    }

                    if (isRefreshPage) {
                        refreshPersonCenter();
                    }

                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    /**
     * Broadcasts on the default EventBus; subscribers decide what to reload.
     */
    private void refreshPersonCenter() {
        EventBus.getDefault().post(new RefreshPersonCenterEvent());

    }
}

/*
 * Opens the app's e-commerce and comment dialogs on whichever activity ManagerHolder reports as
 * current. Each method first checks that the activity is alive and does nothing otherwise. It then
 * builds a dialog, shows it, and either sizes its window or attaches a presenter. The payment,
 * merchant and logistics dialogs resize their window after show(); the order, address and comment
 * dialogs get a presenter. The presenter is created after the dialog and is not kept here.
 */
package com.lanmerio.veltezo.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.ecommerce.address.chooseaddress.ChooseAddressDialog;
import com.lanmerio.veltezo.business.ecommerce.address.chooseaddress.ChooseAddressPresenter;
import com.lanmerio.veltezo.business.ecommerce.address.createaddress.CreateAddressDialog;
import com.lanmerio.veltezo.business.ecommerce.order.OrderDialog;
import com.lanmerio.veltezo.business.ecommerce.order.OrderPresenterImpl;
import com.lanmerio.veltezo.business.ecommerce.orderlist.ContactMerchantDialog;
import com.lanmerio.veltezo.business.ecommerce.orderlist.LogisticsInformationDialog;
import com.lanmerio.veltezo.business.ecommerce.pay.PayConfirmDialog;
import com.lanmerio.veltezo.business.ecommerce.pay.PayErrorDialog;
import com.lanmerio.veltezo.business.ecommerce.pay.PaySuccessDialog;
import com.lanmerio.veltezo.main.business.comment.CommentDialog;
import com.lanmerio.veltezo.main.business.comment.CommentPresenterImpl;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

/**
 * 对话框管理
 */

public class DialogLauncher {

    /**
     * Every other member is static, so an instance carries no state.
     */
    public DialogLauncher() {
    }

    /**
     * 展示付款  对话框
     */
    public static void showPayConfirm() {
        // getActivity can return an activity that is finishing; isActivityAlive filters that out
        // before a window is created on it.
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            PayConfirmDialog payConfirmDialog = new PayConfirmDialog(activity);
            payConfirmDialog.show();
            // The layout is set after show() so it applies to the window that is now shown; width
            // is the full screen width and height wraps the content.
            payConfirmDialog.getWindow().setLayout(DensityUtils.getScreenWidth((Context) activity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 展示付款 成功对话框
     */
    public static void showPaySuccess() {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // The dialog receives a fixed label text rather than a value passed in by the caller.
            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(activity, "+20000贡献值");
            paySuccessDialog.show();
            paySuccessDialog.getWindow().setLayout(DensityUtils.getScreenWidth((Context) activity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 展示付款 失败对话框
     */
    public static void showPayError() {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            PayErrorDialog payErrorDialog = new PayErrorDialog(activity);
            payErrorDialog.show();
            payErrorDialog.getWindow().setLayout(DensityUtils.getScreenWidth((Context) activity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 联系商家
     */
    public static void showContactMerchant() {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            ContactMerchantDialog contactMerchantDialog = new ContactMerchantDialog(activity);
            // The merchant details are fixed strings here; callers cannot supply their own.
            contactMerchantDialog.setMerchantInfo("示例商户", "13900001111");
            contactMerchantDialog.show();
            // Width is 85% of the screen, truncated by the int cast: a 1080 px screen gives 918
            // px.
            contactMerchantDialog.getWindow()
                    .setLayout((int) (DensityUtils.getScreenWidth((Context) activity) * 0.85),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 展示物流信息
     */
    public static void showLogistics() {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            LogisticsInformationDialog logisticsInformationDialog = new LogisticsInformationDialog(
                    activity);
            // Like the merchant dialog, the logistics content comes from fixed strings, not from
            // any order data.
            logisticsInformationDialog.setLogisticsInfo("张三", "13900001111",
                    "某省 某市 某区 某小区1号101",
                    "000000000000（顺丰快递）");
            logisticsInformationDialog.show();
            logisticsInformationDialog.getWindow()
                    .setLayout((int) (DensityUtils.getScreenWidth((Context) activity) * 0.85),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

  public static void showChooseAddress(){
    Activity activity = ManagerHolder.getActivity();
    if(ActivityUtils.isActivityAlive(activity)){
      // Inflated with a null parent, so the layout's root parameters are not applied; the view
      // becomes the dialog's content before show().
      View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_choose_address,
              null);
      ChooseAddressDialog dialog = new ChooseAddressDialog(activity);
      dialog.setContentView(contentView);
      dialog.show();
      // The presenter is created only after show(), and the local reference is dropped at the end
      // of the method.
      ChooseAddressPresenter chooseAddressPresenter = new ChooseAddressPresenter(dialog);
    }
  }

  /**
   * 下单
   */
  public static void showOrder() {
    Activity activity = ManagerHolder.getActivity();
    if (ActivityUtils.isActivityAlive(activity)) {
      OrderDialog mCurrentOrderDialog = new OrderDialog(activity);
      mCurrentOrderDialog.show();

      // The presenter receives the dialog that is already showing; nothing else in this class
      // refers to it.
      OrderPresenterImpl orderPresenterImpl = new OrderPresenterImpl(mCurrentOrderDialog);
    }
  }

  public static void showCreateAddress() {
    Activity activity = ManagerHolder.getActivity();
    if (ActivityUtils.isActivityAlive(activity)) {
      View addNewAddressView = activity.getLayoutInflater().inflate(R.layout.dialog_add_new_address,
              null);
      CreateAddressDialog mAddNewAddressDialog = new CreateAddressDialog(activity);
      // Unlike showChooseAddress, no presenter is attached; the dialog is only given its content
      // and shown.
      mAddNewAddressDialog.setContentView(addNewAddressView);
      mAddNewAddressDialog.show();
    }
  }

    public static void showComment(VideoItemModel mVideoItemModel, int position) {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // The list position goes both to the dialog and to the presenter, so both refer to the
            // same item.
            CommentDialog commentDialog = new CommentDialog(activity, position);
            commentDialog.show();
            CommentPresenterImpl commentPresenter = new CommentPresenterImpl(commentDialog,
                    mVideoItemModel, position);

        }
    }

    public static void showCommentWithReply(VideoItemModel videoItemModel, int positon,
            String originReplyText, String replyId) {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            CommentDialog commentDialog = new CommentDialog(activity, positon);
            commentDialog.show();
            //显示输入框
            commentDialog.showInputDialog(originReplyText);
            CommentPresenterImpl commentPresenter = new CommentPresenterImpl(commentDialog,
                    videoItemModel, positon);
            // The reply id is set after construction, so the presenter is first created without
            // it.
            commentPresenter.setReplyId(replyId);
        }
    }

    /**
     * 创建评论对话框并设置输入内容，但不调用 show()
     *
     * @param videoItemModel
     * @param positon
     * @param originReplyText
     * @param replyId
     */
    public static void showCommentDraft(VideoItemModel videoItemModel, int positon,
            String originReplyText, String replyId) {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // The same steps as showCommentWithReply except that show() is never called, so the
            // dialog is built and prepared but not displayed here.
            CommentDialog commentDialog = new CommentDialog(activity, positon);
            //显示输入框
            commentDialog.showInputDialog(originReplyText);
            CommentPresenterImpl commentPresenter = new CommentPresenterImpl(commentDialog,
                    videoItemModel, positon);
            commentPresenter.setReplyId(replyId);
        }
    }

}

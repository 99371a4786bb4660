/*
 * Shows a bottom-sheet comment list that forwards user actions to a CommentPresenter and renders
 * whatever that presenter pushes back. The presenter arrives through onResult and is dropped when
 * the window detaches; while it is missing, clicks, paging and sends are ignored. The list adapter
 * is created by the first showComments call and reused afterwards. Item callbacks pass through
 * ClickUtils throttles. Sending a comment first passes a login check and a one-time phone-binding
 * prompt before it reaches the presenter.
 */
package com.lanmerio.veltezo.main.business.comment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.HomeTabCommentAdapter;
import com.lanmerio.veltezo.view.base.CommentInputDialog;
import com.lanmerio.veltezo.view.dialog.CommentBindPhoneDialog;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.widgets.recycleview.RecyclerViewEx;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseBottomSheetDialog;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;

import java.util.List;

/**
 * 主页评论弹窗
 */
public class CommentDialog extends BaseBottomSheetDialog implements View.OnClickListener, HomeTabCommentAdapter.CommentItemListener, CommentContract.CommentView, AdvancedRecyclerView.OnLoadMoreListener {


    @BindView(R.id.recy_main_comment)
    RecyclerViewEx recyclerView;
    @BindView(R.id.ll_comment_click)
    LinearLayout llCommentClick;
    @BindView(R.id.tv_bottom_comment_click)
    TextView tvWriteComment;
    @BindView(R.id.tv_main_comment_count)
    TextView tvCommentNum;
    @BindView(R.id.img_main_comment_close)
    ImageView ivClose;


    /**
     * Created by the first showComments call and null until then, so every step that uses the
     * adapter checks it first.
     */
    private HomeTabCommentAdapter adapter;
    /**
     * Like views of the row tapped last, captured in onLikeClicked so that setLikeState knows
     * which row to update.
     */
    private ImageView likeIcon;
    private TextView likeText;
    /**
     * Set by onResult and cleared on window detach; every call forwarded to it is null-checked.
     */
    private CommentContract.CommentPresenter presenter;
    private CommentInputDialog inputDialog;
    /**
     * Created the first time it is needed and reused for later prompts.
     */
    private CommentBindPhoneDialog bindPhoneDialog;
    /**
     * Chooses the login source passed to checkLogin: 1 maps to 5, and any other value maps to 6.
     */
    private int fromType;

    public CommentDialog(Context context, int fromType) {
        super(context);
        this.fromType = fromType;
    }

    @Override
    protected int getPeekHeight() {
        // Initial collapsed height of the sheet, 485 dp converted to pixels for the current screen
        // density.
        return DensityUtils.dp2px(getContext(), 485.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment;
    }


    @Override
    public void bindViews() {
        super.bindViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Only in dark theme does the bottom write bar get a near-black background.
        if (DensityUtils2.isDarkTheme(getContext()) && llCommentClick != null) {
            llCommentClick.setBackgroundColor(Color.parseColor("#FF111111"));
        }
        // Fills the empty-list text and the write-bar hint once at bind time; showComments
        // reapplies them whenever a list comes back empty.
        updateEmptyHints();
    }

    @Override
    public void setupViews() {
        ivClose.setOnClickListener(this);
        recyclerView.setOnLoadMoreListener(this);
        tvWriteComment.setOnClickListener(this);
        // Dragging the sheet hidden already tells the presenter the view is gone. Because this
        // path does not clear the presenter, a hide followed by a window detach reaches
        // onViewDetached twice.
        if (getBehavior() != null) {
            getBehavior().setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        if (presenter != null) {
                            presenter.onViewDetached();
                        }
                    }
                }


                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    AppLogger.debug("onSlide, slideOffset:" + slideOffset);
                }
            });
        }
    }


    @Override
    public void onLoadMore() {
        // Load-more requests are dropped whenever ClickUtils.isFastLoad(0, 500L) returns true.
        if (!ClickUtils.isFastLoad(0, 500L)) {
            if (presenter != null) {
                presenter.onLoadMoreRequested();
            }
        }
    }

    @Override
    public void setLikeState(boolean isLike, String likeCount) {
        // Writes to the views captured by the most recent onLikeClicked, so a like tap must come
        // first; the icon and the text share the same selected state.
        likeIcon.setSelected(isLike);
        likeText.setText(likeCount);
        likeText.setSelected(isLike);
    }

    @Override
    public void onResult(CommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reference is cleared after notifying, so later callbacks on the detached dialog no
        // longer reach the presenter.
        if (presenter != null) {
            presenter.onViewDetached();
            presenter = null;
        }
    }

    @Override
    public void showComments(List<V2CommentItemModel> list) {
        // The adapter is built once, from the first list and the unwrapped base context. Later
        // calls use the list argument only for the empty check and rely on adapter.refresh() to
        // redraw.
        if (adapter == null) {
            adapter = new HomeTabCommentAdapter(((ContextWrapper) getContext()).getBaseContext(), list, "", 1);
            adapter.setCommentItemListener(CommentDialog.this);
            recyclerView.setAdapter(adapter);
        }

        // Ends the pending load-more on every delivery, including empty ones.
        recyclerView.loadMoreComplete();
        // A null list is not treated as empty: only an empty non-null list switches to the empty
        // view and reapplies the hints.
        if (list != null && list.isEmpty()) {
            recyclerView.showEmpty();
            updateEmptyHints();
        }
        if (adapter != null) {
            adapter.setLoadingMore(false);
            adapter.refresh();
        }
    }

    @Override
    public void initLayout() {
        if (recyclerView != null) {
            recyclerView.reset();
        }
    }


    @Override
    public void showNoMoreData() {
        if (recyclerView != null) {
            recyclerView.showNoMore();
        }
        // The toast appears only once at least 6 items are listed, so a short list that reaches
        // its end gets showNoMore without a toast.
        if (getContext().getResources() != null && adapter != null && adapter.getItemCount() >= 6) {
            ToastUtils.show(getContext().getResources().getString(R.string.no_more));
        }
    }

    @Override
    public void dismissInput() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    @Override
    public void setCommentCount(String count) {
        // An empty count or "0" leaves the previous title untouched; for example, "12" becomes "评论
        // 12".
        if (tvCommentNum != null && !TextUtils.isEmpty(count) && !"0".equals(count)) {
            tvCommentNum.setText("评论 " + count);
        }
    }

    @Override
    public void setWriteHint(String hint) {
        if (tvWriteComment != null) {
            tvWriteComment.setText(hint);
        }
    }


    @Override
    public void showInputDialog(String reply) {
        // Returns early when there is no context or when the owning activity is reported invalid,
        // so no input dialog is built.
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof Activity && !ActivityUtils.isActivityValid((Activity) getContext())) {
            return;
        }

        // A null or empty reply target falls back to the generic comment hint; the write button
        // relies on this by passing null.
        if (TextUtils.isEmpty(reply)) {
            reply = getContext().getString(R.string.comment_hint);
        }
        String finalReply = reply;
        inputDialog = new CommentInputDialog(getContext(), finalReply, content -> {
            // Input that is empty after trimming is rejected with a toast, and nothing is sent.
            content = content.trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(ActivityUtils.getString(R.string.app_please_input_comment));
                return;
            }
            int loginSource = fromType == 1 ? 5 : 6;
            if (ActivityUtils.checkLogin(getContext(), loginSource)) {
                // A logged-in user with no stored phone gets the bind-phone prompt instead of a
                // post, but only while that prompt has never been shown; after that, comments go
                // straight to the presenter.
                if (!AppUtils.isBindPhoneDialogShown(getContext()) && TextUtils.isEmpty(AppUtils.getPhone(getContext()))) {
                    showBindPhoneDialog();
                    return;
                }
                if (presenter != null) {
                    presenter.sendComment(content);
                }
            }
        });
        // The input dialog is shown only when the dialog's base context is a BaseActivity, whose
        // fragment manager hosts it; otherwise it is built but never displayed.
        if (getContext() != null && ((ContextWrapper) getContext()).getBaseContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) ((ContextWrapper) getContext()).getBaseContext();
            inputDialog.show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Chooses the empty-list text and the write-bar hint: resource strings by default, each
     * replaced by its config value when that value is non-empty. The write hint is set only when
     * the recycler view is bound.
     */
    private void updateEmptyHints() {
        AppConfigManager configManager = AppUtils.getAppConfigManager();
        String comment = getContext().getResources().getString(R.string.no_comment);
        String hint = getContext().getResources().getString(R.string.comment_bottom_hint);
        if (configManager != null) {
            if (!TextUtils.isEmpty(configManager.getPrivacyUrl())) {
                comment = configManager.getPrivacyUrl();
            }
            if (!TextUtils.isEmpty(configManager.getShareUrl())) {
                hint = configManager.getShareUrl();
            }
        }
        if (recyclerView != null) {
            TextView tvEmpty = recyclerView.getViewEmpty().findViewById(R.id.tv_empty_hint);
            if (tvEmpty != null) {
                tvEmpty.setText(comment);
            }

            if (tvWriteComment != null) {
                tvWriteComment.setText(hint);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no presenter, every click here is ignored, including close.
        if (presenter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_comment_click://  写评论
                presenter.onWriteClicked(tvWriteComment.getText().toString());
                break;
            // The write bar reports its current hint text to the presenter, then opens the input
            // with the default hint.
            case R.id.tv_bottom_comment_click://  写评论
                presenter.onWriteClicked(tvWriteComment.getText().toString());
                showInputDialog(null);
                break;
            case R.id.img_main_comment_close://  关闭
                // Close notifies the presenter before it dismisses the sheet.
                presenter.onCloseClicked();
                dismiss();
                break;
        }
    }

    @Override
    public void onLikeClicked(int position, TextView likeView, ImageView likeIconView) {
        if (!ClickUtils.isFastClick(0, 500L)) {
            likeText = likeView;
            likeIcon = likeIconView;
            if (presenter != null) {
                presenter.onMoreClicked(position);
            }
        }
    }

    @Override
    public void onCommentClicked(int position) {
        if (!ClickUtils.isFastClick(0, 500L)) {
            if (presenter != null) {
                presenter.onItemClicked(position);
            }
        }
    }

    @Override
    public void onMoreClicked(int position) {
        if (presenter != null) {
            presenter.onReplyClicked(position);
        }
    }

    @Override
    public void onItemClicked(int position) {
        if (!ClickUtils.isFastClick(0, 500L) && presenter != null) {
            presenter.onCommentClicked(position);
        }
    }

    /**
     * Reuses one prompt instance, whose confirm action opens the phone-update route and cancels
     * the prompt. Recording the prompt as shown keeps the send path in showInputDialog from
     * showing it again.
     */
    private void showBindPhoneDialog() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CommentBindPhoneDialog(getContext());
        }
        bindPhoneDialog.setListener(() -> {
            ARouter.getInstance().build("/activity/update_phone_step_2").navigation(getContext());
            bindPhoneDialog.cancel();
        });
        bindPhoneDialog.show();
        AppUtils.setBindPhoneDialogShown(getContext(), true);
    }
}

/*
 * Shows one member's center as a three-column grid list and passes lifecycle and user events to a
 * ViewController presenter, which answers through the ListDisplay callbacks. initListeners
 * resolves memberId, taking it from the intent or else from the logged-in user, then builds
 * OtherCenterPresenterImpl and stores it via attachPresenter. Later presenter calls reach it
 * through dismissDialogs and are skipped while it is null. The presenter pushes results back with
 * showList, onProgressCancel, showResult and showPage, which create or refresh
 * OtherCenterAdapterS. Scrolling fades in the top background over the first 70 dp.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.OtherCenterAdapterS;
import com.lanmerio.veltezo.presenter.OtherCenterPresenterImpl;
import com.lanmerio.veltezo.util.LoginUserUtils;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.MessageInfo;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.contract.ListDisplay;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.contract.ViewController;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OtherCenterActivityS extends BaseActivity implements View.OnClickListener, AdvancedRecyclerView.OnLoadMoreListener,
        AdvancedRecyclerView.OnRefreshListener, ListDisplay {

    @BindView(R.id.img_os_left)
    ImageView imgLeft;
    @BindView(R.id.img_os_right_more)
    ImageView imgRight;
    @BindView(R.id.os_recycler_view)
    AdvancedRecyclerView recyclerView;
    @BindView(R.id.view_os_top_bg)
    View topBg;
    private OtherCenterAdapterS adapter;
    /**
     * from comes from the intent and is sent in the MessageInfo that showResult posts; topNavIndex
     * is handed to the adapter.
     */
    int from;
    int topNavIndex;
    /**
     * Member whose center is shown; filled by the ARouter injector, or by the logged-in member id
     * when the intent has none.
     */
    String memberId;
    private ViewController presenter;
    /**
     * Running sum of every vertical scroll delta, used only to fade topBg.
     */
    private int scrollY;
    /**
     * Scroll distance in pixels at which topBg becomes fully opaque.
     */
    private float scrollThreshold = DensityUtils.dipToPx(this, 70.0F);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_other_center_s;
    }

    @Override
    public void initListeners() {
        // With no intent or no extras there is nothing to show, so the screen closes before any
        // presenter is created.
        if (getIntent() == null) {
            finish();
        } else {
            if (getIntent().getExtras() == null) {
                finish();
            } else {
                // If the extras carry no member id, the logged-in user's id is used; if that is
                // also empty the activity finishes and returns, so memberId is non-empty after
                // this block.
                if (TextUtils.isEmpty(memberId)) {
                    UserManager loginManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
                    if (loginManager != null) {
                        memberId = loginManager.getMemberId();
                    }
                    if (TextUtils.isEmpty(memberId)) {
                        finish();
                        return;
                    }
                }
                // The more button is hidden when memberId equals userId and shown otherwise.
                imgRight.setVisibility(memberId.equals(userId) ? View.GONE : View.VISIBLE);
                ViewController presenter = new OtherCenterPresenterImpl();
                // The presenter receives this view, the member id and this activity's toString();
                // attachPresenter stores it in the field, because the local variable shadows that
                // field.
                presenter.bindDisplay(this, memberId, toString());
                attachPresenter(presenter);
            }
        }
    }

    @Override
    public void subscribeLogs() {
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnItemClickListener(new AdvancedRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // A click within 500 ms of the previous one is dropped before the presenter sees
                // it.
                if (!ClickUtils.isFastClick(0, 500)) {
                    ViewController cropPresenterImpl = dismissDialogs();
                    if (cropPresenterImpl != null) {
                        cropPresenterImpl.onItemClick(position, itemView);
                    }
                }
            }
        });
        recyclerView.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                if (topBg != null) {
                    // 顶部背景随滚动距离渐显
                    if (scrollY <= scrollThreshold) {
                        // Alpha grows linearly from 0 to 1; with a 210 px threshold and scrollY
                        // 105, alpha is 0.5.
                        float alpha = scrollY / scrollThreshold;
                        topBg.setAlpha(alpha);
                    } else {
                        topBg.setAlpha(1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_os_left:
                finish();
                break;
            case R.id.img_os_right_more:
                ViewController presenter = dismissDialogs();
                if (presenter != null) {
                    // The more button is handed to the presenter through onError.
                    presenter.onError();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return 13;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list through onRefresh, which calls presenter.onShow, and then
        // notifies the presenter with onEmpty.
        onRefresh();
        ViewController presenter = dismissDialogs();
        if (presenter != null) {
            presenter.onEmpty();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewController presenter = dismissDialogs();
        if (presenter != null) {
            // Pause, resume and destroy are each mirrored to the presenter: onRetry here, onEmpty
            // in onResume, onEnable in onDestroy.
            presenter.onRetry();
        }
    }

    @Override
    public void onRefresh() {
        ViewController presenter = dismissDialogs();
        if (presenter != null) {
            presenter.onShow();
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more request within 800 ms of the last one is ignored, so repeated triggers from
        // the list reach the presenter only once.
        if (!ClickUtils.isRepeatClick(0, 800)) {
            ViewController presenter = dismissDialogs();
            if (presenter != null) {
                presenter.onHide();
            }
        }
    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // A null argument leaves the current presenter in place; the method returns true in every
        // case.
        if (presenter != null) {
            this.presenter = (ViewController) presenter;
        }
        return true;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showList(List<Object> items) {
        if (getViewContext() != null) {
            if (recyclerView != null) {
                recyclerView.setRefreshing(false);
                // The first call sets the grid to three columns and creates the adapter with the
                // item list; later calls only ask the recycler view to redraw.
                if (adapter == null) {
                    recyclerView.setGridItemCount(3);
                    adapter = new OtherCenterAdapterS(this, items, topNavIndex, toString(), LoginUserUtils.isLoginUser(memberId));
                    adapter.setNoMoreText(getString(R.string.no_more_follow_videos));
                    adapter.setNoMoreTextColor(getResources().getColor(R.color.color_3C3E4D));
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.notifyDataSetChanged();
                }

                if (adapter != null) {
                    // Each delivery of items clears the no-more-data flag and redraws the footer.
                    adapter.setNoMoreData(false);
                    adapter.refreshFooter();
                }
            }
        }
    }

    @Override
    public void onProgressCancel() {
        // Marks the end of the list: the footer is shown in its no-more-data state and the pending
        // load-more is closed.
        if (adapter != null) {
            adapter.setFooterVisible(true);
            adapter.setNoMoreData(true);
        }
        if (recyclerView != null) {
            recyclerView.finishLoadMore();
        }
    }

    @Override
    public void showResult(boolean result, String showTip, String attUser) {
        // Posts the outcome, tagged with the from value, on the EventBus, then redraws the item at
        // position 0.
        EventBus.getDefault().post(new MessageInfo(getFrom(), result, showTip, attUser));
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showPage(int pos) {
        // pos is bounds-checked, then the item at pos is redrawn.
        if (adapter != null && pos >= 0 && pos < adapter.getItemCount()) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewController presenter = dismissDialogs();
        if (presenter != null) {
            presenter.onEnable();
        }
    }

    /**
     * Returns the stored presenter, which stays null until attachPresenter receives one.
     */
    private ViewController dismissDialogs() {
        return presenter;
    }

    private int getFrom() {
        return from;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity and skips the default back handling.
        finish();
    }
}

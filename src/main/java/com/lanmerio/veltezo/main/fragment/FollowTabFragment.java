/*
 * Shows followed items in a two-column AdvancedRecyclerView, with the FollowPresenter feeding it
 * through the MixedListView callbacks. The screen has three states: the list, a no-network panel,
 * and an empty view with an optional image. Each callback switches visibility and stops the
 * refresh indicator to match its state. The adapter is built once over the items field, and later
 * updates change that same list in place and then notify the view. Pull-to-refresh, load-more,
 * item clicks, an empty-image tap and the no-network retry tap go to the presenter's onStart,
 * onPause, onItemClick, onStop and onResume.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.adapter.FollowFragmentAdapter;
import com.lanmerio.veltezo.main.contract.ListActionView;
import com.lanmerio.veltezo.main.contract.MixedListView;
import com.lanmerio.veltezo.main.presenter.FollowPresenter;
import com.lanmerio.veltezo.view.base.EventVisibilityFragment;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.MyGridLayoutManager;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

import java.util.ArrayList;
import java.util.List;

public class FollowTabFragment extends EventVisibilityFragment implements MixedListView {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private List<Object> items = new ArrayList<>();
    private View rootView;
    @BindView(R.id.recycler_view_follow)
    AdvancedRecyclerView mAdvRecyclerView;
    @BindView(R.id.ll_video_no_net)
    LinearLayout mLlNoNet;
    private FollowFragmentAdapter adapter;
    private TextView noNetReplayView;
    private ListActionView presenter;
    private ImageView emptyImage;
    /**
     * Unbinds the views in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_follow, container, false);
        // Binding must come before initViews, which uses the recycler view without a null check.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initFollowPresenter();
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (adapter != null) {
            // Dropped with the old view so the next showItems builds a new adapter and sets it on
            // the newly bound recycler view.
            adapter = null;
        }
    }

    @Override
    protected int getPageId() {
        return 54;
    }


    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // A null marker keeps the previous presenter; a non-null one must implement ListActionView
        // or the cast fails.
        if (presenter != null) {
            this.presenter = (ListActionView) presenter;
        }
        return true;
    }

    @Override
    public Context getViewContext() {
        return rootView != null ? rootView.getContext() : null;
    }

    @Override
    public void showItems(List<Object> items) {
        if (mAdvRecyclerView != null) {
            if (mLlNoNet != null) {
                mLlNoNet.setVisibility(View.GONE);
            }
            mAdvRecyclerView.setRefreshing(false);
            mAdvRecyclerView.setVisibility(View.VISIBLE);
            // A null list leaves the current items and adapter untouched.
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                // The first call creates the adapter over this.items; later calls just notify,
                // because the adapter already sees the refilled list.
                if (adapter == null) {
                    adapter = new FollowFragmentAdapter(getViewContext(), this.items);
                    adapter.setLoadMoreText(getActivity().getString(R.string.no_more_follow_videos));
                    adapter.setLoadMoreTextColor(getActivity().getResources().getColor(R.color.color_3C3E4D));
                    mAdvRecyclerView.setAdapter(adapter);
                } else {
                    mAdvRecyclerView.notifyDataSetChanged();
                }

                // Each full reload turns the footer off; createExtras turns it back on.
                adapter.setFooterEnabled(false);
                adapter.hideLoading();
            }
        }
    }

    @Override
    public void getPageIdNoNet() {
        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.setRefreshing(false);
            if (mLlNoNet != null) {
                mLlNoNet.setVisibility(View.VISIBLE);
            }
            mAdvRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkVisible(String picture) {
        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.setRefreshing(false);
            mAdvRecyclerView.setVisibility(View.VISIBLE);

            if (mLlNoNet != null) {
                mLlNoNet.setVisibility(View.GONE);
            }

            items.clear();

            mAdvRecyclerView.notifyDataSetChanged();
            mAdvRecyclerView.showEmptyView();
            View emptyView = mAdvRecyclerView.getViewEmpty();
            emptyImage = (ImageView) emptyView.findViewById(R.id.empty_follow_list);
            if (emptyImage != null) {
                // Each call sets a fresh listener on the empty image, replacing any earlier one.
                emptyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.onStop();
                        }
                    }
                });
            }
            // The image is loaded only for a non-empty picture, so an empty or null value keeps
            // whatever the view already shows.
            if (!TextUtils.isEmpty(picture) && emptyImage != null) {
                ImageLoader2.loadImage(getViewContext(), picture, emptyImage);
            }
        }
    }

    @Override
    public void showItemsAt(List<Object> datas, int position) {
        if (adapter != null && mAdvRecyclerView != null) {
            if (datas != null) {
                this.items.clear();
                this.items.addAll(datas);
            }
            mAdvRecyclerView.notifyDataSetChanged();
            // Scrolls to the position first and then aligns it to the top with offset 0; this
            // needs a MyGridLayoutManager on the recycler.
            mAdvRecyclerView.getRecyclerView().scrollToPosition(position);
            ( (MyGridLayoutManager) mAdvRecyclerView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void showLoading() {
        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void createExtras() {
        if (adapter != null) {
            adapter.setFooterHiddenWhenLoading(true);
            adapter.setFooterEnabled(true);
        }

        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.finishLoadMore();
        }
    }

    private void initViews() {
        // Sets two grid columns.
        mAdvRecyclerView.setGridItemCount(2);
        noNetReplayView = (TextView) rootView.findViewById(R.id.img_video_no_net_replay);
    }

    private void initFollowPresenter() {
        // initialize runs before attach, and attachPresenter stores the presenter as a
        // ListActionView before it receives this view.
        FollowPresenter presenter = new FollowPresenter();
        presenter.initialize();
        attachPresenter(presenter);
        presenter.attachView(this);
    }


    private void setListeners() {
        if (mAdvRecyclerView != null) {
            // Pull-to-refresh hides the empty view before asking the presenter to reload, so it
            // does not stay over the list.
            mAdvRecyclerView.setOnRefreshListener(new AdvancedRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mAdvRecyclerView != null) {
                        mAdvRecyclerView.getViewEmpty().setVisibility(View.GONE);
                    }

                    if (presenter != null) {
                        presenter.onStart();
                    }
                }
            });

            // Load-more calls the presenter's onPause.
            mAdvRecyclerView.setOnLoadMoreListener(new AdvancedRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (presenter != null) {
                        presenter.onPause();
                    }
                }
            });


            mAdvRecyclerView.setOnItemClickListener(new AdvancedRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View itemView) {
                    if (presenter != null) {
                        presenter.onItemClick(position, itemView);
                    }

                }
            });
        }

        if (noNetReplayView != null) {
            // The retry text in the no-network panel calls the presenter's onResume.
            noNetReplayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.onResume();
                    }
                }
            });
        }
    }
}

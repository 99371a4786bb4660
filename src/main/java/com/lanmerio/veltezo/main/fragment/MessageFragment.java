/*
 * Runs the message tab: a list of comment messages paged by scrolling, three top entries with
 * server titles, and a push banner. onCreateView builds every view, then creates the presenter and
 * starts the first loads. The presenter answers through the MessageListView methods, which replace
 * or extend the adapter's list and show the empty or no-more text. The loading flag ties scrolling
 * and answers together: a bottom scroll sets it, and any answer clears it. Tapping a message posts
 * an event carrying the host activity's name instead of opening anything itself.
 */
package com.lanmerio.veltezo.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.api.MessageApi;
import com.lanmerio.veltezo.main.business.MessageBusiness;
import com.lanmerio.veltezo.main.contract.MessageListView;
import com.lanmerio.veltezo.main.presenter2.H5CommentPresenter;
import com.lanmerio.veltezo.main.view.MessageTopView;
import com.lanmerio.veltezo.view.base.BaseLifecycleFragment;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.event.MessageCommentEvent;
import com.lanmerio.ypcommondefinemodule.model.MessageInfoModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息tab：评论消息列表，顶部是开启通知的提示条。点一条评论，由宿主activity（mActivityName）弹出评论详情。
 */
public class MessageFragment extends BaseLifecycleFragment implements MessageListView {

    private View rootView;
    private TextView pushBanner;
    private MessageTopView topView;
    private TextView tvEmpty;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private H5CommentPresenter presenter;
    private String activityName;
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        if (getArguments() != null) {
            // The host's name is read once here and sent with every message tap; without arguments
            // it stays null.
            activityName = getArguments().getString("mActivityName");
        }
        pushBanner = rootView.findViewById(R.id.tv_message_push_banner);
        topView = rootView.findViewById(R.id.message_top_view);
        // The resource titles are the fallbacks used where the server sends no title.
        topView.setMessageBiz(new MessageBusiness(getString(R.string.fans), getString(R.string.thumb_short), getString(R.string.comment)));
        topView.setITopItemClickListener((position, title) -> {
            // Position 1 opens an activity by class name, and any other position calls the
            // presenter's showLoading. The presenter field is read at tap time, after it has been
            // created below.
            if (position == 1) {
                // 新粉丝列表
                Intent intent = new Intent();
                intent.setClassName(inflater.getContext(), "com.lanmerio.veltezo.fans.MsgFansListActivity");
                startActivity(intent);
            } else {
                // 赞和评论：重新拉取消息列表
                presenter.showLoading();
            }
        });
        tvEmpty = rootView.findViewById(R.id.tv_message_empty);
        recyclerView = rootView.findViewById(R.id.rv_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 滑到底加载下一页
                if (dy > 0 && !loading && !rv.canScrollVertically(1) && presenter != null) {
                    loading = true;
                    presenter.hideLoading();
                }
            }
        });

        // Created after the listeners are set; they read the field when they fire, not when they
        // are made.
        presenter = new H5CommentPresenter();
        // Linked to this view before it is told to show and to load.
        presenter.setPresenter(this);
        pushBanner.setOnClickListener(v -> presenter.onRefresh());
        presenter.onShow();
        presenter.showLoading();
        // The top entries come from a separate request, independent of the list.
        loadTopMessages();
        return rootView;
    }

    /**
     * 顶部三个入口的未读数
     */
    private void loadTopMessages() {
        MessageApi.fetchMessages(new ResponseCallback<MessageInfoModel>() {
            @Override
            public void onSuccess(MessageInfoModel model) {
                // Fewer than three entries leave the top view as it was; only a failure hides it.
                if (topView != null && model != null && model.getTop() != null && model.getTop().size() >= 3) {
                    topView.bindTopMessages(model.getTop());
                    topView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (topView != null) {
                    topView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Only the presenter is released here; the view fields keep their references.
            presenter.release();
        }
    }

    @Override
    protected int getPageId() {
        return 0;
    }

    @Override
    public Context getViewContext() {
        // Null until onCreateView has run.
        return rootView != null ? rootView.getContext() : null;
    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // Accepts any presenter without storing it; the presenter used here is always the one
        // created in onCreateView.
        return true;
    }

    /**
     * first 为 true 时是第一页，替换列表；否则追加
     */
    @Override
    public void showMessages(List<MessageInfoModel.ListBean> result, boolean first) {
        // Every answer clears the paging flag so that the next bottom scroll can ask again.
        loading = false;
        if (adapter != null) {
            if (first) {
                adapter.items.clear();
            }
            // result must not be null, or addAll throws.
            adapter.items.addAll(result);
            adapter.notifyDataSetChanged();
        }
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitle(String title) {
        loading = false;
        if (tvEmpty != null) {
            tvEmpty.setText(title);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示开启通知的提示条
     */
    @Override
    public void showLoading() {
        if (pushBanner != null) {
            pushBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (pushBanner != null) {
            pushBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 没有（更多）消息
     */
    @Override
    public void showEmpty() {
        loading = false;
        if (tvEmpty != null && adapter != null) {
            // With nothing listed, the empty text is shown; otherwise the no-more text appears
            // under the existing items. The paging flag is cleared either way.
            tvEmpty.setText(adapter.items.isEmpty() ? R.string.message_empty : R.string.message_no_more);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 第一页为空时先清空列表
     */
    @Override
    public void hideEmpty() {
        if (adapter != null) {
            // tvEmpty is left as it is; only the list is emptied.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        /**
         * Owned by the adapter but changed directly by the fragment, which then calls
         * notifyDataSetChanged itself.
         */
        List<MessageInfoModel.ListBean> items = new ArrayList<>();

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            final MessageInfoModel.ListBean item = items.get(position);
            holder.tvTitle.setText(item.getTitle());
            holder.tvContent.setText(item.getContent());
            holder.tvTime.setText(item.getFormatCreateTime());
            // The item is captured at each bind, so a recycled row always posts its current
            // message. Items without extra ignore taps.
            holder.itemView.setOnClickListener(v -> {
                if (item.getExtra() != null) {
                    EventBus.getDefault().post(new MessageCommentEvent(item.getExtra(), activityName));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Caches the three text views so binding does not look them up again on every bind.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        MessageHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_message_title);
            tvContent = itemView.findViewById(R.id.tv_message_content);
            tvTime = itemView.findViewById(R.id.tv_message_time);
        }
    }
}

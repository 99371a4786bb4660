/*
 * Fills a list of searched users, each row showing avatar, nickname, invite code, a follow toggle
 * and up to three video covers. The base adapter asks createItemHolder for a row and
 * bindItemHolder to fill it. bindItem then reads the model at that position, and each tap is
 * forwarded with the row position through the UserActionListener given to setListener. The
 * signed-in user's id is read from preferences once, at construction, and decides whether the
 * follow toggle appears. updateItem replaces one model and redraws only that row.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypcommondefinemodule.model.SearchMemberModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 搜索 相关用户适配器
 */

public class SearchAboutUserAdapter extends BaseRecycleAdapter<SearchMemberModel> {

    private Context       context;
    private LayoutInflater inflater;

    private UserActionListener listener;
    /**
     * Read once in the constructor, with an empty string as the default, so a later change of the
     * stored id is not seen by an existing adapter.
     */
    private String             userId;

    /**
     * Position must be a valid index into items, otherwise set throws before any redraw happens.
     */
    public void updateItem(int position, SearchMemberModel item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public SearchAboutUserAdapter(Context context, List<SearchMemberModel> items) {
        super(context, items);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        userId = (String) PreferenceUtil.get(YPApp.getAppContext2(), "key_user_id", "");
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SearchAboutUserHolder(inflater.inflate(R.layout.item_search_about_user, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchAboutUserHolder) holder, position);
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    private void bindItem(final SearchAboutUserHolder holder, final int position) {
        final SearchMemberModel item = items.get(position);

        // A null model leaves the recycled holder showing whatever it last displayed, including
        // its old click listeners.
        if (item != null) {
            if (item.getVideo_list() == null || item.getVideo_list().size() == 0) {
                holder.llVideoList.setVisibility(View.GONE);
            } else {
                // Trims the model's own video list in place, down to its first three entries. The
                // removed videos are gone from the shared model, and later cover taps index into
                // this trimmed list. Example: five videos lose indices 4 and 3.
                while (item.getVideo_list().size() > 3) {
                    item.getVideo_list().remove(item.getVideo_list().size() - 1);
                }
                holder.llVideoList.setVisibility(View.VISIBLE);

                // Covers without a video are set INVISIBLE rather than GONE, so they still take up
                // their space in the row.
                if (item.getVideo_list().size() == 1) {
                    holder.one.setVisibility(View.VISIBLE);
                    holder.two.setVisibility(View.INVISIBLE);
                    holder.three.setVisibility(View.INVISIBLE);
                    ImageLoader2.loadImage(context, item.getVideo_list().get(0).getCover_image(), holder.one);
                } else if (item.getVideo_list().size() == 2) {
                    holder.one.setVisibility(View.VISIBLE);
                    holder.two.setVisibility(View.VISIBLE);
                    holder.three.setVisibility(View.INVISIBLE);
                    ImageLoader2.loadImage(context, item.getVideo_list().get(0).getCover_image(), holder.one);
                    ImageLoader2.loadImage(context, item.getVideo_list().get(1).getCover_image(), holder.two);
                } else if (item.getVideo_list().size() == 3) {
                    holder.one.setVisibility(View.VISIBLE);
                    holder.two.setVisibility(View.VISIBLE);
                    holder.three.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(context, item.getVideo_list().get(0).getCover_image(), holder.one);
                    ImageLoader2.loadImage(context, item.getVideo_list().get(1).getCover_image(), holder.two);
                    ImageLoader2.loadImage(context, item.getVideo_list().get(2).getCover_image(), holder.three);
                }
            }

            //头像 邀请码
            ImageLoader2.loadImage(context, item.getAvatar(), holder.icon);
            holder.nickname.setText(item.getNickname());
            holder.inviteCode.setText(context.getString(R.string.search_about_user_invitecode, item
                    .getInvite_code()));

            //按钮
            if (!userId.equals(item.getId())) {
                holder.follow.setVisibility(View.VISIBLE);
                holder.follow.setSelected(item.isHas_follow());
            } else {
                holder.follow.setVisibility(View.GONE);
            }

            // Each bind replaces the previous listeners, so a recycled holder reports the position
            // and model of its latest bind.
            holder.llTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyUserClicked(position);
                }
            });

            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the tapped follow view along with the position, so the caller
                        // gets the exact view to update.
                        listener.onFollowClicked(position, holder.follow);
                    }
                }
            });

            // Covers use fixed indices 0, 1 and 2, matching the list after it was trimmed to
            // three.
            holder.one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyVideoClicked(item.getVideo_list(), 0, position);
                }
            });

            holder.two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyVideoClicked(item.getVideo_list(), 1, position);
                }
            });

            holder.three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyVideoClicked(item.getVideo_list(), 2, position);
                }
            });
        }
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    private void notifyUserClicked(int position) {
        if (listener != null) {
            listener.onUserClicked(position);
        }
    }

    /**
     * Looks up the file id of the chosen video. Any exception, such as an index past the end or a
     * null list, is swallowed, so such a tap does nothing.
     */
    private void notifyVideoClicked(List<VideoItemModel> videos, int index, int user) {
        try {
            if (listener != null) {
                listener.onVideoClicked(videos.get(index).getFile_id(), index, user);
            }
        } catch (Exception e) {
        }
    }

    /**
     * ButterKnife fills the annotated fields in the constructor, so each id must exist in the
     * inflated item_search_about_user row.
     */
    static class SearchAboutUserHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_s_about_top)
        LinearLayout llTop;
        @BindView(R.id.img_s_about_icon)
        ImageView    icon;
        @BindView(R.id.txt_s_about_nickname)
        TextView     nickname;
        @BindView(R.id.txt_s_about_invite_code)
        TextView     inviteCode;
        @BindView(R.id.img_s_about_follow)
        ImageView    follow;

        @BindView(R.id.ll_s_about_video_list)
        LinearLayout llVideoList;
        @BindView(R.id.img_s_about_one)
        ImageView    one;
        @BindView(R.id.img_s_about_two)
        ImageView    two;
        @BindView(R.id.img_s_about_three)
        ImageView    three;

        public SearchAboutUserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Every callback gets the adapter position of the user row. onVideoClicked also gets the
     * video's file id and its index 0 to 2 within that row.
     */
    public interface UserActionListener {
        void onUserClicked(int user);

        void onFollowClicked(int user, ImageView follow);

        void onVideoClicked(String videoId, int index, int user);
    }
}

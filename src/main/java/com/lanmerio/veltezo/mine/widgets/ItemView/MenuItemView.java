/*
 * Abstract row for a settings-style menu. Subclasses map an item of type T to a name, icon,
 * description, colors and an optional right button, and decide what a tap does. The constructor
 * stores the row's position among totalCount rows and calls initView, which calls the abstract
 * hooks; those overrides therefore run before subclass fields are initialized and should rely only
 * on the item. Rows are separated by a top space and a bottom line. Position sets these at build
 * time, and onVisibilityChanged and ItemRefreshEvent later adjust them from the siblings'
 * visibility.
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;

import de.greenrobot.event.EventBus;

/**
 * 菜单样式的itemview
 *
 * 支持添加右侧按钮
 */
public abstract class MenuItemView<T> extends ConstraintLayout {

    protected T item;

    /**
     * Local icon resource used when getIcon is empty; -1 means no local icon.
     */
    protected int iconRes;

    protected int position;

    protected int totalCount;

    protected MenuClickListener clickListener;

    public MenuItemView(Context context, T item, int iconRes, int position, int totalCount) {
        super(context);
        this.item = item;
        this.iconRes = iconRes;
        this.position = position;
        this.totalCount = totalCount;
        initView();
    }

    public MenuItemView(Context context, T item, int iconRes, int position, int totalCount,
                        MenuClickListener clickListener) {
        super(context);
        this.item = item;
        this.iconRes = iconRes;
        this.position = position;
        this.totalCount = totalCount;
        this.clickListener = clickListener;
        initView();
    }

    private void initView() {
        // Inflating with this as the root returns this, so view is the row itself and its click
        // listener below covers the whole row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout
                .menu_mine, this);
        ImageView iconView = (ImageView) view.findViewById(R.id.img_mine_itemview_icon);
        TextView nameView = (TextView) view.findViewById(R.id.tv_mine_itemview);
        TextView descView = (TextView) view.findViewById(R.id.tv_mine_desc);

        FrameLayout rightButtonLayout = (FrameLayout) view.findViewById(R.id.fl_mine_right_button);
        TextView rightButtonText = (TextView) view.findViewById(R.id.tv_mine_right);

        // A remote icon URL takes precedence over iconRes. An exception from setting the resource
        // is printed and the icon stays as in the layout.
        if (TextUtils.isEmpty(getIcon(item))) {
            try {
                if (iconRes != -1) {
                    iconView.setImageResource(iconRes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImageLoader2.loadImage(getContext(), getIcon(item), iconView);
        }

        if (getName(item) != null) {
            nameView.setText(getName(item));
        }
        if (getDesc(item) != null) {
            descView.setText(getDesc(item));
        }

        if (showRightButton(item)) {
            String buttonText = getButtonText(item);
            // An empty button text keeps the layout's default label.
            if (!TextUtils.isEmpty(buttonText)) {
                rightButtonText.setText(buttonText);
            }
            rightButtonLayout.setVisibility(VISIBLE);
        } else {
            rightButtonLayout.setVisibility(GONE);
        }
        // The listener is attached even when the button is hidden. Without a clickListener, as
        // with the shorter constructor, taps on the button do nothing.
        rightButtonLayout.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onRightButtonClick();
            }
        });

        // Colors are parsed with Color.parseColor, for example "#FF3300". An unparsable name color
        // throws before the description color is tried, because both share one catch.
        try {
            if (!(TextUtils.isEmpty(getNameColor(item)))) {
                nameView.setTextColor(Color.parseColor(getNameColor(item)));
            }
            if (!TextUtils.isEmpty(getDescColor(item))) {
                descView.setTextColor(Color.parseColor(getDescColor(item)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The false branches change nothing, so middle rows keep the layout defaults. With
        // totalCount 3, row 0 shows the top space, row 2 hides its bottom line, and row 1 keeps
        // both defaults.
        if (position == 0) {
            showTopSpace(true);
        } else {
            showTopSpace(false);
        }
        if (position == totalCount - 1) {
            hideBottomLine(true);
        } else {
            hideBottomLine(false);
        }

        // Taps are debounced per view id with a 500 ms window before onItemClick runs.
        view.setOnClickListener(v -> {
            if (!ClickUtils.isRepeatClick(v.getId(), 500)) {
                onItemClick(item);
            }
        });
    }

    /**
     * 前一个item隐藏时显示顶部间距
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                int index = parent.indexOfChild(this);
                // getChildAt returns null for index -1, so the first child skips this check.
                View preView = parent.getChildAt(index - 1);
                if (preView != null) {
                    if (preView.getVisibility() == GONE && getVisibility() == VISIBLE) {
                        setSpaceVisible(true);
                    }
                }
            }
        }
    }

    private void hideBottomLine(boolean hide) {
        if (hide) {
            findViewById(R.id.view_line).setVisibility(View.GONE);
        }
    }

    private void showTopSpace(boolean show) {
        if (show) {
            findViewById(R.id.view_mine_space).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置底部横线是否显示
     */
    protected void setLineVisible(boolean isVisible) {
        findViewById(R.id.view_line).setVisibility(isVisible ? View.VISIBLE : GONE);
    }

    /**
     * 设置顶部Space是否显示
     */
    protected void setSpaceVisible(boolean isVisible) {
        findViewById(R.id.view_mine_space).setVisibility(isVisible ? View.VISIBLE : GONE);
    }

    /**
     * EventBus delivers by event class, so every attached MenuItemView of any subclass receives
     * this event and re-checks its neighbours, not only the row that posted it.
     */
    protected void postRefresh() {
        EventBus.getDefault().post(new ItemRefreshEvent());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    protected class ItemRefreshEvent {

    }

    /**
     * 根据相邻item的可见性刷新分割线和顶部间距
     */
    public void onEventMainThread(MenuItemView<T>.ItemRefreshEvent event) {
        // The line shows only when a next sibling exists, is VISIBLE and this row is not in the
        // last position; with no next sibling the line is left as it is. The space shows when the
        // previous sibling is GONE and this row is VISIBLE; otherwise it is hidden, except at
        // position 0. Example: for rows A, B, C with B gone, A hides its line and C shows its
        // space.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            int index = parent.indexOfChild(this);
            View nextView = parent.getChildAt(index + 1);
            boolean hasNext = false;
            if (nextView != null) {
                if (nextView.getVisibility() == View.VISIBLE && position != totalCount - 1) {
                    hasNext = true;
                }
                setLineVisible(hasNext);
            }
            View preView = parent.getChildAt(index - 1);
            if (preView != null) {
                if (preView.getVisibility() == GONE && getVisibility() == VISIBLE) {
                    setSpaceVisible(true);
                } else if (position != 0) {
                    setSpaceVisible(false);
                }
            }
        }
    }

    public interface MenuClickListener {
        void onRightButtonClick();
    }

    /**
     * 获取文案
     */
    abstract String getName(T item);

    /**
     * 获取图标地址
     */
    abstract String getIcon(T item);

    /**
     * 获取描述信息
     */
    abstract String getDesc(T item);

    /**
     * 获取文字颜色
     */
    abstract String getNameColor(T item);

    /**
     * 获取描述颜色
     */
    abstract String getDescColor(T item);

    /**
     * 获取按钮文字
     */
    abstract String getButtonText(T item);

    /**
     * 是否显示右侧按钮
     */
    abstract boolean showRightButton(T item);

    /**
     * 点击事件回调
     */
    abstract void onItemClick(T item);
}

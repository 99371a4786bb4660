/*
 * Builds the bottom navigation bar, turns taps on its tabs into page switches, and shows red dots
 * and a message count on them. Construction inflates and binds the layout, attaches a
 * BottomNavPresenter that scrolls the pages and sends red-point updates back through the
 * RedPointView methods, and then wires the click listeners. setBottomMenu rebuilds the bar from a
 * menu list and records each tab's view in tabViews under its id. Tab clicks meet in onTabChanged,
 * which tracks currentPageId, moves the selected state and underline, and posts a switch event or,
 * on a repeat tap, a double-click event.
 */
package com.lanmerio.veltezo.main.view;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.event.DoubleClickedBottomNavBtn;
import com.lanmerio.veltezo.main.contract.RedPointView;
import com.lanmerio.veltezo.main.contract.ScrollableView;
import com.lanmerio.veltezo.main.presenter.BottomNavPresenter;
import com.lanmerio.veltezo.main.presenter.MainPresenter;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypbasemodule.service.api.AppApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.BottomNavTabSwitchEvent;
import com.lanmerio.ypcommondefinemodule.event.RedPointEvent;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.RedPoint;
import com.lanmerio.ypcommondefinemodule.model.StartModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description 底部栏tab布局
 */

public class BottomNavTabsLayout extends LinearLayout implements RedPointView {


    /**
     * 首页按钮
     */
    @BindView(R.id.bottom_nav_btn_home)
    TextView btnHome;
    /**
     * 我的钱包按钮
     */
    @BindView(R.id.fl_my_cash)
    FrameLayout flMyCash;
    /**
     * 拍同款按钮
     */
    @BindView(R.id.home_tab_btn_take_video)
    ImageView ivTakeVideo;
    /**
     * 底部栏容器
     */
    @BindView(R.id.bottom_container)
    RelativeLayout llBottomContainer;
    /**
     * 底部栏布局容器
     */
    @BindView(R.id.amain_view_bottom)
    LinearLayout llBottomLayout;
    /**
     * 拍同款中间按钮
     */
    @BindView(R.id.ll_take_video)
    LinearLayout llTakeVideo;
    /**
     * 我的按钮
     */
    @BindView(R.id.bottom_nav_btn_person)
    Button btnPerson;
    /**
     * 消息按钮
     */
    @BindView(R.id.bottom_nav_btn_msg)
    TextView btnMsg;
    /**
     * 头部背景横线
     */
    @BindView(R.id.bottom_nav_bar_split)
    View bottomNarBarSplit;
    /**
     * 选中首页按钮下的小横线
     */
    @BindView(R.id.home_bottom_line)
    View homeBottomLine;
    /**
     * 选中消息按钮下的小横线
     */
    @BindView(R.id.message_bottom_line)
    View msgBottomLine;
    /**
     * 选中我的按钮下的小横线
     */
    @BindView(R.id.person_bottom_line)
    View personBottomLine;
    /**
     * 首页tab，点击区域
     */

    @BindView(R.id.fl_bottom_nav_home)
    RelativeLayout flHome;
    /**
     * 我的tab，点击区域
     */
    @BindView(R.id.bottom_nav_rl_person)
    RelativeLayout rlPerson;
    /**
     * 消息tab，点击区域
     */
    @BindView(R.id.fl_bottom_nav_msg)
    RelativeLayout flMsg;
    /**
     * 转圈圈
     */
    @BindView(R.id.amain_text_progress)
    TextView amainTextProgress;
    /**
     * 刷新图标
     */
    @BindView(R.id.amain_img_fail)
    ImageView amainImgFail;
    /**
     * 首页点点
     */
    @BindView(R.id.dot_index_page)
    View dotHome;
    /**
     * 我的界面点点
     */
    @BindView(R.id.amain_view_pdot)
    View dotMy;
    /**
     * 消息界面点点
     */
    @BindView(R.id.amain_view_mdot)
    View dotMsg;
    /**
     * 消息条数点点
     */
    @BindView(R.id.amain_view_mdot_num)
    TextView dotMsgNum;
    /**
     * 任务界面点点
     */
    @BindView(R.id.dot_task)
    View dotTask;
    /**
     * 任务tab
     */
    @BindView(R.id.rl_bottom_nav_task)
    RelativeLayout rlTask;
    /**
     * 任务文本
     */
    @BindView(R.id.bottom_nav_btn_task)
    TextView btnTask;
    /**
     * 任务横线
     */
    @BindView(R.id.task_bottom_line)
    View taskBottomLine;

    private Unbinder unbinder;
    private View bottomNavView;
    /**
     * Set through setPresenter and used only for showLoading in setSelectedByUser; while it is
     * null that call is skipped.
     */
    private MainPresenter listener;
    /**
     * Holds the BottomNavPresenter created in initPresenter; it receives scroll requests on tab
     * changes and reset on the take-video tap.
     */
    private ScrollableView presenter;
    /**
     * Static, so every instance shares it. It records how the last tab switch was made: it is set
     * to true only by the person tab and to false by the other tabs.
     */
    public static boolean sSelectedByUser = false;
    /**
     * Set by setRedPointDot; while it is true, updateMessageDot ignores events whose
     * isNeedLoadItem is true.
     */
    private boolean msgDotLocked = false;
    /**
     * Starts at -1 so the first onTabChanged call treats any tab id as a change.
     */
    private int currentPageId = -1;
    private int maxMessageBadge;
    /**
     * Maps a tab id to the view whose selected state is toggled and which performTabClick clicks.
     * It is filled by setBottomMenu and resetBottomLayout and is never cleared, so ids from an
     * earlier menu stay in it.
     */
    private Map<Integer, View> tabViews = new HashMap<>();
    /**
     * Set by selectTab or by a repeat tap on the current tab. Only the home listeners read and
     * reset it: when it is true they skip setSelectedByUser(false).
     */
    private boolean ignoreTabClick = false;
    /**
     * Static; recomputed by setBottomMenu from whether the task area ended up inside the bar.
     */
    public static boolean sTaskTabShown = false;

    public static boolean isTaskTabShown() {
        return sTaskTabShown;
    }

    public void setPresenter(MainPresenter listener) {
        this.listener = listener;
    }

    public BottomNavTabsLayout(Context context) {
        super(context);
        initLayout();
    }

    public BottomNavTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Passing true makes the home listener leave sSelectedByUser and the loading state unchanged.
     * Other tabs do not reset the flag, so it stays set until the next home click.
     */
    public void selectTab(int position, boolean ignoreClick) {
        this.ignoreTabClick = ignoreClick;
        performTabClick(position);
    }

    /**
     * 代码触发点击事件
     *
     * @param tabPosition
     */
    public void performTabClick(int tabPosition) {
        // Ids missing from tabViews, such as tabs absent from the current menu, are ignored.
        if (tabViews.get(tabPosition) != null) {

            switch (tabPosition) {
                // For ids 1, 7 and 10 the label is clicked rather than the stored area; both carry
                // the same listener. Id 3 falls to the default and clicks btnPerson, the view
                // stored for it.
                case 1:
                    btnHome.performClick();
                    break;
                case 7:
                    btnMsg.performClick();
                    break;
                case 10:
                    btnTask.performClick();
                    break;
                default:
                    tabViews.get(tabPosition).performClick();
                    break;

            }

        }
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // The order matters: the view is added before binding so the ids can be found, and binding
        // must finish before the presenter and listeners touch the bound views.
        bottomNavView = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_nav_tabs_layout, null);
        addView(bottomNavView);
        unbinder = ButterKnife.bind(this);
        initPresenter();
        setupClickListeners();
        clearRedPoint();
    }

    private void initPresenter() {
        BottomNavPresenter scrollablePresenter = new BottomNavPresenter();
        // init runs before attachView hands this view to the presenter.
        scrollablePresenter.init();
        presenter = scrollablePresenter;
        scrollablePresenter.attachView(this);
    }

    /**
     * Rebuilds the bar with only the home and person tabs. Existing children are removed first
     * because a view that already has a parent cannot be added again.
     */
    public void resetBottomLayout() {
        if (llBottomLayout != null) {
            if (llBottomContainer != null) {
                llBottomContainer.removeAllViews();
            }
            llBottomLayout.removeAllViews();

            llBottomLayout.addView(flHome); // 首页
            llBottomLayout.addView(rlPerson); // 我的

            llBottomContainer.addView(bottomNarBarSplit);
            llBottomContainer.addView(llBottomLayout);
            // Added last so the count badge is drawn above the bar.
            llBottomContainer.addView(dotMsgNum);
        }
        // Only ids 1 and 3 are written here; entries for other ids stay in the map.
        if (tabViews != null) {
            tabViews.put(1, btnHome);
            tabViews.put(3, btnPerson);
        }
        updateMsgBadgePosition();
    }

    public int getCurrentPageId() {
        return currentPageId;
    }

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        AppConfigManager appConfig = AppUtils.getAppConfig();
        // The task dot starts visible when the app config enables tab 10.
        if (appConfig != null && appConfig.isTabEnabled(10)) {
            setUnreadVisible(true);
        }
        if (btnHome != null) {
            btnHome.setOnClickListener(view -> {
                switchTab(1);

                // A user tap leaves ignoreTabClick false and marks the switch as not made by the
                // user. A tap triggered through selectTab(…, true) skips that. The flag is reset
                // either way.
                if (!ignoreTabClick) {
                    setSelectedByUser(false);
                }
                ignoreTabClick = false;
            });
        }
        if (flHome != null) {
            flHome.setOnClickListener(view -> {
                switchTab(1);

                if (!ignoreTabClick) {
                    setSelectedByUser(false);
                }
                ignoreTabClick = false;
            });
        }
        if (btnPerson != null) {
            btnPerson.setOnClickListener(view -> {
                // The click is reported before the login check, so a tap is counted even when
                // checkLogin fails and the tab does not change.
                reportTabClick(3);
                if (ActivityUtils.checkLogin(getContext(), 1)) {
                    onTabChanged(currentPageId, 3);
                    setSelectedByUser(true);
                }
            });
        }
        if (rlPerson != null) {
            rlPerson.setOnClickListener(view -> {
                reportTabClick(3);
                if (ActivityUtils.checkLogin(getContext(), 1)) {
                    onTabChanged(currentPageId, 3);
                    // Unlike btnPerson, this area also hides the failure icon and progress text.
                    setProgressVisible(false);
                    setSelectedByUser(true);
                }
            });
        }
        if (llTakeVideo != null) {
            // The take-video tap does not go through onTabChanged, so currentPageId and the
            // selection stay as they were; it only resets the presenter and reports the tap.
            llTakeVideo.setOnClickListener(view -> {

                if (presenter != null) {
                    presenter.reset();
                }
                reportTabClick(2);
                setSelectedByUser(false);
            });
        }

        if (btnMsg != null) {
            btnMsg.setOnClickListener(view -> {
                reportTabClick(7);
                if (ActivityUtils.checkLogin(getContext(), 14)) {
                    onTabChanged(currentPageId, 7);
                    setSelectedByUser(false);
                }
            });
        }
        if (flMsg != null) {
            flMsg.setOnClickListener(view -> {
                reportTabClick(7);
                if (ActivityUtils.checkLogin(getContext(), 14)) {
                    onTabChanged(currentPageId, 7);
                    setSelectedByUser(false);
                }
            });
        }

        if (btnTask != null) {
            btnTask.setOnClickListener(view -> {
                onTaskClicked();
            });
        }
        if (rlTask != null) {
            rlTask.setOnClickListener(view -> {
                onTaskClicked();
            });
        }
    }

    private void onTaskClicked() {
        // The report, the cleared task dot and sendToken all happen before the login check, so
        // they run even when the user is not logged in.
        reportTabClick(10);
        setUnreadVisible(false);
        AppApi.sendToken();
        if (ActivityUtils.checkLogin(getContext(), 15)) {
            onTabChanged(currentPageId, 10);
            setSelectedByUser(false);
        }
    }

    /**
     * 切换tab的时候记录是否是user
     *
     * @param isUser
     */
    private void setSelectedByUser(boolean isUser) {
        // Static, so it is shared by every instance and is overwritten by the latest switch.
        sSelectedByUser = isUser;
        if (listener != null) {
            listener.showLoading(isUser);
        }
    }

    /**
     * 切换tab
     *
     * @param tabId
     */
    private void switchTab(int tabId) {
        // Home needs no login, so the tab changes first and the click is reported afterwards.
        onTabChanged(currentPageId, tabId);
        reportTabClick(tabId);
    }

    @Override
    public void onRedPointEvent(RedPointEvent pointEvent, boolean isNeedLoadItem) {
        if (pointEvent != null && pointEvent.getRedPoint() != null) {
            // 更新少数模块的状态
            RedPoint redPoint = pointEvent.getRedPoint();
            // The task dot follows the event only for logged-in users, while the home dot follows
            // it always. The message dot is updated only when push is enabled.
            boolean isLogin = WechatLoginHelper.isLoggedIn();
            if (isLogin) {
                setUnreadVisible(redPoint.getTaskPage());
            }
            setDotVisible(dotHome, redPoint.getIndexPage());
            AppConfigManager appConfig = AppUtils.getAppConfig();
            if (appConfig != null && appConfig.isPushEnabled()) {
                updateMessageDot(redPoint, isNeedLoadItem);
            }
            // isShown needs the view and all its ancestors to be visible, so the person dot is
            // updated only when neither the failure icon nor the progress text is on screen.
            if ((amainImgFail == null || !amainImgFail.isShown()) && (amainTextProgress == null || !amainTextProgress.isShown())) {
                setDotVisible(dotMy, redPoint.getMyPage());
            }
        }
    }

    private void updateMessageDot(RedPoint redPoint, boolean isNeedLoadItem) {
        // The update is skipped only when the dot is locked and the event asks for items to load.
        if (!msgDotLocked || !isNeedLoadItem) {
            int messagePageNum = redPoint.getMessagePageNum();
            // With a count of 0 or less, the number badge is hidden and the plain dot follows
            // getMessagePage. Otherwise the badge shows the count.
            if (messagePageNum <= 0) {
                setDotVisible(dotMsgNum, false);
                setDotVisible(dotMsg, redPoint.getMessagePage());
            } else {
                setDotVisible(dotMsgNum, true);
                if (dotMsgNum != null) {
                    String sNum = String.valueOf(messagePageNum);
                    maxMessageBadge = 999;
                    // Counts above 999 show the more_then_999 string instead: 999 shows "999", and
                    // 1000 shows that string.
                    if (messagePageNum > maxMessageBadge) {
                        sNum = getContext().getString(R.string.more_then_999);
                    }
                    updateMsgBadgePosition();
                    dotMsgNum.setText(sNum);
                }
            }
        }
    }

    @Override
    public void setRedPointDot(boolean isLock) {
        msgDotLocked = isLock;
    }

    /**
     * 显示或隐藏 红点
     *
     * @param view 显示或隐藏的控件
     * @param b    是否显示 true显示 false不显示
     */
    private void setDotVisible(View view, boolean b) {
        if (view != null) {
            // Only views currently inside the bar container are changed. Dots for tabs left out of
            // the menu keep their previous visibility.
            if (llBottomContainer.findViewById(view.getId()) == null) {//控件不在底部栏中时不处理
                return;
            }
            if (b) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void setRedPointCount(int count) {
        if (llBottomLayout != null) {
            // The count is passed in as a background resource id. In dark style the bar is always
            // black and the value is ignored.
            if (DensityUtils2.isDarkStyle(getContext())) {
                llBottomLayout.setBackgroundResource(R.color.black);
            } else {
                llBottomLayout.setBackgroundResource(count);
            }

        }
    }

    @Override
    public void setRedPointVisible(boolean visible) {
        if (bottomNarBarSplit != null) {
            // Dark style always shows the split line. Otherwise it follows the value passed in.
            if (DensityUtils2.isDarkStyle(getContext())) {
                bottomNarBarSplit.setVisibility(VISIBLE);
            } else {
                bottomNarBarSplit.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 设置底部栏按钮和红点
     *
     * @param bottomMenu 菜单项集合
     */
    public void setBottomMenu(List<MenuConfig.MenuConfigInnerItem> bottomMenu) {
        // The bar is rebuilt only when the list and both containers exist. Tabs are added in list
        // order, and ids other than 1, 2, 3, 7 and 10 are skipped. A non-empty name replaces the
        // tab's label. Each id must appear only once, because adding a view that already has a
        // parent throws IllegalStateException.
        if (bottomMenu != null && llBottomLayout != null && llBottomContainer != null) {
            llBottomContainer.removeAllViews();
            llBottomLayout.removeAllViews();

            for (int i = 0; i < bottomMenu.size(); i++) {
                View tabView = null;
                switch (bottomMenu.get(i).id) {
                    case 1:
                        tabView = flHome;
                        if (btnHome != null && !TextUtils.isEmpty(bottomMenu.get(i).name)) {
                            btnHome.setText(bottomMenu.get(i).name);
                        }
                        break;
                    case 3:
                        tabView = rlPerson;
                        if (btnPerson != null && !TextUtils.isEmpty(bottomMenu.get(i).name)) {
                            btnPerson.setText(bottomMenu.get(i).name);
                        }
                        break;
                    case 2:
                        tabView = llTakeVideo;
                        break;
                    case 7:
                        tabView = flMsg;
                        if (btnMsg != null && !TextUtils.isEmpty(bottomMenu.get(i).name)) {
                            btnMsg.setText(bottomMenu.get(i).name);
                        }
                        break;
                    case 10:
                        tabView = rlTask;
                        if (btnTask != null && !TextUtils.isEmpty(bottomMenu.get(i).name)) {
                            btnTask.setText(bottomMenu.get(i).name);
                        }
                        break;
                }
                if (tabView != null) {
                    // For the person tab the button is stored instead of the area, so selection
                    // and performTabClick act on btnPerson, and the area's visibility is left
                    // unchanged.
                    if (bottomMenu.get(i).id == 3) {
                        tabViews.put(bottomMenu.get(i).id, btnPerson);
                    } else {
                        tabView.setVisibility(VISIBLE);
                        tabViews.put(bottomMenu.get(i).id, tabView);
                    }
                    if (tabView != null) {
                        llBottomLayout.addView(tabView);
                    }
                }
            }

            llBottomContainer.addView(bottomNarBarSplit);
            llBottomContainer.addView(llBottomLayout);
            // Worked out after the loop, so it is true only when the menu contained id 10.
            if (rlTask != null && rlTask.getParent() == llBottomLayout) {
                sTaskTabShown = true;
            } else {
                sTaskTabShown = false;
            }
            AppConfigManager appConfig = AppUtils.getAppConfig();
            if (appConfig != null && appConfig.isPushEnabled()) {
                // The message badge is added only when push is enabled, after the bar so it is
                // drawn on top.
                llBottomContainer.addView(dotMsgNum);
                updateMsgBadgePosition();
            }
        }

        // This runs even when the rebuild above was skipped, so the list is stored into the saved
        // start model's menu config, even when it is null.
        StartModel startModel = ActivityUtils.getStartModel();
        if (startModel != null) {
            MenuConfig menuConfig = startModel.menuConfig;
            if (menuConfig != null) {
                menuConfig.bottom = bottomMenu;
            }
            ActivityUtils.saveStartModel(startModel);
        }
    }

    private void updateMsgBadgePosition() {
        if (flMsg == null || dotMsgNum == null) {
            return;
        }
        // Posted so it runs after layout, when positions are known. Zero coordinates or width mean
        // the views are not laid out yet, and the margin is left unchanged.
        flMsg.post(() -> {
            float x = flMsg.getX();
            AppLogger.debug("test btnmsg", "flMsg.getX() = " + x + " flMsg.getY() = " + flMsg.getY() + " flMsg.getWidth() = " + flMsg.getWidth() + " flMsg.getHeight() = " + flMsg.getHeight());
            if (x != 0 && btnMsg.getX() != 0 && btnMsg.getWidth() != 0) {
                ViewGroup.MarginLayoutParams vl = (MarginLayoutParams) dotMsgNum.getLayoutParams();
                // The badge's left edge sits 6dp inside the right edge of the message label. For
                // example, with area x 300, label x 20, label width 40 and 18px for 6dp, the
                // margin is 342.
                vl.leftMargin = (int) ((x + btnMsg.getX() + btnMsg.getWidth() - DensityUtils2.dp2px(6)));
            }
        });
    }

    @Override
    public void clearRedPoint() {
        // The cash entry is shown only for a logged-in user whose stored cash info is empty.
        boolean isLogin = AppUtils.isLogin(YPApp.getAppContext2());
        if (isLogin && TextUtils.isEmpty(AppUtils.getCashInfo(YPApp.getAppContext2()))) {
            flMyCash.setVisibility(VISIBLE);
        } else {
            flMyCash.setVisibility(GONE);
        }
    }

    //当tab的位置改变时，就需要改变button的选中状态,tabPosition表示待显示的fragment的位置，currentPosition表示当前显示的fragment的位置
    private void switchTabSelection(int currentPosition, int tabPosition) {
        // The old tab is deselected only when it differs from the new one, so a repeat tap keeps
        // its selection.
        if (tabViews.get(currentPosition) != null && currentPosition != tabPosition) {
            tabViews.get(currentPosition).setSelected(false);
        }
        if (tabViews.get(tabPosition) != null) {
            tabViews.get(tabPosition).setSelected(true);
        }
        updateBottomLines(tabPosition);
    }

    //tab改变时，就需要将fragment进行切换
    private void onTabChanged(int currentPosition, int position) {
        //tab被点击时，把翻页布局切换到对应fragment的位置；重复点击当前tab时发送双击事件
        if (currentPosition != position) {
            // currentPageId is updated before switchTabSelection and scrollToPosition, which are
            // given both the old and the new id.
            currentPageId = position;
            switchTabSelection(currentPosition, currentPageId);
            if (presenter != null) {
                presenter.scrollToPosition(currentPosition, currentPageId);
            }
            EventBus.getDefault().post(new BottomNavTabSwitchEvent(currentPosition, position));
        } else {
            // A repeat tap sets ignoreTabClick, and the double-click event is posted unless
            // ClickUtils.isFastDoubleClick reports a second tap within 500 ms. In that case the
            // method returns before onTabSwitched.
            ignoreTabClick = true;
            if (ClickUtils.isFastDoubleClick(currentPosition, 500L)) {
                return;
            }
            EventBus.getDefault().post(new DoubleClickedBottomNavBtn(position));

        }
        // The registry is cast to Application, so it must be one, or a ClassCastException is
        // thrown.
        DensityUtils2.onTabSwitched(ManagerHolder.getRegistry().getTopActivity(), (Application) ManagerHolder.getRegistry());

    }

    private void setProgressVisible(boolean visible) {
        if (amainImgFail != null) {
            amainImgFail.setVisibility(visible ? VISIBLE : GONE);
        }
        if (amainTextProgress != null) {
            amainTextProgress.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 获取默认选中的tab id
     *
     * @param bottomMenu
     * @return
     */
    public int getDefaultTabId(List<MenuConfig.MenuConfigInnerItem> bottomMenu) {
        // A logged-out user always starts on tab 1; a null UserManager is handled like a logged-in
        // one. Otherwise the first item with selected 1 wins, and the first item in the list is
        // used as a fallback. For a menu of 3, 7 (selected) and 1 the result is 7; with nothing
        // selected it is 3. A null or empty list gives 1.
        int defaultTabId = 1;
        if (bottomMenu != null && !bottomMenu.isEmpty()) {
            UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
            if (userManager != null && !userManager.isLoggedIn()) {
                defaultTabId = 1;
            } else {
                defaultTabId = -1;
                for (int i = 0; i < bottomMenu.size(); i++) {
                    if (bottomMenu.get(i).selected == 1) {
                        defaultTabId = bottomMenu.get(i).id;
                        break;
                    }
                }
                if (defaultTabId == -1) {
                    defaultTabId = bottomMenu.get(0).id;
                }
            }
        } else {
            defaultTabId = 1;
        }

        return defaultTabId;
    }

    private void updateBottomLines(int position) {
        // Only the underline that matches the id is shown. For id 2 or any unknown id, all of them
        // are hidden.
        if (homeBottomLine != null) {
            homeBottomLine.setVisibility(position == 1 ? VISIBLE : GONE);
        }
        if (msgBottomLine != null) {
            msgBottomLine.setVisibility(position == 7 ? VISIBLE : GONE);
        }
        if (personBottomLine != null) {
            personBottomLine.setVisibility(position == 3 ? VISIBLE : GONE);
        }
        if (taskBottomLine != null) {
            taskBottomLine.setVisibility(position == 10 ? VISIBLE : GONE);
        }
    }

    /**
     * 上报底部栏点击事件
     *
     * @param tabPosition 点击的tab position
     */
    private void reportTabClick(int tabPosition) {
        // Sent right away with the fixed code "18" and the tab id as a string.
        new ReportCmd134("18", tabPosition + "").reportImmediatelly();
    }


    /**
     * 设置任务未读界面点点是否显示
     *
     * @param isVisible 显示
     */
    @Override
    public void setUnreadVisible(boolean isVisible) {
        // setDotVisible also skips the update when the task dot is not inside the bar.
        if (dotTask != null) {
            setDotVisible(dotTask, isVisible);
        }
    }

    /**
     * Exposes the person and task tab areas; the task area is returned even when it is not in the
     * current bar.
     */
    public RelativeLayout getMeItemArea() {
        return rlPerson;
    }

    public RelativeLayout getTaskItemArea() {
        return rlTask;
    }

}

/*
 * Shows the home screen: a pager of feed tabs under a SmartTabLayout strip, with message-box and
 * search entries. setupTabs builds the tab set from whether AppInfoUtil holds a token. With no
 * token there is only 发现, with the logo shown and the strip hidden; otherwise there are 关注 then
 * 发现, with the strip shown and 发现 selected. A PageChangeListener keeps currentPage in step with
 * the pager, and refresh uses it to find the visible tab fragment through the adapter's weak
 * cache. EventBus delivers LogoutEvent, which rebuilds the tabs, and NewFollowVideoEvent, which
 * toggles the follow dot.
 */
package com.lanmerio.veltezo.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.NewFollowVideoEvent;
import com.lanmerio.veltezo.view.activity.PushHistoryActivity;
import com.lanmerio.veltezo.view.activity.SearchActivity;
import com.lanmerio.veltezo.view.fragment.listener.RefreshListener;
import com.lanmerio.veltezo.widgets.MainTabViewPager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class HomeFragment extends BaseFragment implements RefreshListener {
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.fhome_img_msg_box)
    ImageView fhomeImgMsgBox;
    @BindView(R.id.fhome_ll_msg_box)
    LinearLayout fhomeLlMsgBox;
    @BindView(R.id.fhome_view_activity_dot)
    View fhomeViewActivityDot;

    @BindView(R.id.fhome_smarttab)
    SmartTabLayout fhomeSmarttab;
    @BindView(R.id.fhome_img_search)
    ImageView fhomeImgSearch;
    @BindView(R.id.fhome_ll_search)
    LinearLayout fhomeLlSearch;
    @BindView(R.id.fhome_rl)
    RelativeLayout fhomeRl;
    @BindView(R.id.fhome_view_follow_dot)
    View followDot;

    @BindView(R.id.fhome_viewPager)
    MainTabViewPager fhomeViewPager;

    @BindView(R.id.fhome_img_logo)
    ImageView fhomeImgLogo;
    @BindView(R.id.fhome_rl_smarttab)
    RelativeLayout fhomeRlSmarttab;

    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab: reset to 0 whenever tabs are rebuilt and updated by
     * PageChangeListener; refresh maps it to a fragment type.
     */
    private int currentPage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, longer than the view's life, so the event
        // handlers can run while bound views are null and must check for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are ignored; the
        // lint check for this is suppressed above.
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        initHeader();
        initDefaults();
        // Attached before loadTabs so the selection setupTabs makes already passes through the
        // listener into currentPage.
        setupPageListener();
        loadTabs();
        return view;
    }

    private void initHeader() {
    }

    public void setActivityDotVisible(boolean visible) {
        // The field is null until onCreateView binds it and again after onDestroyView unbinds it,
        // so calls outside that window do nothing.
        if (fhomeViewActivityDot != null) {
            fhomeViewActivityDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadTabs() {
        setupTabs();
    }

    public void onEventMainThread(LogoutEvent event) {
        // The pager serves as the sign that the view is bound; setupTabs rereads the token, so if
        // it is now empty only the 发现 tab remains.
        if (fhomeViewPager != null) {
            setupTabs();
        }
    }

    public void onEventMainThread(NewFollowVideoEvent event) {
        if (followDot == null) {
            return;
        }
        // true shows the dot; false hides it with GONE, so it also takes no layout space.
        if (event.isShown()) {
            followDot.setVisibility(View.VISIBLE);
        } else {
            followDot.setVisibility(View.GONE);
        }
    }


    private void setupTabs() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        // A null or empty token takes the single-tab branch.
        if (TextUtils.isEmpty(AppInfoUtil.getToken(getContext()))) {
            creator.add("发现", FindFragment.class);
            fhomeImgLogo.setVisibility(View.VISIBLE);
            fhomeRlSmarttab.setVisibility(View.GONE);
        } else {
            creator.add("关注", AttentionFragment.class)
                    .add("发现", FindFragment.class);
            fhomeImgLogo.setVisibility(View.GONE);
            fhomeRlSmarttab.setVisibility(View.VISIBLE);
        }

        // A new adapter is made on every rebuild; because item ids come from titles, an existing
        // 发现 fragment still held by the manager is found again even though it moves from position
        // 0 to position 1 once a token appears.
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), creator.create());
        fhomeViewPager.setAdapter(pagerAdapter);
        // Reset because the old index may not exist in the new tab set; with one tab, 0 is the
        // only valid page.
        currentPage = 0;
        fhomeSmarttab.setViewPager(fhomeViewPager);
        //app首页登陆后直接跳转到发现
        if (!TextUtils.isEmpty(AppInfoUtil.getToken(getContext()))) {
            fhomeViewPager.setCurrentItem(1);
        }
    }

    private Fragment getCurrentFragment() {
        return getFragmentAt(currentPage);
    }

    /**
     * Returns a fragment only when position is in range and that fragment is currently added;
     * otherwise null, including before any adapter exists.
     */
    private Fragment getFragmentAt(int position) {
        Fragment fragment = null;
        if (pagerAdapter != null && position >= 0 && position < pagerAdapter.getCount()) {
            // The weak cache holds fragments the pager instantiated and has not yet destroyed.
            fragment = pagerAdapter.getCachedFragment(position);
            if (fragment == null && currentPage < pagerAdapter.getCount()) {
                fragment = pagerAdapter.getItem(position);
            }
            if (fragment != null && fragment.isAdded()) {
                return fragment;
            }
            fragment = null;
        }
        return fragment;
    }


    private void setupPageListener() {
        PageChangeListener pageListener = new PageChangeListener();
        fhomeViewPager.addOnPageChangeListener(pageListener);
        fhomeSmarttab.setOnPageChangeListener(pageListener);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only the selected index is tracked; the scroll callbacks are left empty.
            currentPage = i;
        }
    }


    class TabPagerAdapter extends FragmentPagerAdapter {
        private final FragmentPagerItems items;
        /**
         * Weak references keyed by position, so this cache never keeps a fragment alive after the
         * fragment manager lets it go.
         */
        private final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

        public TabPagerAdapter(FragmentManager fm, FragmentPagerItems items) {
            super(fm);
            this.items = items;
            // Sized to the tab count, the range of positions it will hold.
            this.fragmentRefs = new SparseArrayCompat<WeakReference<Fragment>>(items.size());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Keyed by tab title, so a rebuilt tab set does not reattach a page of another kind.
            return getTabItem(position).getTitle().toString().hashCode();
        }

        @Override
        public Fragment getItem(int position) {
            FragmentPagerItem tabItem = getTabItem(position);
            // Creates a new fragment of the tab's class; FragmentPagerAdapter's instantiateItem
            // calls it when no fragment with this item's tag exists yet.
            return tabItem.instantiate(items.getContext(), position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment found under this item's tag or a new one from getItem;
            // either way it is recorded for getCachedFragment.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof Fragment) {
                fragmentRefs.put(position, new WeakReference<Fragment>((Fragment) fragment));
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropped from the cache before the fragment is detached, so getCachedFragment stops
            // returning it.
            fragmentRefs.remove(position);
            super.destroyItem(container, position, object);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return getTabItem(position).getTitle();
        }

        @Override
        public float getPageWidth(int position) {
            // Returns the base value, one full page width.
            return super.getPageWidth(position);
        }

        public Fragment getCachedFragment(int position) {
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            // Null when the position was never instantiated, has been destroyed, or its fragment
            // was collected.
            return ref != null ? ref.get() : null;
        }

        protected FragmentPagerItem getTabItem(int position) {
            return this.items.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the pager
            // instantiates each of them again.
            return POSITION_NONE;
        }
    }

    private void initDefaults() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is why the event handlers and setActivityDotVisible test
        // for null.
        unbinder.unbind();
    }


    @OnClick({R.id.fhome_img_msg_box, R.id.fhome_ll_msg_box, R.id.fhome_ll_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fhome_ll_msg_box:
            case R.id.fhome_img_msg_box:
                // Both message-box views share this branch. The activity dot is hidden and the
                // current time is saved in whole seconds (12,345,678 ms becomes "12345"). Then
                // PushHistoryActivity opens.
                if (fhomeViewActivityDot != null) {
                    fhomeViewActivityDot.setVisibility(View.GONE);
                }
                PreferenceUtil.put(getContext(), "key_last_everyday_goodtime", String.valueOf(System.currentTimeMillis() / 1000));
                openActivity(PushHistoryActivity.class);
                break;
            case R.id.fhome_ll_search:
                openActivity(SearchActivity.class);
                break;

        }
    }


    @Override
    public void refresh() {
        // Null when the current page's fragment is not cached or not added, in which case nothing
        // is refreshed.
        Fragment fragment = getCurrentFragment();
        if (null != fragment) {
            // The casts follow the order setupTabs uses: with a token, page 0 is AttentionFragment
            // and page 1 is FindFragment; without one, the only page is FindFragment.
            if (!TextUtils.isEmpty(AppInfoUtil.getToken(getContext()))) {
                if (currentPage == 0) {
                    AttentionFragment mAttentionFragment = (AttentionFragment) fragment;
                    mAttentionFragment.refresh();
                } else {
                    FindFragment mFindFragment = (FindFragment) fragment;
                    mFindFragment.refresh();
                }
            } else {
                FindFragment mFindFragment = (FindFragment) fragment;
                mFindFragment.refresh();
            }
        }
    }

    /**
     * Empty body, so resetState has no effect here.
     */
    @Override
    public void resetState() {

    }
}

/*
 * Feeds a ViewPager one ChannelFragment per channel, passing the channel id as key_channel_id and
 * using the channel name as the page title. The channel list is copied at construction and not
 * changed afterwards.
 */
package com.lanmerio.veltezo.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanmerio.veltezo.main.fragment.ChannelFragment;
import com.lanmerio.ypcommondefinemodule.model.ChannelListItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道tab的页面：每个频道一个ChannelFragment（参数key_channel_id）。
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds a copy, so later changes to the caller's list do not change the page count or ids.
     */
    private List<ChannelListItemModel> channels = new ArrayList<>();

    public ChannelPagerAdapter(FragmentManager fm, List<ChannelListItemModel> channels) {
        super(fm);
        if (channels != null) {
            this.channels.addAll(channels);
        }
    }

    public int getTabId(int position) {
        return channels.get(position).getId();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on every call. As a FragmentStatePagerAdapter, it may destroy pages away
        // from the current one and restore their saved state into a new instance.
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_channel_id", getTabId(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }
}

package com.lanmerio.veltezo.view.fragment.base;

import com.lanmerio.veltezo.main.contract.Refreshable;
import com.lanmerio.veltezo.view.fragment.BaseFragment;

/**
 * A tab fragment that reloads its content when the host asks, e.g. on a second tap of its tab.
 */
public abstract class RefreshableFragment extends BaseFragment implements Refreshable {
}

/*
 * Base fragment that merges three flags (resumed, user-visible hint and hidden) into one
 * visibility value. It reports that value, with a page id, to the page-display manager, and posts
 * a FragmentBaseEvent on the default EventBus at each lifecycle step. It also keeps subclass state
 * across view recreation. onSaveExtras fills a Bundle that is stored in the arguments under
 * "field_extras" when state is saved or the view is destroyed. onActivityCreated hands it back
 * through onRestoreExtras and calls lazyLoad only when nothing was restored.
 */
package com.lanmerio.veltezo.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerio.veltezo.business.global.manager.PageVisibilityManager;
import com.lanmerio.veltezo.main.fragment.HomeTabFragment;
import com.lanmerio.ypbasemodule.receiver.VisibilityReceiver;
import com.lanmerio.ypcommondefinemodule.config.IdListProvider;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.FragmentState;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.fragment.FragmentBaseEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 封装Fragment生命周期
 *
 */
public abstract class BaseLifecycleFragment extends Fragment implements VisibilityReceiver.VisibilityListener{
    /**
     * Last bundle built by createExtras or read back from the arguments; null until one of those
     * runs.
     */
    Bundle fieldExtras;
    VisibilityReceiver receiver;
    private boolean initialized=true;
    private boolean userVisible=true; //当前tab
    private boolean hidden=false; //上层fragment是否在可见
    private boolean resumed=false;  //生命周期

    protected abstract int getPageId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored bundle means the fragment is returning with saved data, so lazyLoad is
        // skipped. A first creation, or a fragment without arguments, gets lazyLoad.
        if (!restoreExtras()) {
            //没有可恢复的数据时
            lazyLoad();
        }

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnActivityCreated));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        // Before onResume the fragment cannot count as visible, so the manager is told only while
        // resumed; onResume reports the combined state itself later.
        if(resumed){
            checkVisible("setUserVisibleHint");
        }

        // These hooks fire on every hint change, whether resumed or not.
        if(getUserVisibleHint()){
            onUserVisible();
        }else{
            onUserInvisible();
        }
    }

    /**
     * 当前fragment可见状态
     */
    private void checkVisible(String from) {
        int pageId = getPageId();
        // Visible only when all three hold. For example, resumed and user-visible but hidden gives
        // false.
        boolean isVisible = resumed && userVisible && !hidden;
        // This page's own visibility sets the global enabled flag, which the checks below then
        // read.
        if(pageId == 56){
            PageVisibilityManager.enabled = isVisible;
        }

        List idList = Arrays.asList(IdListProvider.baseIds);

        // While the flag is off, any page whose id is in the base id list is reported as not
        // visible.
        if(!PageVisibilityManager.enabled && idList.contains(pageId)){
            isVisible = false;
        }

        int extra = pageId;
        // With the flag on, a HomeTabFragment reports its current inner page id instead of its
        // own, unless that id is -1.
        if(PageVisibilityManager.enabled && this instanceof HomeTabFragment){
            int newExtra = ((HomeTabFragment) this).getCurrentPageId();
            if(newExtra != -1){
                extra = newExtra;
            }
        }
        AppLogger.warn("checkFragmentVisible", "pageId = " + getPageId() + " isVisible = " + isVisible + " from = " + from + "[" + "onResume = " + resumed + " isVisibleToUser = " + userVisible + " hidden = " + hidden + "]");
        notifyPageVisible(isVisible,extra);
    }


    private void notifyPageVisible(boolean isVisible,int extra) {
        DisplayManager manager = (DisplayManager)ManagerHolder.getManager(ManagerType.kMTPageManager);
        // The middle argument is always false here; the page id is passed as extra.
        manager.setDisplayMode(extra, false, isVisible);
    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    protected void lazyLoad() {

    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Extras are also written into the arguments, so they are available from there when the
        // fragment is recreated.
        saveExtras();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnAttach));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnCreate));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.KFSOnCreateView));
        return rootView;
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
        //在fragment销毁的时候存储extras
        saveExtras();
        if(receiver!=null){
            getContext().unregisterReceiver(receiver);
        }

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnDestroyView));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnDestroy));
    }

    @Override
    public void onStart() {
        super.onStart();

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnStart));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //固定代码段
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnDetach));
    }

    /**
     * 保存数据
     */
    private void saveExtras() {
        // Only a fragment with a view builds fresh extras. Without one, the last bundle is written
        // again, so state captured in onDestroyView survives a later onSaveInstanceState.
        if (getView() != null) {
            fieldExtras = createExtras();
        }
        if (fieldExtras != null) {
            Bundle arguments = getArguments();
            // A fragment created without arguments keeps no extras, and restoreExtras then finds
            // nothing.
            if (arguments != null) {
                arguments.putBundle("field_extras", fieldExtras);
            }
        }
    }

    /**
     * 恢复数据
     */
    private boolean restoreExtras() {
        boolean restored = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key must match the one saveExtras writes.
            fieldExtras = arguments.getBundle("field_extras");
            if (fieldExtras != null) {
                applyExtras();
                restored = true;
            }
        }
        return restored;
    }

    /**
     * 恢复的数据应用
     */
    private void applyExtras() {
        if (fieldExtras != null)
            onRestoreExtras(fieldExtras);
    }

    /**
     * 这里具体实现由子类实现 数据的恢复
     */
    protected void onRestoreExtras(Bundle map) {
    }

    private Bundle createExtras() {
        Bundle bundle = new Bundle();
        onSaveExtras(bundle);
        return bundle;
    }

    /**
     * 这里具体实现由子类实现 数据的保存
     */
    protected void onSaveExtras(Bundle map) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before checkVisible so this call can report visible.
        resumed = true;
        checkVisible("onResume");

        //固定代码段--setup
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnResume));
    }

    @Override
    public void onPause() {
        super.onPause();

        //固定代码段--pause
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnPause));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before checkVisible so a stopped fragment is reported as not visible; onPause
        // leaves the reported visibility unchanged.
        resumed = false;
        checkVisible("onStop");
        //固定代码段--destroy
        EventBus.getDefault().post(new FragmentBaseEvent(this, FragmentState.kFSOnStop));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The field shadows the parameter name, so this. is needed to store it.
        this.hidden = hidden;
        checkVisible("onHiddenChanged");
    }

    /**
     * Empty VisibilityReceiver.VisibilityListener callbacks for subclasses to override.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onPageRefresh() {

    }
}

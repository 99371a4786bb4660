/*
 * Drives a chain of steps over EventBus. initData registers the activity and asks ContactsManager
 * for permission. A ContactPermissionEvent either starts loadContacts or ends the screen. The
 * loaded BeanContacts is signed and sent to uploadContacts, and the returned users replace the
 * list shown by AddressBookAdapter. A follow tap records the tapped icon and its position so the
 * later onFollowResult can update that row.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.AddressBookAdapter;
import com.lanmerio.veltezo.helper.ContactsManager;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.event.ContactPermissionEvent;
import com.lanmerio.ypcommondefinemodule.event.PersonGotoShareClickEvent;
import com.lanmerio.ypcommondefinemodule.model.BeanContacts;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc :通讯录好友界面。读取手机通讯录上传，列出通讯录里的联系人：已注册的可关注，未注册的可邀请。
 */

public class ReadContactActivity extends BaseActivity implements AddressBookAdapter.AddressBookActionListener {

    @BindView(R.id.arc_recycler_view)
    RecyclerView arcRecyclerView;

    /**
     * Owned here and shared with addressBookAdapter, which is built over it in initViews. The list
     * is only cleared and refilled in place, so the adapter keeps seeing the same object.
     */
    private List<UserModel> users;
    private AddressBookAdapter addressBookAdapter;
    // 关注或取消关注所点击的按钮对象--用来更改关注图标的显示状态。
    private ImageView selectedFollowView;
    //关注或取消关点击的条目位置
    private int clickedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_contact;
    }

    @Override
    public void initFields() {
        // Must exist before initViews, which passes it to the adapter constructor.
        users = new ArrayList<>();
    }

    @Override
    public void initViews() {
        arcRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressBookAdapter = new AddressBookAdapter(this, users);
        arcRecyclerView.setAdapter(addressBookAdapter);
    }

    @Override
    public void bindListeners() {
        // Needs addressBookAdapter, so it can only run after initViews has created it.
        addressBookAdapter.setListener(this);
    }

    @Override
    public void initData() {
        // Registration comes before the permission request. When permission is already held the
        // event can arrive at once, and an activity not yet registered would miss it.
        EventBus.getDefault().register(this);
        // 已有权限时直接回 ContactPermissionEvent，否则由栈顶页面申请，结果同样以该事件返回。
        ContactsManager.getInstance(getApplicationContext()).requestContactPermission();
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the main thread, so the toast and
     * finish run on the UI thread.
     */
    public void onEventMainThread(ContactPermissionEvent event) {
        if (event.isGranted()) {
            ContactsManager.getInstance(getApplicationContext()).loadContacts();
        } else {
            ToastUtils.show("没有通讯录权限，无法查看通讯录好友");
            finish();
        }
    }

    //通讯录读取完成，上传后返回联系人的注册和关注状态
    public void onEventMainThread(BeanContacts contacts) {
        // The contact list is serialized to a JSON string with Gson and put into the map alongside
        // the token. ParamSigner.sign then receives the whole map.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", AppUtils.getToken(this));
        params.put("list", new Gson().toJson(contacts.getList()));
        ApiClient.getInstance().getService().uploadContacts(AppUtils.getToken(this), ParamSigner.sign(params))
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    // All three checks must pass before the list is touched. A failed or empty
                    // response leaves the previous rows in place and only shows the server's
                    // message.
                    if (apiResponse.isSuccess() && apiResponse.getData() != null && apiResponse.getData().getItems() != null) {
                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // adapter's reference valid. notifyDataSetChanged then redraws every row.
                        users.clear();
                        users.addAll(apiResponse.getData().getItems());
                        addressBookAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(apiResponse.getMessage());
                    }
                }, throwable -> ToastUtils.show("读取通讯录失败！"));
    }

    @Override
    public void onAttentionClick(int position, ImageView img) {
        // The icon and position are kept in fields because the outcome of the follow request
        // arrives later through onFollowResult, not in this call.
        UserModel mUser = addressBookAdapter.getItem(position);
        selectedFollowView = img;
        clickedPosition = position;
        // The first argument is the inverse of the icon's selected state. The icon itself is not
        // changed here, only in onFollowResult.
        followUser(!img.isSelected(), mUser.getId());
    }

    //未注册的联系人，打开邀请好友的分享
    @Override
    public void onInviteClick(int position) {
        EventBus.getDefault().post(new PersonGotoShareClickEvent());
    }

    //关注状态返回
    @Override
    protected void onFollowResult(boolean succ, int action, int cur_status) {
        // Only a successful result with action 0 updates the row. The size check stops a stale
        // clickedPosition from indexing past a list that was refilled meanwhile. A cur_status of
        // 40 selects the icon and sets has_follow to 1; any other status clears both.
        if (succ && action == 0 && selectedFollowView != null && users.size() > clickedPosition) {
            selectedFollowView.setSelected(cur_status == 40);
            users.get(clickedPosition).setHas_follow(cur_status == 40 ? 1 : 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further permission or contact events from
        // reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows a full-width auto-scrolling image banner built from a MemberInfoMenuModel's items, or
 * hides it when there are none. setMemberMenuItem collects one cover image per item and sizes the
 * banner from the first item's image ratio and the screen width. It then sets the scroll delay,
 * attaches a click handler and finally starts the banner. A tap reports ReportCmd134 with "4" and
 * then opens a screen chosen by the tapped item. Type "1" or "2" routes to a detail or web page;
 * otherwise show_type selects WeChat binding, phone binding or profile editing.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.util.BannerImageLoader;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class PersonBannerGroup extends BasePersonGroupView {

    @BindView(R.id.p2_banner)
    Banner p2Banner;

    public PersonBannerGroup(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_person_banner_group, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setMemberMenuItem(final MemberInfoMenuModel menu) {
        // A null menu, null items and an empty item list are all treated as no banner.
        if (menu == null || menu.getItems() == null || menu.getItems().isEmpty()) {
            p2Banner.setVisibility(GONE);
        }else{
            List<String> image = new ArrayList<>();

            // Images are added in item order, so a banner position is also an index into
            // menu.getItems().
            for(int i =0;i< menu.getItems().size();i++){
                image.add(menu.getItems().get(i).getResize_cover_image());
            }
            ViewGroup.LayoutParams layoutParams=p2Banner.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(getContext());
            // Height is the width times the first item's ratio, cast down to int. Example: width
            // 1080 and ratio 0.4 give 432; a ratio of 0 gives 0, so the fallback 1080*12/75 = 172
            // is used.
            int bannerHeight=(int)(menu.getItems().get(0).getImage_ratio()*layoutParams.width);
            if(bannerHeight<=0){
                bannerHeight=layoutParams.width*12/75;
            }
            layoutParams.height = bannerHeight;
            p2Banner.setLayoutParams(layoutParams);
            p2Banner.setImages(image);
            p2Banner.setImageLoader(new BannerImageLoader());
            // The menu time is in seconds and the banner delay in milliseconds, so a time of 3
            // gives 3000.
            p2Banner.setDelayTime(menu.getTime() * 1000);

            p2Banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // Looked up on each tap from the menu captured by this listener, so it
                    // reflects the items passed to this call.
                    final FindBannerItemModel findBannerItemModel = menu.getItems().get(position);

                    Bundle bundle = new Bundle();

                    Context context = getContext() != null ?getContext(): ActivityStackManager.getInstance().getApplication().getApplicationContext();
                    // The report is sent for every tap before any routing, including taps whose
                    // type and show_type match no branch.
                    new ReportCmd134("4").reportImmediatelly();
                    // getType is checked first. "1" opens video detail by file id, and "2" opens a
                    // web view with the url built by UrlUtils. Only other types fall through to
                    // show_type.
                    if (findBannerItemModel.getType().equals("1")) {  //详情
                        // key_is_from_web is passed as true for this detail route.
                        ARouter.getInstance().build("/activity/new_detail_activity").withString("key_video_file_id", findBannerItemModel.getLink().getFile_id()).
                                withBoolean("key_is_from_web", true).navigation(getContext());
                    } else if (findBannerItemModel.getType().equals("2")) { //链接地址
                        // The link url goes through UrlUtils.buildUrl before being handed to the
                        // web view route.
                        ARouter.getInstance().build("/activity/webview").withString("field_url",
                                UrlUtils.buildUrl(getContext(), findBannerItemModel.getLink().getUrl())).navigation(getContext());
                    }else if(findBannerItemModel.getShow_type().equals("bind_wx")){//绑定微信
                        // Written before the install check, so it is stored whether or not WeChat
                        // turns out to be installed.
                        PreferenceUtil.put(getContext(), "key_wechat_click", 9);
                        // Uses the first WeChat app id from AppInfoUtil and registers it with the
                        // WeChat API before sending.
                        String wxAppId = AppInfoUtil.getWxAppIds(getContext())[0];
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), wxAppId);
                        api.registerApp(wxAppId);
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "test";
                        // One toast when the WeChat app is missing, another when sendReq returns
                        // false; a true result shows nothing here.
                        boolean isInstalled = api.isWXAppInstalled();
                        if (!isInstalled) {
                            ToastUtils.show("未安装微信客户端", ToastUtils.ToastType.WARNING);
                        } else if (!api.sendReq(req)) {
                            ToastUtils.show("跳转微信失败", ToastUtils.ToastType.WARNING);
                        }
                    }else if(findBannerItemModel.getShow_type().equals("bind_telephone")){ //绑定手机号
                        // The login screen gets key_is_setting_to_login set to true in its bundle.
                        bundle.putBoolean("key_is_setting_to_login",true);
                        ARouter.getInstance().build("/activity/login").with(bundle).navigation(getContext());
                    }else if(findBannerItemModel.getShow_type().equals("modify_member_info")) { //编辑资料
                        // A show_type matching none of these branches leaves the tap with only the
                        // report sent.
                        ARouter.getInstance().build("/activity/user_info_2").navigation(getContext());
                    }

                }
            });

            //banner设置方法全部调用完毕时最后调用
            p2Banner.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

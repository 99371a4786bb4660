/*
 * Receives callbacks from the WeChat Open SDK and then finishes. A successful login authorization
 * becomes a WXAuthEvent carrying the auth code, and every share result becomes a ShareEvent; both
 * are posted on the default EventBus. The activity has no UI of its own: it hands its intent to
 * the SDK, which calls onReq or onResp.
 */
package com.lanmerio.veltezo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.event.ShareEvent;
import com.lanmerio.ypcommondefinemodule.event.WXAuthEvent;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the first configured app id; handleIntent parses the launching intent and calls
        // back this handler.
        api = WXAPIFactory.createWXAPI(this, ActivityUtils.getWxAppIds(this)[0]);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only a successful authorization is posted; a cancelled or failed login sends no
            // event.
            if (resp.errCode == 0) { // 成功
                String code = ((SendAuth.Resp) resp).code;
                EventBus.getDefault().post(new WXAuthEvent(code));
            }
        }
        // Share results are posted whether or not they succeeded, carrying the raw error code and
        // the response type.
        if (resp instanceof SendMessageToWX.Resp) {
            ShareEvent event = new ShareEvent();
            event.setIsSuccess(resp.errCode == 0);
            event.setCode(resp.errCode);
            event.setType(resp.getType());
            EventBus.getDefault().post(event);
        }
        // Finishes after every response, including types that neither branch handles.
        finish();
    }
}

/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service that cannot be had here.
 * WeChat on this phone is signed in to the account named by the system property "wechat.account"
 * (none: WeChat is not installed and a request is not sent). A sign-in request (SendAuth) is
 * answered as WeChat does: the app's <package>.wxapi.WXEntryActivity is started with a one-time
 * code for that account, which WeChat's web API (the API stand-in) trades for a token.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String account = System.getProperty("wechat.account");
                // Only sign-in requests are answered; any other request returns false, where the
                // SDK would hand it on to WeChat.
                if (account == null || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_baseresp_errcode", 0)
                        .putExtra("_wxapi_sendauth_resp_token", account + "." + System.nanoTime())
                        .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Intents without a sign-in code give false; the SDK also parses WeChat's other
                // kinds of reply.
                if (!intent.hasExtra("_wxapi_sendauth_resp_token")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}

// Stand-in for the WeCom SDK's factory: no WeCom app. The stand-in app's signed-in user is the
// system property "wework.user". An auth request is answered on the main looper: unset ->
// errCode -1 (cancelled); set -> errCode 0 with code "WWCODE:" + user. Other messages are refused.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, final IWWAPIEventHandler handler) {
                if (!(message instanceof WWAuthMessage.Req)) {
                    return false;
                }
                String user = System.getProperty("wework.user");
                final WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = user == null ? -1 : 0;
                resp.code = user == null ? null : "WWCODE:" + user;
                new Handler(Looper.getMainLooper()).post(() -> handler.handleResp(resp));
                return true;
            }
        };
    }
}

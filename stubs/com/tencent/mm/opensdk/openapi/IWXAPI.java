// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): the app's handle on the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    void registerApp(String appId);

    void sendReq(BaseReq req);

    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}

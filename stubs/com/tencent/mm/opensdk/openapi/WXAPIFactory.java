// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): gives the handle on the WeChat app stand-in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WeChatApp(context);
    }
}

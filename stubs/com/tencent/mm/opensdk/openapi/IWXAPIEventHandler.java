// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): what receives the WeChat app's answers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}

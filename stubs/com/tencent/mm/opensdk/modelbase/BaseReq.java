// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

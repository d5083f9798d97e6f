// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): a shared web page.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}

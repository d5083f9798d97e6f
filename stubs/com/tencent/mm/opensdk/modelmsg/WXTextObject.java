// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): shared text.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject {
    public String text;
}

// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): a shared message: its content object, title, description and thumbnail.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}

// Stand-in for the WeChat app and its SDK's link to it. sendReq prints the request and keeps it in
// Sent; the user answers a login with LoginAnswer, and agrees (ERR_OK) with a fresh one-time code
// from the web API stand-in; a share is OK when its message has content. The answer goes as an Intent to <package>.wxapi.WXEntryActivity,
// and handleIntent rebuilds it there and hands it to the activity.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

import wechat.WeChatWebApi;

/**
 * Each request is answered at once, in the same process, by starting the entry activity. The SDK's
 * registerApp, sendReq and handleIntent return a boolean, but these return nothing, so a caller
 * cannot learn that a send failed.
 */
public class WeChatApp implements IWXAPI {
    public static final List<BaseReq> Sent = new ArrayList<>();
    public static int LoginAnswer = BaseResp.ErrCode.ERR_OK;
    private final Context context;
    private String appId;

    WeChatApp(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp(String appId) {
        this.appId = appId;
    }

    @Override
    public void sendReq(BaseReq req) {
        Sent.add(req);
        Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        answer.putExtra("transaction", req.transaction);
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            System.out.println("WeChat " + appId + " SendAuth scope=" + auth.scope + " state=" + auth.state);
            answer.putExtra("type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("errCode", LoginAnswer)
                    .putExtra("code", LoginAnswer == BaseResp.ErrCode.ERR_OK ? WeChatWebApi.NewCode() : null);
        } else {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            WXMediaMessage msg = share.message;
            String content = content(msg.mediaObject);
            System.out.println("WeChat " + appId + " SendMessageToWX scene=" + share.scene + " title=" + msg.title
                    + " content=" + content + " thumb=" + (msg.thumbData == null ? 0 : msg.thumbData.length) + " bytes");
            boolean ok = content != null && !content.isEmpty();
            answer.putExtra("type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX).putExtra("errCode", ok ? BaseResp.ErrCode.ERR_OK : -1)
                    .putExtra("errStr", ok ? null : "message has no content");
        }
        context.startActivity(answer);
    }

    private static String content(Object media) {
        if (media instanceof WXTextObject) {
            return ((WXTextObject) media).text;
        }
        if (media instanceof WXWebpageObject) {
            return ((WXWebpageObject) media).webpageUrl;
        }
        byte[] image = media instanceof WXImageObject ? ((WXImageObject) media).imageData : null;
        return image == null ? null : image.length + " image bytes";
    }

    @Override
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp;
        // Any intent is read as an answer here: one with no type becomes a share answer, and one
        // with no errCode counts as ERR_OK. The SDK's handleIntent returns false without calling
        // the handler for intents that WeChat did not send.
        if (intent.getIntExtra("type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("code");
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra("errStr");
        resp.transaction = intent.getStringExtra("transaction");
        handler.onResp(resp);
    }
}

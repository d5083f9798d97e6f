/*
 * Drives NativeMarket the way the game script does, checking the answer lines it writes to
 * ExportJavaFunction.Lines (class and method name, a space, then JSON) and the requests sent to
 * WeChat.
 */
package com.ixvivia.laya;

import static example.EngineHost.Last;
import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WeChatApp;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.browser.ExportJavaFunction;
import example.EngineHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeMarketTest {
    private EngineHost host;

    @Before
    public void SetUp() throws Exception {
        host = new EngineHost();
    }

    @Test
    public void FirstCallWiresTheBridgeAndAnswersTheScript() throws Exception {
        host.Call("NativeMarket", "IsLogined");
        assertEquals("NativeMarket.IsLogined {\"code\":0,\"param\":{\"IsLogined\":0}}", ExportJavaFunction.Lines.get(0));
    }

    @Test
    public void ScriptLogsInAndOut() throws Exception {
        // A login answers with code 200 and the profile fetched for the player, so NickName comes
        // from EngineHost.PROFILE.
        host.Call("NativeMarket", "Login");
        JSONObject login = Last(ExportJavaFunction.Lines, "NativeMarket.Login");
        assertEquals(200, login.getInt("code"));
        assertEquals("Lin", login.getJSONObject("param").getString("NickName"));
        host.Call("NativeMarket", "IsLogined");
        assertEquals(1, Last(ExportJavaFunction.Lines, "NativeMarket.IsLogined").getJSONObject("param").getInt("IsLogined"));
        host.Call("NativeMarket", "Logout");
        // A logout answer carries only code 300 and no param object.
        assertEquals("{\"code\":300}", Last(ExportJavaFunction.Lines, "NativeMarket.Logout").toString());
    }

    @Test
    public void ScriptSharesWithStringValues() throws Exception {
        // Every value here is a string, such as "1" for shareTo, and it still selects the timeline
        // scene and reports success code 1 to LP_ShareAndFeedCallback.
        host.Call("NativeMarket", "OneKeyShare", "{\"mediaType\":\"0\",\"shareTo\":\"1\",\"text\":\"from the script\"}");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApp.Sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("from the script", ((WXTextObject) req.message.mediaObject).text);
        assertEquals(1, Last(LayaPlatformCallback.Lines, "LP_ShareAndFeedCallback").getInt("code"));
    }
}

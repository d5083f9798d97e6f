/*
 * Runs the WeChat login through MarketWeXin against the web API that EngineHost starts: first with
 * an authorisation from WeChat, then from stored tokens, then in the failure cases and on logout,
 * checking the results reported to LP_LoginCallback.
 */
package com.ixvivia.plugin.sdk.wexin;

import static example.EngineHost.Last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixvivia.plugin.DataStorage;
import com.ixvivia.plugin.Progress;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WeChatApp;

import java.util.HashMap;
import java.util.Map;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import example.EngineHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeXinLoginTest {
    /**
     * Key under which DataStorage keeps the WeChat tokens.
     */
    private static final String AUTH = "AuthInfo_WeChat";
    private EngineHost host;

    @Before
    public void SetUp() throws Exception {
        host = new EngineHost();
        host.Call("MarketWeXin", "LP_Init", (Object) null);
    }

    /**
     * Code of the newest login result that the engine got.
     */
    private int LastLoginCode() throws Exception {
        return Last(LayaPlatformCallback.Lines, "LP_LoginCallback").getInt("code");
    }

    @Test
    public void FirstLoginAsksWeChatThenGivesTheProfile() throws Exception {
        host.Call("MarketWeXin", "LP_Login", "");
        // Only the first login opens WeChat, and it asks for the user-info scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WeChatApp.Sent.get(0)).scope);
        JSONObject login = Last(LayaPlatformCallback.Lines, "LP_LoginCallback");
        assertEquals(0, login.getInt("code"));
        JSONObject param = login.getJSONObject("param");
        assertEquals("Lin", param.getString("NickName"));
        assertEquals("Shenzhen", param.getString("City"));
        // Profile fields are renamed: nickname becomes NickName, city becomes City, sex becomes
        // Gender and openid becomes UserId.
        assertEquals(2, param.getInt("Gender"));
        assertEquals("o-player-1", param.getString("UserId"));
        assertEquals(DataStorage.ReadMap(host.activity, AUTH).get("access_token"), param.getString("AccessToken"));
        // The progress dialog shown during the login is closed once the result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void StoredTokensAreRefreshedWithoutAskingWeChat() throws Exception {
        host.Call("MarketWeXin", "LP_Login", "");
        Object firstToken = DataStorage.ReadMap(host.activity, AUTH).get("access_token");
        host.Call("MarketWeXin", "LP_Login", "");
        // The second login uses the stored tokens, so no new request goes to WeChat.
        assertEquals(1, WeChatApp.Sent.size());
        assertEquals(0, LastLoginCode());
        // The refresh stores a new access token in place of the first one.
        assertFalse(firstToken.equals(DataStorage.ReadMap(host.activity, AUTH).get("access_token")));
    }

    @Test
    public void CancelledLoginOrRefusedTokenOrCodeGivesMinusOne() throws Exception {
        // The WeChat app answers the authorisation with -2, which the adapter reports as -1.
        WeChatApp.LoginAnswer = -2;
        host.Call("MarketWeXin", "LP_Login", "");
        assertEquals(-1, LastLoginCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        LayaPlatformCallback.Lines.clear();
        // Tokens that the web API does not recognise make the refresh fail, and the adapter then
        // reports -1 without opening WeChat again.
        DataStorage.SaveMap(host.activity, AUTH, new HashMap<>(Map.of("access_token", "old", "refresh_token", "old", "openid", "o-player-1")));
        host.Call("MarketWeXin", "LP_Login", "");
        assertEquals(1, WeChatApp.Sent.size());
        assertEquals(-1, LastLoginCode());

        LayaPlatformCallback.Lines.clear();
        // RunLooper waits only while a progress dialog is showing, so without this dialog it would
        // return before the token answer came back.
        Progress.GetInstance().ShowProgress(host.activity);
        // A code that was never issued makes the token request fail, which also gives -1.
        WeXinSdkAdapter.GetInstance().RequestToken("never-issued");
        host.RunLooper();
        assertEquals(-1, LastLoginCode());
    }

    @Test
    public void LogoutClearsTheTokens() throws Exception {
        host.Call("MarketWeXin", "LP_Login", "");
        assertEquals(1, host.Call("CsUser", "IsLogined"));
        host.Call("MarketWeXin", "LP_Logout", "");
        // The logout reports code 0 and clears the stored tokens, so IsLogined drops to 0.
        assertEquals("{\"code\":0}", Last(LayaPlatformCallback.Lines, "LP_onLogoutCallback").toString());
        assertEquals(0, host.Call("CsUser", "IsLogined"));
    }
}

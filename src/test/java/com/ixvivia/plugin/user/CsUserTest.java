/*
 * Checks that CsUser answers -1 or an empty name before it has a backend, and 0 for each query
 * once MarketWeXin's LP_Init has bound it to WeChat.
 */
package com.ixvivia.plugin.user;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import example.EngineHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsUserTest {
    @Test
    public void QueriesAnswerThroughTheAdapterOnlyAfterInit() throws Exception {
        // A new CsUser has no backend, so the name is empty and every call answers -1.
        CsUser fresh = new CsUser();
        assertEquals("", fresh.GetInterfaceName());
        assertEquals(-1, fresh.ShowToolBar(1));
        assertEquals(-1, fresh.Login());

        EngineHost host = new EngineHost();
        host.Call("MarketWeXin", "LP_Init", (Object) null);
        // LP_Init binds the shared instance, which EngineHost reaches through GetInstance, to the
        // WeChat backend.
        assertEquals("wexin", host.Call("CsUser", "GetInterfaceName"));
        for (String query : new String[] {"EnterPlatform", "IsNeedShowUserPlatform", "IsNeedShowLogoutBtn",
                "RealNameRegister", "AccountSwitch", "ExitGame", "IsLogined"}) {
            // IsLogined is also 0 here, because no login has happened.
            assertEquals(query, 0, host.Call("CsUser", query));
        }
        assertEquals(0, host.Call("CsUser", "ShowToolBar", 1));
        assertEquals(0, CsUser.GetInstance().SubmitUserData(new HashMap<>()));
    }
}

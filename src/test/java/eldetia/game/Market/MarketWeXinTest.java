/*
 * Exercises MarketWeXin as the engine calls it: LP_Init binds CsUser and CsShare to WeChat,
 * lifecycle calls are passed on to registered SDK adapters, and LP_sendToDesktop pushes an icon
 * description to the engine's runtime proxy before reporting the result.
 */
package eldetia.game.Market;

import static example.EngineHost.Last;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ixvivia.plugin.BaseSdkAdapter;
import com.ixvivia.plugin.PluginManager;
import com.ixvivia.plugin.share.CsShare;
import com.ixvivia.plugin.user.CsUser;
import com.tencent.mm.opensdk.openapi.WeChatApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import example.EngineHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketWeXinTest {
    private EngineHost host;

    @Before
    public void SetUp() throws Exception {
        host = new EngineHost();
        host.Call("MarketWeXin", "LP_Init", (Object) null);
    }

    @Test
    public void InitBindsUserAndShareToWeChatAndReportsZero() throws Exception {
        // The initialisation result is the first line the engine receives.
        assertEquals("LP_InitCallback 0", LayaPlatformCallback.Lines.get(0));
        assertEquals("wexin", CsUser.GetInstance().GetInterfaceName());
        // OneKeyShare answers 1 straight away and accepts string values.
        assertEquals(1, CsShare.GetInstance().OneKeyShare(new HashMap<>(Map.of("mediaType", "0", "shareTo", "0", "text", "hi"))));
        // The looper runs before the checks, so any work the share queued has finished.
        host.RunLooper();
        assertEquals(1, WeChatApp.Sent.size());
        assertEquals(1, Last(LayaPlatformCallback.Lines, "LP_ShareAndFeedCallback").getInt("code"));
    }

    @Test
    public void LifecycleReachesEveryRegisteredAdapter() throws Exception {
        List<String> calls = new ArrayList<>();
        // Registers an adapter that records which lifecycle hooks are reached.
        PluginManager.AddSdk(new BaseSdkAdapter() {
            public void OnStart() { calls.add("Start"); }
            public void OnRestart() { calls.add("Restart"); }
            public void OnResume() { calls.add("Resume"); }
            public void OnPause() { calls.add("Pause"); }
            public void OnStop() { calls.add("Stop"); }
            public void OnActivityResult(int requestCode, int resultCode, Intent data) { calls.add("Result " + requestCode + " " + resultCode); }
            public void OnNewIntent(Intent intent) { calls.add("NewIntent"); }
            public void OnBackPressed() { calls.add("BackPressed"); }
            public void OnDestroy() { calls.add("Destroy"); }
            public void OnConfigurationChanged(Configuration newConfig) { calls.add("Configuration"); }
        });
        host.Call("MarketWeXin", "LP_onPause", "");
        host.Call("MarketWeXin", "LP_onResume", (Object) null);
        host.Call("MarketWeXin", "LP_onStop", (Object) null);
        host.Call("MarketWeXin", "LP_onRestart", (Object) null);
        // An Intent argument is filled with a new empty Intent by EngineHost.
        host.Call("MarketWeXin", "onNewIntent", (Object) null);
        // RESULT_OK is -1, so the recorded line reads "Result 7 -1".
        host.Call("MarketWeXin", "onActivityResult", 7, Activity.RESULT_OK, null);
        host.Call("MarketWeXin", "LP_OnDestroy");
        // Start, BackPressed and Configuration are absent because none of the calls above reaches
        // them.
        assertEquals(List.of("Pause", "Resume", "Stop", "Restart", "NewIntent", "Result 7 -1", "Destroy"), calls);
    }

    @Test
    public void DesktopIconGoesToTheEngineInLandscapeUnlessGiven() throws Exception {
        // List of everything pushed to the engine's runtime proxy.
        List<JSONObject> pushed = GameEngine.getInstance().getRuntimeProxy().Pushed;
        host.Call("MarketWeXin", "LP_sendToDesktop", "{\"pageUrl\":\"https://g.example/p\",\"title\":\"P8\",\"imageUrl\":\"i.png\"}");
        JSONObject icon = pushed.get(pushed.size() - 1);
        // pageUrl, title and imageUrl become gameUrl, gameName and gameIcon, with full screen and
        // landscape added by default; org.json writes slashes as \/.
        assertEquals("{\"gameUrl\":\"https:\\/\\/g.example\\/p\",\"gameName\":\"P8\",\"gameIcon\":\"i.png\","
                + "\"isFullScreen\":true,\"orientation\":\"landscape\"}", icon.toString());
        assertEquals("{\"result\":1,\"desc\":\"icon P8 added\"}",
                Last(LayaPlatformCallback.Lines, "LP_onSendToDesktopCallback").toString());

        // A given orientation replaces the landscape default.
        host.Call("MarketWeXin", "LP_sendToDesktop", "{\"pageUrl\":\"p\",\"title\":\"P8\",\"imageUrl\":\"i\",\"orientation\":\"portrait\"}");
        assertEquals("portrait", pushed.get(pushed.size() - 1).getString("orientation"));

        int count = pushed.size();
        // Without a title nothing is pushed and the result is -1.
        host.Call("MarketWeXin", "LP_sendToDesktop", "{\"pageUrl\":\"p\",\"imageUrl\":\"i\"}");
        assertEquals(count, pushed.size());
        assertEquals(-1, Last(LayaPlatformCallback.Lines, "LP_onSendToDesktopCallback").getInt("result"));
    }
}

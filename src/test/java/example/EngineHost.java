// The Laya engine's part, played under Robolectric (the Android host): starts the WeChat web API
// stand-in and points WeXinSdkAdapter.API_URL at it, builds the game's Activity, sends the battery
// state, hands the Activity to the plugin, then calls the plugin's classes by name, as the engine
// and the game's script do. After each call it starts the activities that were started
// (WXEntryActivity) and runs the main looper until the answers are in.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvivia.laya.NativeMarket;
import com.ixvivia.laya.NativeUtils;
import com.ixvivia.lib.Util;
import com.ixvivia.plugin.sdk.wexin.WeXinSdkAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WeChatApp;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wechat.WeChatWebApi;

public class EngineHost {
    public static final Map<String, Object> PROFILE = Map.of("openid", "o-player-1", "nickname", "Lin",
            "sex", 2, "province", "Guangdong", "city", "Shenzhen", "country", "CN", "headimgurl", "head/lin.png");
    public static final int BATTERY_PERCENT = 82;
    private static final Map<String, String> CLASSES = Map.of(
            "MarketWeXin", "eldetia.game.Market.MarketWeXin",
            "NativeMarket", "com.ixvivia.laya.NativeMarket",
            "NativeUtils", "com.ixvivia.laya.NativeUtils",
            "Util", "com.ixvivia.lib.Util",
            "CsUser", "com.ixvivia.plugin.user.CsUser");
    private static String g_ApiUrl = null;

    public final Activity activity;
    private final Map<String, Object> m_Instances = new HashMap<>();

    public EngineHost() throws Exception {
        LayaPlatformCallback.Lines.clear();
        ExportJavaFunction.Lines.clear();
        WeChatApp.Sent.clear();
        WeChatApp.LoginAnswer = BaseResp.ErrCode.ERR_OK;
        if (g_ApiUrl == null) {
            g_ApiUrl = WeChatWebApi.Start(PROFILE);
        }
        WeXinSdkAdapter.API_URL = g_ApiUrl;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, BATTERY_PERCENT / 2).putExtra(BatteryManager.EXTRA_SCALE, 50));
        NativeMarket.SetActivity(activity);
        NativeUtils.SetActivity(activity);
        Util.Init(activity);
        RunLooper();
    }

    /** Calls a method by name on this host's one instance of the class, or on the class where it is static. */
    public Object Call(String className, String method, Object... args) throws Exception {
        Class<?> cls = Class.forName(CLASSES.get(className));
        Method found = null;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                found = m;
            }
        }
        if (found == null) {
            throw new NoSuchMethodException(className + "." + method);
        }
        Object target = null;
        if (!Modifier.isStatic(found.getModifiers())) {
            target = m_Instances.get(className);
            if (target == null) {
                target = HasGetInstance(cls) ? cls.getMethod("GetInstance").invoke(null) : cls.getDeclaredConstructor().newInstance();
                m_Instances.put(className, target);
            }
        }
        Class<?>[] types = found.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = Context.class.isAssignableFrom(types[i]) ? activity
                    : types[i] == Intent.class ? new Intent()
                    : types[i] == int.class ? Integer.parseInt(String.valueOf(args[i]))
                    : args[i] == null ? null : String.valueOf(args[i]);
        }
        Object result = found.invoke(target, values);
        RunLooper();
        return result;
    }

    private static boolean HasGetInstance(Class<?> cls) {
        try {
            return Modifier.isStatic(cls.getMethod("GetInstance").getModifiers());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** The JSON of the last line that the engine or the script got from name, or null. */
    public static JSONObject Last(List<String> lines, String name) throws Exception {
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(name + " ")) {
                return new JSONObject(lines.get(i).substring(name.length() + 1));
            }
        }
        return null;
    }

    /** Runs a calls file: one JSON array a line, ["Class","Method",args...]; # starts a comment. */
    public void RunFile(String path) throws Exception {
        ObjectMapper json = new ObjectMapper();
        for (String line : Files.readAllLines(Paths.get(path))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            List<?> call = json.readValue(line, List.class);
            System.out.println("> " + line);
            Object result = Call((String) call.get(0), (String) call.get(1), call.subList(2, call.size()).toArray());
            if (result instanceof byte[]) {
                System.out.println(call.get(0) + "." + call.get(1) + " -> " + ((byte[]) result).length + " bytes");
            } else if (result != null) {
                System.out.println(call.get(0) + "." + call.get(1) + " -> " + result);
            }
        }
    }

    /** Starts the activities that were started and runs the main looper until no progress dialog shows. */
    public void RunLooper() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                Class<?> cls = Class.forName(started.getComponent().getClassName());
                Robolectric.buildActivity(cls.asSubclass(Activity.class), started).setup();
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer within 10 s");
            }
            Thread.sleep(10);
        }
    }
}

// Stand-in for the Laya engine's runtime: PushIcon prints the desktop icon it is given, keeps it in
// Pushed for a test to read, and answers with a status and a message, as the engine does once the
// icon is placed.
package eldetia.game.Market;

import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameEngine {
    private static final GameEngine instance = new GameEngine();
    private final RuntimeProxy proxy = new RuntimeProxy();

    public static GameEngine getInstance() {
        return instance;
    }

    public RuntimeProxy getRuntimeProxy() {
        return proxy;
    }

    public static class RuntimeProxy {
        public final List<JSONObject> Pushed = new ArrayList<>();

        public void PushIcon(JSONObject icon, ValueCallback<JSONObject> callback) {
            System.out.println("PushIcon " + icon);
            Pushed.add(icon);
            try {
                callback.onReceiveValue(new JSONObject().put("status", 1).put("msg", "icon " + icon.getString("gameName") + " added"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

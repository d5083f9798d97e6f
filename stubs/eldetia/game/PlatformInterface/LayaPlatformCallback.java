// Stand-in for the Laya engine's callbacks into the game: each callback is printed as one line
// ("LP_LoginCallback {...}") and kept in order in Lines for a test to read.
package eldetia.game.PlatformInterface;

import java.util.ArrayList;
import java.util.List;

public class LayaPlatformCallback {
    public static final List<String> Lines = new ArrayList<>();
    private static final LayaPlatformCallback instance = new LayaPlatformCallback();

    public static LayaPlatformCallback GetInstance() {
        return instance;
    }

    static void record(String name, Object value) {
        String line = name + " " + value;
        System.out.println(line);
        Lines.add(line);
    }

    public void LP_InitCallback(int code) {
        record("LP_InitCallback", code);
    }

    public void LP_LoginCallback(String json) {
        record("LP_LoginCallback", json);
    }

    public void LP_onLogoutCallback(String json) {
        record("LP_onLogoutCallback", json);
    }

    public void LP_ShareAndFeedCallback(String json) {
        record("LP_ShareAndFeedCallback", json);
    }

    public void LP_onSendToDesktopCallback(String json) {
        record("LP_onSendToDesktopCallback", json);
    }
}

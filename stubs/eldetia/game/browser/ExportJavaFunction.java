// Stand-in for the Laya engine's bridge to the game's script: each answer is printed as one line
// ("NativeMarket.Login {...}") and kept in order in Lines for a test to read.
package eldetia.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    public static final List<String> Lines = new ArrayList<>();

    public static void CallBackToJS(Object caller, String method, Object value) {
        String line = caller.getClass().getSimpleName() + "." + method + " " + value;
        System.out.println(line);
        Lines.add(line);
    }
}

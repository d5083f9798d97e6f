// The example: the engine's part (EngineHost) runs the calls file named by -Dcalls.
package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void RunCalls() throws Exception {
        new EngineHost().RunFile(System.getProperty("calls"));
    }
}

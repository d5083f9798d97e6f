/*
 * Calls NativeUtils through EngineHost and checks each answer line it leaves in
 * ExportJavaFunction.Lines, along with the files it writes under a temporary folder.
 */
package com.ixvivia.laya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import eldetia.game.browser.ExportJavaFunction;
import example.EngineHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EngineHost host;

    @Before
    public void SetUp() throws Exception {
        host = new EngineHost();
    }

    /**
     * Each call appends one line, so the newest line belongs to the call just made.
     */
    private String LastAnswer() {
        return ExportJavaFunction.Lines.get(ExportJavaFunction.Lines.size() - 1);
    }

    @Test
    public void BatteryLevelIsThePercentThatTheDeviceSent() throws Exception {
        host.Call("NativeUtils", "GetBatteryLevel");
        // EngineHost broadcasts level 41 on a scale of 50, so the expected answer is 41 * 100 / 50
        // = 82.
        assertEquals("NativeUtils.GetBatteryLevel " + EngineHost.BATTERY_PERCENT, LastAnswer());
    }

    @Test
    public void AppDirIsTheExternalFilesFolder() throws Exception {
        host.Call("NativeUtils", "GetAppDir");
        // getExternalFilesDir(null) is the app's root external files folder, with no type
        // subfolder.
        assertEquals("NativeUtils.GetAppDir " + host.activity.getExternalFilesDir(null).getAbsolutePath(), LastAnswer());
    }

    @Test
    public void SavesTextAndBase64FilesOrAnswersZero() throws Exception {
        File text = new File(folder.getRoot(), "a.txt");
        // Success is answered with 1, and the text is written as is.
        host.Call("NativeUtils", "SaveFile", "hello", text.getPath());
        assertEquals("NativeUtils.SaveFile 1", LastAnswer());
        assertEquals("hello", Files.readString(text.toPath()));

        File data = new File(folder.getRoot(), "b.bin");
        // The payload decodes to the four bytes asserted below, the last one being 0xFF, which
        // Java reads as -1.
        host.Call("NativeUtils", "SaveFileByBase64", "AAEC/w==", data.getPath());
        assertEquals("NativeUtils.SaveFileByBase64 1", LastAnswer());
        assertArrayEquals(new byte[] {0, 1, 2, -1}, Files.readAllBytes(data.toPath()));

        // The parent folder "none" does not exist and is not created, so the write fails and the
        // answer is 0.
        host.Call("NativeUtils", "SaveFile", "hello", new File(folder.getRoot(), "none/a.txt").getPath());
        assertEquals("NativeUtils.SaveFile 0", LastAnswer());
    }

    @Test
    public void SavesImagesAsPngOrJpegByExtensionOrAnswersZero() throws Exception {
        // The shipped share thumbnail serves as a real image for the payload.
        String image = Base64.getEncoder().encodeToString(Files.readAllBytes(new File("src/main/assets/share_thumb.png").toPath()));
        File gif = new File(folder.getRoot(), "i.gif");
        host.Call("NativeUtils", "SaveImageByBase64", image, gif.getPath());
        // An extension other than png or jpg is refused before anything is written, so no file
        // appears.
        assertEquals("NativeUtils.SaveImageByBase64 0", LastAnswer());
        assertFalse(gif.exists());
        // The extension check ignores case: "i.PNG" is saved as PNG.
        for (String name : new String[] {"i.png", "i.jpg", "i.PNG"}) {
            File file = new File(folder.getRoot(), name);
            host.Call("NativeUtils", "SaveImageByBase64", image, file.getPath());
            assertEquals("NativeUtils.SaveImageByBase64 1", LastAnswer());
            byte[] bytes = Files.readAllBytes(file.toPath());
            // The format is told apart by its signature: PNG files begin with 0x89 'P' 'N' 'G',
            // and JPEG files begin with 0xFF 0xD8.
            byte[] magic = name.toLowerCase().endsWith("png") ? new byte[] {(byte) 0x89, 'P', 'N', 'G'} : new byte[] {(byte) 0xFF, (byte) 0xD8};
            assertArrayEquals(name, magic, Arrays.copyOf(bytes, magic.length));
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The saved image keeps the 64 by 64 size of the source, so nothing was scaled.
            assertEquals(64, bmp.getWidth());
            assertEquals(64, bmp.getHeight());
        }
    }
}

/*
 * Calls com.ixvivia.lib.Util through EngineHost under Robolectric, checking the device info text,
 * the device id taken from the Wi-Fi MAC, asset reads and file existence checks.
 */
package com.ixvivia.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.File;
import java.nio.file.Files;

import example.EngineHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private EngineHost host;

    @Before
    public void SetUp() throws Exception {
        host = new EngineHost();
    }

    @Test
    public void DeviceInfoNamesModelAndRelease() throws Exception {
        String info = (String) host.Call("Util", "GetDeviceInfo");
        // The info text begins with the model label and ends that part with a comma, and the
        // release is enclosed in commas further on.
        assertTrue(info, info.startsWith("Product Model: " + Build.MODEL + ","));
        assertTrue(info, info.contains("," + Build.VERSION.RELEASE + ","));
    }

    @Test
    public void DeviceIdIsTheMd5HexOfTheWifiMac() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The id is derived from this MAC address, so changing either the address or the
        // derivation changes the expected string.
        shadowOf(wifi).setMacAddress("02:1a:11:f0:6c:00");
        // The shadow Wi-Fi manager of the host activity must report this connection, because that
        // is where GetDeviceId reads it.
        shadowOf((WifiManager) host.activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("a6ce8805969a59c0d1db1234c56632f9", host.Call("Util", "GetDeviceId"));
    }

    @Test
    public void ReadsAssetsAndTellsWhetherFilesExist() throws Exception {
        File png = new File("src/main/assets/share_thumb.png");
        // Returns the raw bytes of the asset, equal to the file in the source tree.
        assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) host.Call("Util", "ReadFromAsset", "share_thumb.png"));
        // An asset that is missing gives null rather than an exception.
        assertNull(host.Call("Util", "ReadFromAsset", "missing.png"));
        // File paths are resolved against the working directory, which here is the project folder.
        assertEquals(true, host.Call("Util", "FileIsExists", png.getPath()));
        assertEquals(false, host.Call("Util", "FileIsExists", "src/main/assets/missing.png"));
    }
}

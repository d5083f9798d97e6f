/*
 * Static device and file helpers sharing one Context stored by Init, so every method that touches
 * gContext needs Init to have run first. Files are read from the APK assets or written to plain
 * paths, with false or null marking failure instead of a thrown exception. Images are re-encoded
 * from base64 into PNG or JPEG, chosen by the path's extension.
 */
package com.ixvivia.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {
    private static Context gContext;
    static String TAG = "Util";

    public static void Init(Context context) {
        gContext = context;
        // Battery level comes from BatteryReceiver, so GetBatteryLevel relies on this
        // registration.
        BatteryReceiver.Register(context);
    }

    public static int GetBatteryLevel() {
        return BatteryReceiver.GetLevel();
    }

    public static String GetDeviceInfo() {
        // Yields four comma-separated values after a label: model, SDK level string, release name
        // and manufacturer.
        String deviceInfo = "Product Model: " + android.os.Build.MODEL + ","
                + android.os.Build.VERSION.SDK + "," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.MANUFACTURER;
        return deviceInfo;
    }

    public static String GetDeviceId() {
        WifiManager wm = (WifiManager) gContext.getSystemService(Context.WIFI_SERVICE);
        String mac = wm.getConnectionInfo().getMacAddress();
        MessageDigest md5 = null;
        String res = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md5 != null) {
            // The ID is the MD5 of the Wi-Fi MAC string as 32 lowercase hex characters, or an
            // empty string if MD5 is unavailable.
            md5.update(mac.getBytes());
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b:digest) {
                // Masking gives 0 to 255 so each byte prints as exactly two hex digits, e.g. -1
                // becomes ff.
                sb.append(String.format("%02x", b&0xFF));
            }
            res = sb.toString();
        }
        return res;
    }

    public static byte[] ReadFromAsset(String fileName) {
        byte[] bytes = null;
        try {
            InputStream in = gContext.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and readFully fills exactly that many bytes;
            // any exception yields null.
            int length = in.available();
            bytes = new byte[length];
            new DataInputStream(in).readFully(bytes);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }

    public static boolean WriteToFile(String fileName, byte[] buffer) {
        boolean result = false;
        // Opening without append truncates an existing file; a failure in write or close leaves
        // the result false.
        try (FileOutputStream fout = new FileOutputStream(fileName)) {
            fout.write(buffer);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean FileIsExists(String fileName) {
        boolean result = false;
        try {
            File f = new File(fileName);
            // Also true for directories, since File.exists does not check the type.
            if (f.exists()) {
                result = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String GetAppDir() {
        return gContext.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
    }

    public static String GetExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // Takes the text after the last dot only when a dot exists and is not the final
            // character; otherwise the input comes back unchanged, e.g. a.png gives png but a. and
            // null are returned as is.
            if ((dot >-1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    public static boolean SaveImageByBase64(String base64, String filePath) {
        boolean result = false;
        byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        String ext = GetExtensionName(filePath);
        File fileOut = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(fileOut)) {
            // Any extension other than png, jpg or jpeg leaves result false, so the file opened
            // above is deleted below.
            if (ext.equalsIgnoreCase("png")) {
                Log.d(TAG, "Is Png");
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            else if ((ext.equalsIgnoreCase("jpg")) || (ext.equalsIgnoreCase("jpeg"))) {
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (!result) {
            fileOut.delete();
            return result;
        }
        Log.d(TAG, "save ok!");
        return true;
    }
}

/*
 * Exposes file and device helpers to JavaScript; each method delegates to Util and replies through
 * CallBackToJS under its own name, with saves reporting 1 for success and 0 for failure.
 */
package com.ixvivia.laya;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.ixvivia.lib.Util;

import eldetia.game.browser.ExportJavaFunction;

public class NativeUtils {
    private static final String TAG = "NativeUtils";
    static Activity mContext = null;

    public static void SetActivity(Activity context) {
        mContext = context;
    }

    public void GetBatteryLevel() {
        Log.d(TAG, "GetBatteryLevel");
        ExportJavaFunction.CallBackToJS(this, "GetBatteryLevel", Util.GetBatteryLevel());
    }

    public void GetAppDir() {
        Log.d(TAG, "GetAppDir");
        ExportJavaFunction.CallBackToJS(this, "GetAppDir", Util.GetAppDir());
    }

    public void SaveFile(String data, String filePath) {
        Log.d(TAG, "SaveFile");
        // getBytes uses the platform default charset, UTF-8 on Android, and an existing file at
        // filePath is overwritten.
        boolean saved = Util.WriteToFile(filePath, data.getBytes());
        ExportJavaFunction.CallBackToJS(this, "SaveFile", saved ? 1: 0);
    }

    public void SaveFileByBase64(String base64, String filePath) {
        int ret = 0;
        Log.d(TAG, "SaveFileByBase64");
        // Malformed base64 makes decode throw before any reply is sent.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        boolean saved = Util.WriteToFile(filePath, bytes);
        if (saved)
            ret = 1;
        ExportJavaFunction.CallBackToJS(this, "SaveFileByBase64", ret);
    }

    public void SaveImageByBase64(String base64, String filePath) {
        // Unlike SaveFileByBase64, the bytes must decode to an image and filePath must end in png,
        // jpg or jpeg.
        boolean saved = Util.SaveImageByBase64(base64, filePath);
        ExportJavaFunction.CallBackToJS(this, "SaveImageByBase64", saved ? 1: 0);
    }
}

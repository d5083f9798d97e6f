/*
 * Keeps a static list of SDK adapters and relays Activity lifecycle events to them. Init stores
 * the activity, LoadSdks registers the WeXin adapter and binds CsUser and CsShare to it, and
 * OnInit then hands the activity to every adapter. Each On method afterwards calls the same hook
 * on all adapters in registration order.
 */
package com.ixvivia.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ixvivia.plugin.sdk.wexin.WeXinSdkAdapter;
import com.ixvivia.plugin.share.CsShare;
import com.ixvivia.plugin.user.CsUser;

import java.util.ArrayList;

public class PluginManager {
    private static ArrayList<BaseSdkAdapter> g_SdkLists = new ArrayList<BaseSdkAdapter>();
    private static Activity g_Activity = null;

    public static void RunInGuiThread(Runnable runnable) {
        // Needs Init to have stored an activity; before that g_Activity is null.
        g_Activity.runOnUiThread(runnable);
    }

    public static void Init(Activity activity) {
        g_Activity = activity;
        // Loading comes first so OnInit reaches the adapters LoadSdks registers.
        LoadSdks();
        OnInit(activity);
    }

    public static void AddSdk(BaseSdkAdapter sdk) {
        // An adapter already in the list is not added again, so calling AddSdk before Init and
        // again from LoadSdks leaves one entry.
        if (!g_SdkLists.contains(sdk))
            g_SdkLists.add(sdk);
    }

    public static void OnInit(Activity activity) {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.Init(activity);
        }
    }

    public static void OnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnActivityResult(requestCode,resultCode,data);
        }
    }

    public static void OnResume() {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnResume();
        }
    }

    public static void OnPause() {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnPause();
        }
    }

    public static void OnDestroy() {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnDestroy();
        }
    }

    public static void OnNewIntent(final Intent data) {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnNewIntent(data);
        }
    }

    public static void OnStop() {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnStop();
        }
    }

    public static void OnStart() {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnStart();
        }
    }

    public static void OnBackPressed() {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnBackPressed();
        }
    }

    public static void OnRestart() {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnRestart();
        }
    }

    public static void OnConfigurationChanged(final Configuration newConfig) {
        for (BaseSdkAdapter sdk:g_SdkLists) {
            sdk.OnConfigurationChanged(newConfig);
        }
    }

    public static void LoadSdks() {
        WeXinSdkAdapter wexinSdk = WeXinSdkAdapter.GetInstance();
        AddSdk(wexinSdk);
        // Both modules use the same adapter instance that was just registered.
        CsUser.GetInstance().Init(wexinSdk);
        CsShare.GetInstance().Init(wexinSdk);
    }
}

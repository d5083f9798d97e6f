/*
 * Base for platform SDK adapters: it keeps the host Activity passed to Init and declares the
 * lifecycle hooks that PluginManager forwards from the activity to every registered adapter.
 */
package com.ixvivia.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class BaseSdkAdapter {
    protected Activity m_MainActivity;

    public void Init(Activity activity) {
        // GetActivity returns null until Init has run.
        m_MainActivity = activity;
    }

    public Activity GetActivity() {
        return m_MainActivity;
    }

    public abstract void OnStart();
    public abstract void OnRestart();
    public abstract void OnResume();
    public abstract void OnPause();
    public abstract void OnStop();
    public abstract void OnActivityResult(final int requestCode, final int resultCode, final Intent data);
    public abstract void OnNewIntent(final Intent intent);
    public abstract void OnBackPressed();
    public abstract void OnDestroy();
    public abstract void OnConfigurationChanged(final Configuration newConfig);
}

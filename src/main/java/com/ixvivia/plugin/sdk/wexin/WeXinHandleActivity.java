/*
 * Receives WeChat's answers: each intent, from a fresh start or a reused instance, goes to
 * WeXinSdkAdapter along with this activity as the event handler, and each response is forwarded to
 * the adapter before the activity closes.
 */
package com.ixvivia.plugin.sdk.wexin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeXinHandleActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeXinSdkAdapter.GetInstance().WeXinHandleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one rather
        // than the launch intent.
        setIntent(intent);
        WeXinSdkAdapter.GetInstance().WeXinHandleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        WeXinSdkAdapter.GetInstance().OnResp(resp);
        // The activity only relays the response, so it closes as soon as the adapter has it.
        finish();
    }
}

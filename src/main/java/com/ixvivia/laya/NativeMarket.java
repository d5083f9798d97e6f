/*
 * Bridges JavaScript calls from the Laya runtime to the login and share modules, and sends their
 * results back as JSON strings. The constructor registers the WeXin adapter with PluginManager,
 * binds CsUser and CsShare to it and installs listeners. Login, Logout and OneKeyShare only start
 * work, and their results arrive later through those listeners, which call back into JS under the
 * method's name. IsLogined answers at once through the same callback path rather than by a return
 * value.
 */
package com.ixvivia.laya;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixvivia.plugin.CsSdkListener;
import com.ixvivia.plugin.PluginManager;
import com.ixvivia.plugin.Tools;
import com.ixvivia.plugin.sdk.wexin.WeXinSdkAdapter;
import com.ixvivia.plugin.share.CsShare;
import com.ixvivia.plugin.user.CsUser;

import java.util.HashMap;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMarket {
    private static final String TAG = "NativeMarket";
    /**
     * Must hold an Activity, set through SetActivity, before the constructor runs, because the
     * constructor casts it to Activity for PluginManager.Init.
     */
    static Context mContext = null;

    public NativeMarket() {
        PluginManager.AddSdk(WeXinSdkAdapter.GetInstance());
        PluginManager.Init((Activity) mContext);
        CsUser.GetInstance().Init(WeXinSdkAdapter.GetInstance());
        CsShare.GetInstance().Init(WeXinSdkAdapter.GetInstance());
        InitCallback();
    }

    public static void SetActivity(Context context) {
        mContext = context;
    }

    public void Login() {
        CsUser.GetInstance().Login();
    }

    public void Logout() {
        CsUser.GetInstance().Logout();
    }

    public void IsLogined() {
        int ret = CsUser.GetInstance().IsLogined();
        HashMap<String, Object> retObj = new HashMap<String, Object>();
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The login state goes under param.IsLogined while code is always 0, e.g.
        // {"code":0,"param":{"IsLogined":1}} when CsUser returns 1.
        data.put("IsLogined", ret);
        retObj.put("code", 0);
        retObj.put("param", data);
        String jsonRet = Tools.MapToJsonString(retObj);
        ExportJavaFunction.CallBackToJS(this, "IsLogined", jsonRet);
    }

    public void OneKeyShare(String jsonParam) {
        Log.d(TAG, "LP_enterShareAndFeed jsonParam = " + jsonParam);
        HashMap<String, Object> info = Tools.JsonStringToMap(jsonParam);
        try {
            CsShare.GetInstance().OneKeyShare(info);
        } catch (Exception e) {
            e.printStackTrace();
            // A share that throws is still reported, by raising a CsShare module event with type 1
            // and code 2 so the share listener set in InitCallback can pass it on.
            CsShare.GetInstance().OnModuleEvent(1, 2, new HashMap<String, Object>());
        }
    }

    public void InitCallback() {
        CsUser.GetInstance().SetListener(new CsSdkListener() {
            @Override
            public void Callback(int type, int code, HashMap<String, Object> data) {
                // Only login and logout events reach JS; any other type is ignored.
                switch (type) {
                    case CsUser.TYPE_LOGIN:
                        OnLoginCallback(code, data);
                        break;
                    case CsUser.TYPE_LOGOUT:
                        OnLogoutCallback(code);
                        break;
                }
            }
        });
        CsShare.GetInstance().SetListener(new CsSdkListener() {
            @Override
            public void Callback(int type, int code, HashMap<String, Object> data) {
                JSONObject objCallBack = new JSONObject();
                try {
                    objCallBack.put("code", code);
                    objCallBack.put("otherobj", data);
                    LayaPlatformCallback.GetInstance().LP_ShareAndFeedCallback(objCallBack.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void OnLoginCallback(int code, HashMap<String, Object> data) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("code", code);
        ret.put("param", data);
        String jsonRet = Tools.MapToJsonString(ret);
        ExportJavaFunction.CallBackToJS(this, "Login", jsonRet);
    }

    protected void OnLogoutCallback(int code) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("code", code);
        String jsonRet = Tools.MapToJsonString(ret);
        // Logout replies carry only the code, with no param.
        ExportJavaFunction.CallBackToJS(this, "Logout", jsonRet);
    }
}

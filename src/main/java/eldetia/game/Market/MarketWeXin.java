/*
 * Connects the Laya platform interface to the WeChat SDK adapter. LP_Init registers the adapter
 * with PluginManager, binds the CsUser and CsShare singletons to it, installs their listeners and
 * reports success to LayaPlatformCallback, so it has to run before login, logout or sharing can
 * work. Requests from the game go out through CsUser, CsShare or the runtime proxy. Results come
 * back asynchronously through listeners or callbacks, which turn them into JSON strings for
 * LayaPlatformCallback. Activity lifecycle events are passed on to PluginManager, and many LP_
 * methods have empty bodies.
 */
package eldetia.game.Market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.webkit.ValueCallback;

import com.ixvivia.plugin.CsSdkListener;
import com.ixvivia.plugin.PluginManager;
import com.ixvivia.plugin.Tools;
import com.ixvivia.plugin.sdk.wexin.WeXinSdkAdapter;
import com.ixvivia.plugin.share.CsShare;
import com.ixvivia.plugin.user.CsUser;

import java.util.HashMap;
import java.util.Iterator;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.PlatformInterface.LayaPlatformInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketWeXin implements LayaPlatformInterface {

	/**
	 * Set by LP_Init and cast to Activity there and in RunInGuiThread, so the object passed in
	 * must be an Activity.
	 */
	private Context context;

	private final String TAG = "MarketTest";

	public Handler m_Handler = new Handler();

	public String mUserId = "";

	@Override
	public void LP_EnterPlatform(String param) {
	}

	/**
	 * Runs the task on the UI thread of the Activity given to LP_Init; before LP_Init, context is
	 * null and the call fails.
	 */
	public void RunInGuiThread(Runnable runnable) {
		((Activity) context).runOnUiThread(runnable);
	}

	/**
	 * The adapter is added before PluginManager.Init runs. The listeners are installed before
	 * LP_InitCallback, so a login that the game requests in response to the init callback already
	 * has a listener for its result. The init result is always reported as 0.
	 */
	@Override
	public void LP_Init(Context i_context) {
		Log.e(TAG, ">>>>>>>>>>>>>>>>MarketLaya init ok");
		context = i_context;

		// 初始化SDK
		PluginManager.AddSdk(WeXinSdkAdapter.GetInstance());
		PluginManager.Init((Activity) context);
		// 登陆和分享模块使用微信SDK的实现
		CsUser.GetInstance().Init(WeXinSdkAdapter.GetInstance());
		CsShare.GetInstance().Init(WeXinSdkAdapter.GetInstance());

		InitCallback();

		LayaPlatformCallback.GetInstance().LP_InitCallback(0);
	}

	protected void InitCallback() {
		// 设置登录回调
		CsUser.GetInstance().SetListener(new CsSdkListener() {

			@Override
			public void Callback(int type, int code, HashMap<String, Object> map) {
				// Only TYPE_LOGIN and TYPE_LOGOUT events are handled; any other type, including
				// TYPE_INIT, is dropped without a callback.
				switch (type) {
					case CsUser.TYPE_LOGIN: {
						// Collapses the SDK codes to 0 for success and -1 for anything else, so
						// 201 (failed) and 202 (cancelled) both reach the game as -1.
						int nCode = -1;
						if (code == CsUser.CODE_LOGINSUCCESS) {
							nCode = 0;
						}

						OnLoginCallback(nCode, map);
						break;
					}
					case CsUser.TYPE_LOGOUT: {
						int nCode = -1;
						if (code == CsUser.CODE_LOGOUTSUCCESS) {
							nCode = 0;
						}

						OnLogoutCallback(nCode);
						break;
					}
				}
			}

		});

		// 分享回调
		CsShare.GetInstance().SetListener(new CsSdkListener() {

			@Override
			public void Callback(int type, int code, HashMap<String, Object> map) {
				// Unlike login and logout, the share code is passed on without mapping, and the
				// SDK's map goes under otherobj.
				JSONObject objCallBack = new JSONObject();
				try {
					objCallBack.put("code", code);
					objCallBack.put("otherobj", map);
					LayaPlatformCallback.GetInstance().LP_ShareAndFeedCallback(objCallBack.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 登录回调方法
	protected void OnLoginCallback(int code, HashMap<String, Object> param) {
		// Produces JSON with the mapped code and the SDK's map; for example, a successful login
		// gives code 0 with the SDK data under param.
		HashMap<String, Object> jsonMap = new HashMap<>();
		jsonMap.put("code", code);
		jsonMap.put("param", param);
		String jsonParam = Tools.MapToJsonString(jsonMap);
		LayaPlatformCallback.GetInstance().LP_LoginCallback(jsonParam);
	}

	// 登出回调
	protected void OnLogoutCallback(int code) {
		// Sends only the mapped code, so the game sees {"code":0} on success and {"code":-1} for
		// any other logout result.
		JSONObject objCallBack = new JSONObject();
		try {
			objCallBack.put("code", code);

			LayaPlatformCallback.GetInstance().LP_onLogoutCallback(objCallBack.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void LP_Login(String param) {
		Log.d(TAG, ">>>>>>>>>>>>> plugin LP_Login param = " + param);

		// The return value is dropped, and the outcome reaches the game only through the
		// TYPE_LOGIN listener. If CsUser has no implementation yet, Login returns -1 without
		// reaching the SDK.
		CsUser.GetInstance().Login();
	}

	@Override
	public void LP_Logout(String param) {
		// 调用SDK层代码
		CsUser.GetInstance().Logout();
	}

	@Override
	public void LP_SwitchUser(String param) {
	}

	@Override
	public void LP_RefreshToken(String param) {
	}

	@Override
	public void LP_Recharge(String param) {
	}

	@Override
	public void LP_getUserInfo(String arg0) {
	}

	@Override
	public void LP_enterAccountMgr(String param) {
	}

	@Override
	public Boolean LP_onExit(String param) {
		return null;
	}

	@Override
	public void LP_onPause(String param) {
		// Pause, resume, stop, restart and destroy are forwarded to PluginManager without their
		// arguments; new intents and activity results are passed through with theirs.
		PluginManager.OnPause();

	}

	@Override
	public void LP_onResume(Context context) {
		PluginManager.OnResume();

	}

	@Override
	public void LP_LeavePlatform(String param) {
	}

	@Override
	public void LP_authorize(String arg0) {
	}

	@Override
	public void LP_getAvailableLoginType(String arg0) {
	}

	@Override
	public String LP_getMarketValue(String arg0) {
		return null;
	}

	@Override
	public void LP_setMarketValue(String arg0, String arg1) {
	}

	@Override
	public void LP_onGameEvent(String msg) {
	}

	@Override
	public void LP_onStop(Context context) {
		PluginManager.OnStop();
	}

	@Override
	public void LP_onCreate(Context context) {
	}

	@Override
	public void onNewIntent(Intent intent) {
		PluginManager.OnNewIntent(intent);
	}

	@Override
	public void LP_OnDestroy() {
		PluginManager.OnDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PluginManager.OnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void LP_onRestart(Context context) {
		PluginManager.OnRestart();
	}

	@Override
	public void LP_setRechargeInfo(String arg0) {
	}

	@Override
	public void LP_buyProps(String arg0) {
	}

	@Override
	public void LP_sendMessageToPlatform(String arg0) {
	}

	@Override
	public void LP_enterInvite(String arg0) {
	}

	@Override
	public void LP_enterFeedback(String arg0) {
	}

	@Override
	public void LP_enterBBS(String arg0) {
	}

	@Override
	public void LP_openTopicCircle(String arg0) {
	}

	@Override
	public void LP_getGameFriends(String arg0) {
	}

	@Override
	public void LP_enterShareAndFeed(String jsonParam) {
		Log.d(TAG, "LP_enterShareAndFeed jsonParam = " + jsonParam);

		JSONObject outParam;
		try {
			// Copies each top-level key into a flat map with getString, which turns every value
			// into text: {"type":1} becomes type → "1", and a nested object becomes its JSON text.
			// Input that is not a JSON object is only logged, and nothing is shared.
			outParam = new JSONObject(jsonParam);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			Iterator<String> iterator = outParam.keys();

			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = outParam.getString(key);
				hashMap.put(key, value);
			}

			CsShare.GetInstance().OneKeyShare(hashMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int LP_canSendToDesktop(String arg0) {
		return 0;
	}

	@Override
	public void LP_sendToDesktop(String jsonParam) {
		Log.d(TAG, "LP_sendToDesktop jsonParam = " + jsonParam);
		try {
			JSONObject outParam = new JSONObject(jsonParam);
			JSONObject desParam = new JSONObject();
			// pageUrl, title and imageUrl are required; if any is missing, or the text is not JSON,
			// LP_onSendToDesktopCallback gets result -1 and the exception text as desc.
			desParam.put("gameUrl", outParam.getString("pageUrl"));
			desParam.put("gameName", outParam.getString("title"));
			desParam.put("gameIcon", outParam.getString("imageUrl"));
			// isFullScreen is always true, and orientation falls back to landscape when the caller
			// gives none.
			desParam.put("isFullScreen", true);
			String orientation = "landscape";
			if(outParam.has("orientation")){
				orientation = outParam.getString("orientation");
			}
			desParam.put("orientation", orientation );// 屏幕方向，默认横向
			// The proxy answers asynchronously in onReceiveValue, which reports to
			// LP_onSendToDesktopCallback. For example, status "0" with msg "ok" gives
			// {"result":0,"desc":"ok"}; a reply missing either field gives result -1 with the
			// exception text as desc.
			GameEngine.getInstance().getRuntimeProxy().PushIcon(desParam, new ValueCallback<JSONObject>() {
				@Override
				public void onReceiveValue(JSONObject value) {
					Log.d(TAG, "LP_sendToDesktop receiveValue = " + value);
					try {

						int nResult = Integer.parseInt(value.getString("status"));
						String sMsg = value.getString("msg");
						Log.d(TAG, ">>>>>>>LP_sendToDesktop callback msg" + sMsg  + ",result=" + nResult);
						JSONObject objCallBack = new JSONObject();
						objCallBack.put("result", nResult);
						objCallBack.put("desc", sMsg);
						LayaPlatformCallback.GetInstance().LP_onSendToDesktopCallback(objCallBack.toString());
					} catch (JSONException e) {
						Log.d(TAG, ">>>>LP_sendToDesktop error =" + e);
						JSONObject objCallBack = new JSONObject();
						try {
							objCallBack.put("result", -1);
							objCallBack.put("desc", e.toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						LayaPlatformCallback.GetInstance().LP_onSendToDesktopCallback(objCallBack.toString());
					}

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			// JSONObject.quote escapes and wraps the exception text, so the hand-built reply stays
			// valid JSON even when the text contains quotes.
			LayaPlatformCallback.GetInstance().LP_onSendToDesktopCallback("{\"result\":-1,\"desc\":" + JSONObject.quote(e.toString()) + "}");
		}
	}

}

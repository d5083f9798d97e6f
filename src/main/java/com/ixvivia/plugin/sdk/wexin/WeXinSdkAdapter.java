/*
 * Connects a game plugin layer to the WeChat Open SDK for login and sharing, behind the shared
 * user and share module interfaces. Login either starts WeChat authorization or, when stored
 * credentials exist, refreshes them. An authorization result comes back through WeXinHandleIntent
 * and OnResp, which exchanges the code for tokens. Tokens are stored under the "AuthInfo_WeChat"
 * key, user info is fetched, and the outcome is reported to the user module. Sharing builds a
 * text, image or webpage request from string parameters, sends it, and reports the result to the
 * share module from OnResp. Init must run before any other call, and both modules must be set
 * before results arrive.
 */
package com.ixvivia.plugin.sdk.wexin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvivia.plugin.BaseModule;
import com.ixvivia.plugin.BaseSdkAdapter;
import com.ixvivia.plugin.DataStorage;
import com.ixvivia.plugin.HttpTools;
import com.ixvivia.plugin.Progress;
import com.ixvivia.plugin.Tools;
import com.ixvivia.plugin.share.InterfaceShare;
import com.ixvivia.plugin.user.CsUser;
import com.ixvivia.plugin.user.InterfaceUser;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class WeXinSdkAdapter extends BaseSdkAdapter implements InterfaceShare ,InterfaceUser
{
    private static String TAG="WeXinSdkAdapter";

    private static String APP_ID = "YOUR_WECHAT_APP_ID";
	private static String APP_SECRET="YOUR_WECHAT_APP_SECRET";
	public static String API_URL="https://api.weixin.qq.com";
    
    /**
     * Single shared instance created lazily by GetInstance; the plain null check has no locking,
     * so the first call should happen on one thread.
     */
    public static WeXinSdkAdapter gInst=null;
    
    public static String TRANSACTION_LOGIN="login";
    public static String TRANSACTION_SHARE="share";
    
    /**
     * Created and registered in Init; every send and every intent dispatch goes through it, so
     * Init must run first.
     */
    private IWXAPI m_Api;
    
    private BaseModule m_User=null;
    private BaseModule m_Share=null;
    /**
     * Allows only one token refresh per login after a failed user info request; Login resets it so
     * each attempt gets its own retry.
     */
    private boolean m_UserInfoRetried=false;
    
    public static WeXinSdkAdapter GetInstance()
    {
    	if(gInst==null)
    	{
    		gInst=new WeXinSdkAdapter();
    	}
    	return gInst;
    }
    
    @Override
    public void Init(Activity nActivity)
    {
    	super.Init(nActivity);
    	// The API object must be registered with the app id before sendReq or handleIntent can be
    	// used.
    	m_Api=WXAPIFactory.createWXAPI(nActivity, null);
    	m_Api.registerApp(APP_ID);
    }
    
	@Override
	public int Login() 
	{
		// Reset before any request is started, so a retry left over from a previous login cannot
		// make the first failure final.
		m_UserInfoRetried=false;
    	GetActivity().runOnUiThread(new Runnable() {
    	     public void run() {
    	    	 Progress.GetInstance().ShowProgress(GetActivity());
    	     }
    	 });
    	
        // An empty stored map means no token was ever saved or Logout cleared it, so a full
        // authorization in the WeChat app is needed; otherwise the saved refresh token is tried
        // first.
        HashMap<String, Object> AuthInfo=DataStorage.ReadMap(GetActivity(), "AuthInfo_WeChat");
        if(AuthInfo.size()==0)
        {
            SendLoginMsgToWX();
        }
        else
        {
            // RefreshToken is started from the UI thread, so its AsyncHttpResponseHandler is
            // created on that thread.
            GetActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() 
                {
                	RefreshToken();
                }
            });
        }
		// Returns 1 as soon as the flow starts; the real outcome reaches the user module later
		// through LoginSuccessCallback or LoginFailureCallback.
		return 1;
	}

	@Override
	public int Logout() 
	{
    	GetActivity().runOnUiThread(new Runnable() {
    	     public void run() {
    	    	 Progress.GetInstance().ShowProgress(GetActivity());
    	     }
    	 });
    	
    	// Logging out only overwrites the stored credentials with an empty map, which IsLogined
    	// and Login read as logged out.
    	HashMap<String, Object> emptyObj=new HashMap<String, Object>();
    	DataStorage.SaveMap(GetActivity(),"AuthInfo_WeChat",emptyObj);
    	LogoutSuccessCallback();
		return 0;
	}
	@Override
	public int IsLogined() 
	{
        // Reports 1 whenever any credentials are stored, without checking whether the access token
        // is still valid.
        HashMap<String, Object> AuthInfo=DataStorage.ReadMap(GetActivity(),"AuthInfo_WeChat");
        if(AuthInfo.size()==0)
        	return 0;
        else
            return 1;
	}

	/**
	 * The platform features from here to IsNeedShowLogoutBtn have no WeChat counterpart and return
	 * 0 without acting.
	 */
	@Override
	public int EnterPlatform() {
		return 0;
	}
	
	@Override
	public int ShowToolBar(int toolBarPlace) 
	{
		return 0;
	}
	
	@Override
	public int IsNeedShowUserPlatform() 
	{
		return 0;
	}

	@Override
	public int RealNameRegister() 
	{
		return 0;
	}

	@Override
	public int AccountSwitch() 
	{
		return 0;
	}

	@Override
	public int SubmitUserData(HashMap<String, String> param)
	{
		return 0;
	}

	@Override
	public int ExitGame() 
	{
		return 0;
	}

	@Override
	public int IsNeedShowLogoutBtn()
	{
		return 0;
	}

	@Override
	public String GetInterfaceName() 
	{
		// Identifier this adapter reports through the module interface.
		return "wexin";
	}

	@Override
	public void SetUserModule(BaseModule module) 
	{
		m_User=module;
	}

	/*********************分享相关**********************/
    @Override
    public int OneKeyShare(HashMap<String, Object> param) 
    {
    	// Both values come as decimal strings; a missing key makes parseInt throw
    	// NumberFormatException before any check runs.
    	int mediaType=Integer.parseInt((String)param.get("mediaType"));
    	int shareTo=Integer.parseInt((String)param.get("shareTo"));
    	
    	// A negative value in either field only logs an error, and the method still returns 1.
    	if(mediaType>=0&&shareTo>=0)
    	{
	    	SendMessageToWX.Req req=null;
			// mediaType 0 is text, 1 is a local image file and 2 is a webpage link; any other
			// value leaves req null and nothing is sent.
			switch(mediaType)
	    	{
	    	case 0:
	    		req=BuildShareTextReq(param);
	    		break;
	    	case 1:
	    		req=BuildShareImageReq(param);
	    		break;
			case 2:
	    		req=BuildShareUrlReq(param);
				break;
	    	}
			
			if(req!=null)
			{
				// shareTo 0 is a chat session, 1 the timeline and 2 favorites; any other value
				// leaves the request's default scene.
				switch (shareTo) {
				case 0:
					req.scene=SendMessageToWX.Req.WXSceneSession;
					break;
				case 1:
					req.scene=SendMessageToWX.Req.WXSceneTimeline;
					break;
				case 2:
					req.scene=SendMessageToWX.Req.WXSceneFavorite;
					break;
				}
				// Tags the request, for example "share,12345", so the matching response carries
				// the same transaction string.
				req.transaction=BuildTransaction(TRANSACTION_SHARE);
				m_Api.sendReq(req);
			}
    	}
		else {
			Log.e(TAG, "OnekeyShare error shareTo mediaType");
		}
		return 1;
	}
    
    /**
     * Joins the type and the current time in milliseconds with a comma, giving each request a
     * distinct tag.
     */
    private String BuildTransaction(String type)
    {
    	return  type+","+System.currentTimeMillis();
    }
    
    /**
     * Returns the text before the first comma, for example "login" from "login,12345".
     */
    private String GetTypeFromTransaction(String tran)
    {
    	String[] sourceStrArray = tran.split(",");
    	if(sourceStrArray.length>0)
    	{
    		return sourceStrArray[0];
    	}
    	else
    	{
    		return "";
    	}
    }
    
	/**
	 * Returns null when "text" is missing; the text is used both as the message body and as its
	 * description.
	 */
	public SendMessageToWX.Req BuildShareTextReq(HashMap<String, Object> param) 
	{
		String text=(String)param.get("text");
		if(text==null)
		{
			Log.e(TAG, "ShareUrl not find text");
			return null;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
 
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.title = "Will be ignored";
		msg.description = text;
 
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		
		return req;
	}
	
	public SendMessageToWX.Req BuildShareImageReq(HashMap<String, Object> param) 
	{
		String imgPath=(String)param.get("imagePath");
		// "thumbSize" is parsed before the image path is checked, so it must be present even when
		// "imagePath" is absent.
		int thumbSize=Integer.parseInt((String)param.get("thumbSize"));
		if(imgPath==null)
		{
			Log.e(TAG, "ShareUrl not find imgPath");
			return null;
		}
		if(thumbSize<=0)
		{
			Log.e(TAG, "ShareUrl not find thumbSize");
			return null;
		}
		
		// Decodes the full image from a file path; the asset prefix accepted by BuildShareUrlReq
		// is not handled here.
		Bitmap bmp=BitmapFactory.decodeFile(imgPath);
		WXImageObject imgObj = new WXImageObject(bmp);
 
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
 
		// The thumbnail is scaled to a thumbSize by thumbSize square, so a 300 by 200 image with
		// thumbSize 100 becomes 100 by 100 and loses its aspect ratio.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		// The full bitmap is recycled only after both the image object and the thumbnail have been
		// built from it.
		bmp.recycle();
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		
		return req;
	}
	
	/**
	 * Requires "url", "imagePath", a positive "thumbSize" and "text"; "title" may be absent and is
	 * then set to null.
	 */
	public SendMessageToWX.Req BuildShareUrlReq(HashMap<String, Object> param) 
	{
		String url=(String)param.get("url");
		String imgPath=(String)param.get("imagePath");
		int thumbSize=Integer.parseInt((String)param.get("thumbSize"));
		String text=(String)param.get("text");
		String title=(String)param.get("title");
		if(url==null)
		{
			Log.e(TAG, "ShareUrl not find url");
			return null;
		}
		if(imgPath==null)
		{
			Log.e(TAG, "ShareUrl not find imgPath");
			return null;
		}
		if(thumbSize<=0)
		{
			Log.e(TAG, "ShareUrl not find thumbSize");
			return null;
		}
		if(text==null)
		{
			Log.e(TAG, "ShareUrl not find text");
			return null;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = text;
		
		Bitmap bmp=null;
		// "asserts://" prefix means the image is loaded from the app's assets
		if(imgPath.startsWith("asserts://"))
		{
			imgPath=imgPath.substring(10);
		    InputStream stream = null;  
		    try {  
		    	stream = GetActivity().getResources().getAssets().open(imgPath);  
		    } catch (IOException e) {  
		        e.printStackTrace();  
		        return null;  
		    }  
		    // The asset stream is closed after decoding; a failure to close is only logged and the
		    // request is still built.
		    bmp  = BitmapFactory.decodeStream(stream); 
		    try {
		    	stream.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		else
		{
			bmp=BitmapFactory.decodeFile(imgPath);
		}
		// Only the scaled thumbnail is attached; the webpage object carries the link, not the full
		// image.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		bmp.recycle();
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		
		return req;
	}
	
	@Override
	public void SetShareModule(BaseModule module)
	{
		m_Share=module;
	}

	/**
	 * None of the Activity lifecycle callbacks down to OnConfigurationChanged need work for this
	 * adapter.
	 */
	@Override
	public void OnActivityResult(int requestCode, int resultCode, Intent data) 
	{
	}
	
	@Override
	public void OnResume() 
	{
	}

	@Override
	public void OnPause() 
	{
	}

	@Override
	public void OnNewIntent(Intent intent) 
	{
	}

	
    @Override
    public void OnDestroy()
    {
    }
    
    @Override
    public void OnStop()
    {
    }
    
    @Override
    public void OnRestart()
    {
    }
    
    @Override
    public void OnStart()
    {
    }
    
    @Override
    public void OnBackPressed()
    {
    }
    
    @Override
    public void OnConfigurationChanged(Configuration newConfig)
    {
    	
    }

	/**
	 * Passes an intent received from WeChat to the API, which calls back the given handler; that
	 * handler is how responses can reach OnResp.
	 */
	public void WeXinHandleIntent(Intent intent, IWXAPIEventHandler eventHandler)
	{
		m_Api.handleIntent(intent, eventHandler);
	}

	/***************************************WeXin回调相关*************************************************/
	public void OnResp(BaseResp resp)
	{
		Log.d(TAG, "transaction:"+resp.transaction+" "+resp.errStr);
		HashMap<String, Object> param=new HashMap<String, Object>();
		// The share result code is 1 on success and 2 on any error or cancel.
		int errorCode=2;
		
		switch(resp.getType())  
		{  
		    // An authorization response carries a one-time code only on success; that code goes to
		    // RequestToken, and any other result ends the login.
		    case ConstantsAPI.COMMAND_SENDAUTH:  
		    	switch(resp.errCode)  
			    {  
			    	case BaseResp.ErrCode.ERR_OK:
			    		
				        String authCode=((SendAuth.Resp)resp).code;
				        RequestToken(authCode);
			    		 
			    		break;
					default:
						LoginFailureCallback(param);
						break;
			    }  
		        break;  
		    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:  
				switch(resp.errCode)  
			    {  
			    	case BaseResp.ErrCode.ERR_OK:
			    		errorCode=1;
			    		break;
					default:
						errorCode=2;
						break;
			    }  
 
				// Reports the share result to the share module as event type 1, with an empty
				// parameter map.
				m_Share.OnModuleEvent(1, errorCode, param);
		        break; 
		    // Responses of other command types are ignored.
		    default:  
		        break;  
		} 
	}
	
	public void RequestToken(String authCode)
	{
		// Exchanges the authorization code plus app id and secret for access and refresh tokens
		// through the OAuth endpoint.
		String url=API_URL+"/sns/oauth2/access_token?appid="+APP_ID+"&secret="+APP_SECRET+"&code="+authCode+"&grant_type=authorization_code";
		HttpTools.DoHttpGet(url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) 
			{
				String resString=new String(responseBody);
				
				HashMap<String, Object> param=new HashMap<String, Object>();
				HashMap<String, Object> jsonObject=Tools.JsonStringToMap(resString);
            
	            Object errCode=jsonObject.get("errcode");
	            // A JSON reply containing "errcode" is an error; only one without it is stored as
	            // the whole credential map.
	            if(errCode==null)
	            {
	                // The parsed reply replaces any stored credentials, and GetUserInfo reads
	                // access_token and openid from what was just saved.
	                DataStorage.SaveMap(GetActivity(),"AuthInfo_WeChat",jsonObject);
	                GetUserInfo();
	            }
	            else
	            {
	                LoginFailureCallback(param);
	            }
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) 
			{
                LoginFailureCallback(new HashMap<String, Object>());
			}});
	}
	
	public void RefreshToken()
	{
		HashMap<String, Object> AuthInfo=DataStorage.ReadMap(GetActivity(),"AuthInfo_WeChat");
		String refreshToken=(String)AuthInfo.get("refresh_token");
		// Uses the stored refresh token to get a new access token; success saves the reply and
		// continues to GetUserInfo, as RequestToken does.
		String url=API_URL+"/sns/oauth2/refresh_token?appid="+APP_ID+"&grant_type=refresh_token&refresh_token="+refreshToken;
		HttpTools.DoHttpGet(url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) 
			{
				String resString=new String(responseBody);
				
				HashMap<String, Object> param=new HashMap<String, Object>();
				HashMap<String, Object> jsonObject=Tools.JsonStringToMap(resString);
            
	            Object errCode=jsonObject.get("errcode");
	            if(errCode==null)
	            {
	                DataStorage.SaveMap(GetActivity(),"AuthInfo_WeChat",jsonObject);
	                GetUserInfo();
	            }
	            else
	            {
	                LoginFailureCallback(param);
	            }
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) 
			{
                LoginFailureCallback(new HashMap<String, Object>());
			}});
	}
	
	/**
	 * Last step of every successful token path; reads the stored token and openid, so the
	 * credentials must be saved first.
	 */
	public void GetUserInfo()
	{
        HashMap<String, Object> AuthInfo=DataStorage.ReadMap(GetActivity(),"AuthInfo_WeChat");
        String accessToken=(String)AuthInfo.get("access_token");
        String openId=(String)AuthInfo.get("openid");
        
		String url=API_URL+"/sns/userinfo?access_token="+accessToken+"&openid="+openId;
		
		HttpTools.DoHttpGet(url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				String resString=new String(responseBody);
				
				HashMap<String, Object> param=new HashMap<String, Object>();
				HashMap<String, Object> jsonObject=Tools.JsonStringToMap(resString);
            
	            Object errCode=jsonObject.get("errcode");
	            // On success, maps the reply's fields to the module's key names, for example
	            // "headimgurl" to "HeadIconUrl" and "sex" to "Gender".
	            if(errCode==null)
	            {
	        		HashMap<String, Object> sourceInfo=new HashMap<String, Object>();
	        		param.put("HeadIconUrl",jsonObject.get("headimgurl"));
	        		param.put("NickName",jsonObject.get("nickname"));
	        		param.put("Gender",jsonObject.get("sex"));
	        		param.put("Province",jsonObject.get("province"));
	        		param.put("City",jsonObject.get("city"));
	        		param.put("Country",jsonObject.get("country"));
	        		param.put("UserId",jsonObject.get("openid"));
	                
	                // The stored credentials are read again to add the access token and, under
	                // "source", the raw credential and user info maps.
	                HashMap<String, Object> AuthInfo=DataStorage.ReadMap(GetActivity(),"AuthInfo_WeChat");
	        		param.put("AccessToken",AuthInfo.get("access_token"));
	        		
	        		sourceInfo.put("AutnInfo", AuthInfo);
	        		sourceInfo.put("UserInfo", jsonObject);
	        		param.put("source", sourceInfo);
	        		
	        		LoginSuccessCallback(param);
	            }
	            else
	            {
	            	// Both an error reply and an HTTP failure go through the single retry instead
	            	// of failing at once.
	            	RetryUserInfo();
	            }
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) 
			{
                RetryUserInfo();
			}});
	}
	
	// A failed user info request refreshes the tokens once per login; a second failure ends the login.
	private void RetryUserInfo()
	{
		// Second failure within the same login: the user module is told the login failed.
		if(m_UserInfoRetried)
		{
			LoginFailureCallback(new HashMap<String, Object>());
		}
		else
		{
			m_UserInfoRetried=true;
			// First failure: marks the retry as used, then refreshes the token, which calls
			// GetUserInfo again when it succeeds.
			RefreshToken();
		}
	}
	
	/**
	 * Informs the user module first, then closes the progress dialog on the UI thread, since these
	 * callbacks may run off that thread.
	 */
	public void LoginSuccessCallback(HashMap<String, Object> param)
    {
        m_User.OnModuleEvent(CsUser.TYPE_LOGIN, CsUser.CODE_LOGINSUCCESS, param);
    	GetActivity().runOnUiThread(new Runnable() {
   	     public void run() {
   	    	 Progress.GetInstance().CloseProgress();
   	     }
   	 	});
    }
    
    /**
     * Every failure path ends here with an empty map, so the user module gets no error details.
     */
    public void LoginFailureCallback(HashMap<String, Object> param)
    {
        m_User.OnModuleEvent(CsUser.TYPE_LOGIN, CsUser.CODE_LOGINFAILED, param);
    	GetActivity().runOnUiThread(new Runnable() {
      	     public void run() {
      	    	 Progress.GetInstance().CloseProgress();
      	     }
      	 });
    }
    
    /**
     * Called straight from Logout, so the progress dialog opened there is closed at once.
     */
    public void LogoutSuccessCallback()
    {
    	m_User.OnModuleEvent(CsUser.TYPE_LOGOUT, CsUser.CODE_LOGOUTSUCCESS, new HashMap<String, Object>());
    	GetActivity().runOnUiThread(new Runnable() {
      	     public void run() {
      	    	 Progress.GetInstance().CloseProgress();
      	     }
      	 });
    }
    
    /**
     * Opens WeChat to ask the user for authorization; the answer comes back asynchronously through
     * OnResp.
     */
    public void SendLoginMsgToWX()
    {
		SendAuth.Req req = new SendAuth.Req();
		// The "snsapi_userinfo" scope is needed for the later user info request to return profile
		// fields.
		req.scope = "snsapi_userinfo";
		req.state = "cs";
		req.transaction=BuildTransaction(TRANSACTION_LOGIN);
		m_Api.sendReq(req);
	}
}

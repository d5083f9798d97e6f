/*
 * Gives the game one shared entry point for user-account actions and forwards each call to the
 * InterfaceUser implementation passed to Init. Init stores that implementation and hands this
 * module back to it through SetUserModule, so it must run before the other methods do anything;
 * until then each int method returns -1 and GetInterfaceName returns an empty string. The TYPE_
 * and CODE_ constants are the event kinds and result codes that listeners compare against, as the
 * listener in MarketWeXin does.
 */
package com.ixvivia.plugin.user;

import com.ixvivia.plugin.BaseModule;

import java.util.HashMap;

public class CsUser extends BaseModule {
	
	public static final int TYPE_INIT = 1;				//初始化
	public static final int TYPE_LOGIN = 2;				//登陆
	public static final int TYPE_LOGOUT = 3;			//登出
	
	public static final int CODE_LOGINSUCCESS = 200;	//登陆成功
	public static final int CODE_LOGINFAILED = 201;		//登陆失败
	public static final int CODE_LOGINCANNEL = 202;		//登陆取消
	
	public static final int CODE_LOGOUTSUCCESS = 300;	//登出成功 
	public static final int CODE_LOGOUTFAILED = 301;	//登出失败
	
	/**
	 * 单例Class
	 */
	static CsUser gInst = null;
	/**
	 * Lazily creates the single instance on the first call; later calls return the same object, so
	 * an implementation bound by Init stays bound for every caller.
	 */
	public static CsUser GetInstance()
	{
		if( null == gInst )
		{
			gInst = new CsUser();
		}
		
		return gInst;
	}
	
	private InterfaceUser m_Interface = null;
	
	/**
	 * inter must not be null, because SetUserModule is called on it at once; calling Init again
	 * replaces the earlier implementation.
	 */
	public void Init( InterfaceUser inter )
	{
		m_Interface = inter;
		
		m_Interface.SetUserModule( this );
	}
	
	/**
	 * Returns the implementation's own result unchanged; -1 here only means Init has not supplied
	 * an implementation, and the methods below follow the same pattern.
	 */
	public int Login()
	{	
		if( null != m_Interface)
		{
			return m_Interface.Login();
		}

		return -1;
	}
	
	public int Logout()
	{
		if( null != m_Interface)
		{
			return m_Interface.Logout();
		}
		
		return -1;
	}
	
	public int IsLogined()
	{
		if( null != m_Interface )
		{
			return m_Interface.IsLogined();
		}
		
		return -1;
	}
	
	public int ShowToolBar(int type){
		if(null != m_Interface){
			return m_Interface.ShowToolBar(type);
		}
		
		return -1;
	}
	
	public int EnterPlatform(){
		if(null != m_Interface){
			return m_Interface.EnterPlatform();
		}
		return -1;
	}
	
	public int IsNeedShowUserPlatform(){
		if(null != m_Interface){
			return m_Interface.IsNeedShowUserPlatform();
		}
		return -1;
	}
	
	public int IsNeedShowLogoutBtn() {
		if(null != m_Interface) {
			return m_Interface.IsNeedShowLogoutBtn();
		}
		
		return -1;
	}
	
	public int RealNameRegister(){
		if(null != m_Interface){
			return m_Interface.RealNameRegister();
		}
		return -1;
	}
	
	public int AccountSwitch(){
		if(null != m_Interface){
			return m_Interface.AccountSwitch();
		}
		return -1;
	}
	
	public int SubmitUserData( HashMap<String, String> param )
	{
		if( null != m_Interface )
		{
			return m_Interface.SubmitUserData( param );
		}
		
		return -1;
	}
	

	public String GetInterfaceName()
	{
		if( null != m_Interface )
		{
			return m_Interface.GetInterfaceName();
		}
		
		return "";
	}
	
	public int ExitGame()
	{
		if( null != m_Interface )
		{
			return m_Interface.ExitGame();
		}
		
		return -1;
	}
}

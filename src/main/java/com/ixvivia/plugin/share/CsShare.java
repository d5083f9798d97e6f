/*
 * Exposes sharing as one shared module that forwards requests to whichever InterfaceShare was
 * passed to Init.
 */
package com.ixvivia.plugin.share;

import com.ixvivia.plugin.BaseModule;

import java.util.HashMap;

public class CsShare extends BaseModule {
	static CsShare gInst = null;

	public static CsShare GetInstance()
	{
		if( null == gInst )
		{
			gInst = new CsShare();
		}

		return gInst;
	}

	private InterfaceShare m_Interface = null;

	public void Init( InterfaceShare inter )
	{
		m_Interface = inter;

		// Hands the backend this module so that it can report share results back through it.
		m_Interface.SetShareModule( this );
	}

	public int OneKeyShare( HashMap<String, Object> param )
	{
		if( null != m_Interface )
		{
			return m_Interface.OneKeyShare( param );
		}

		// -1 means Init has not been called yet.
		return -1;
	}
}

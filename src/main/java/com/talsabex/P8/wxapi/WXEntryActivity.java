package com.talsabex.P8.wxapi;

import com.ixvivia.plugin.sdk.wexin.WeXinHandleActivity;

/**
 * 微信回调桥接类
 */
public class WXEntryActivity extends WeXinHandleActivity {
}

/*
 * Sends GET requests through one shared asynchronous client, and each response goes to the
 * caller's handler.
 */
package com.ixvivia.plugin;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpTools {
    private static AsyncHttpClient g_Client = new AsyncHttpClient();

    public static void DoHttpGet(String url, AsyncHttpResponseHandler handler) {
        g_Client.get(url, handler);
    }
}

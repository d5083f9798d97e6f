/*
 * Base for modules that report events to one listener, holding events in a queue until a listener
 * exists so none raised early are lost. Setting a listener flushes the queue, and each later event
 * is delivered synchronously on the thread that raised it.
 */
package com.ixvivia.plugin;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseModule {
    protected ArrayList<HashMap<String, Object>> m_EventCacheList = new ArrayList<HashMap<String, Object>>();
    protected CsSdkListener m_Listener = null;

    public void SetListener(CsSdkListener listener) {
        m_Listener = listener;
        TriggerCallback();
    }

    public void OnModuleEvent(int type, int code, HashMap<String, Object> data) {
        HashMap<String, Object> cache = new HashMap<String, Object>();
        cache.put("code", code);
        cache.put("type", type);
        cache.put("data", data);
        m_EventCacheList.add(cache);
        TriggerCallback();
    }

    public void ClearCacheEvent() {
        m_EventCacheList.clear();
    }

    private void TriggerCallback() {
        if (m_Listener != null) {
            for (HashMap<String, Object> param:m_EventCacheList) {
                int code = (int) param.get("code");
                int type = (int) param.get("type");
                HashMap<String, Object> data = (HashMap<String, Object>) param.get("data");
                m_Listener.Callback(type, code, data);
            }
            // Delivered events are removed, so each reaches a listener once and in arrival order.
            m_EventCacheList.clear();
        }
    }
}

/*
 * Callback through which a module reports an event as a type, a code and a map of data.
 */
package com.ixvivia.plugin;

import java.util.HashMap;

public interface CsSdkListener {
    void Callback(int type, int code, HashMap<String, Object> data);
}

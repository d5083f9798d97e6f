/*
 * Backend contract for CsShare: it performs a share and receives the module it reports results to.
 */
package com.ixvivia.plugin.share;

import com.ixvivia.plugin.BaseModule;

import java.util.HashMap;

public interface InterfaceShare {
    int OneKeyShare(HashMap<String, Object> param);
    void SetShareModule(BaseModule module);
}

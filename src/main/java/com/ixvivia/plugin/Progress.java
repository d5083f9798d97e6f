/*
 * Keeps at most one blocking progress dialog open through a lazily created shared instance.
 */
package com.ixvivia.plugin;

import android.app.Activity;
import android.app.ProgressDialog;

public class Progress {
    private static Progress gInst = null;
    private ProgressDialog m_Dialog = null;

    public static Progress GetInstance() {
        if (gInst == null) {
            gInst = new Progress();
        }
        return gInst;
    }

    public void ShowProgress(Activity activity) {
        // Dismisses any earlier dialog first, so a second ShowProgress does not leave one on
        // screen with no reference.
        CloseProgress();
        // No title or message, indeterminate, and not cancelable, so it stays until CloseProgress
        // runs.
        m_Dialog = ProgressDialog.show(activity, null, null, true, false);
    }

    public void CloseProgress() {
        if (m_Dialog != null) {
            m_Dialog.dismiss();
            m_Dialog = null;
        }
    }
}

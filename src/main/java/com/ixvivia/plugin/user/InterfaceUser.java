/*
 * Operations that a user-account backend supplies for CsUser, most of them answering with an int
 * status; SetUserModule gives the backend the module through which it reports events.
 */
package com.ixvivia.plugin.user;

import com.ixvivia.plugin.BaseModule;

import java.util.HashMap;

public interface InterfaceUser {
    int Login();
    int Logout();
    int IsLogined();
    int ShowToolBar(int toolBarPlace);
    int EnterPlatform();
    int IsNeedShowUserPlatform();
    int IsNeedShowLogoutBtn();
    int RealNameRegister();
    int AccountSwitch();
    int SubmitUserData(HashMap<String, String> param);
    String GetInterfaceName();
    int ExitGame();
    void SetUserModule(BaseModule module);
}

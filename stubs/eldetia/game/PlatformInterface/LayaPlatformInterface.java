// Stand-in for the Laya engine's market plugin interface: the methods that MarketWeXin overrides.
package eldetia.game.PlatformInterface;

import android.content.Context;
import android.content.Intent;

/**
 * Only LP_onExit, LP_getMarketValue and LP_canSendToDesktop return a value; every other method is
 * void.
 */
public interface LayaPlatformInterface {
    void LP_Init(Context context);
    void LP_onCreate(Context context);
    void LP_onResume(Context context);
    void LP_onPause(String param);
    void LP_onStop(Context context);
    void LP_onRestart(Context context);
    void LP_OnDestroy();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void LP_Login(String param);
    void LP_Logout(String param);
    void LP_SwitchUser(String param);
    void LP_RefreshToken(String param);
    void LP_Recharge(String param);
    void LP_getUserInfo(String param);
    void LP_enterAccountMgr(String param);
    Boolean LP_onExit(String param);
    void LP_EnterPlatform(String param);
    void LP_LeavePlatform(String param);
    void LP_authorize(String param);
    void LP_getAvailableLoginType(String param);
    String LP_getMarketValue(String key);
    void LP_setMarketValue(String key, String value);
    void LP_onGameEvent(String msg);
    void LP_setRechargeInfo(String param);
    void LP_buyProps(String param);
    void LP_sendMessageToPlatform(String param);
    void LP_enterInvite(String param);
    void LP_enterFeedback(String param);
    void LP_enterBBS(String param);
    void LP_openTopicCircle(String param);
    void LP_getGameFriends(String param);
    void LP_enterShareAndFeed(String param);
    int LP_canSendToDesktop(String param);
    void LP_sendToDesktop(String param);
}

// Stand-in for WeChat's Android SDK (the served one talks only to an installed WeChat app): the types of the app's answers.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}

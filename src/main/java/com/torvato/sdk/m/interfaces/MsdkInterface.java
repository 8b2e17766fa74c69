/*
 * The on* methods take the same arguments as the Android Activity callbacks of the same names, for
 * the game to forward them. The user methods start login, logout, switch, pay and name auth from a
 * Context, and the role and server methods pass game data as string maps. doInit takes the config
 * string and the IFoxMsdkCallback through which the SDK answers.
 */
package com.torvato.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.torvato.sdk.m.IFoxMsdkCallback;

import java.util.HashMap;

/**
 * What a game calls on the SDK.
 */
public interface MsdkInterface {
    void doExitGame(Context context);

    void doInit(Context context, String configMap, IFoxMsdkCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void openUserNameAuth(Context context, boolean autoLogin);

    void roleChangeName(HashMap<String, String> data);

    void roleCreate(HashMap<String, String> data);

    void roleEnterGame(HashMap<String, String> data);

    void roleLevelUp(HashMap<String, String> data);

    void serverSelect(HashMap<String, String> data);

    void userLogin(Context context);

    void userLogout(Context context);

    void userPay(Context context, HashMap<String, String> data);

    void userSwitch(Context context);
}

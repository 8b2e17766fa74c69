/*
 * An example game screen that drives one MsdkManager: onCreate starts init with the game key and
 * this activity as the listener, and every later lifecycle event and activity result is forwarded
 * to the same manager. Each on...Pressed method starts one SDK action. Every answer comes back
 * through the IFoxMsdkCallback methods at the bottom, and each of them only prints a line through
 * print. Entering the game and paying both take their role and server fields from role().
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.msdk.controller.MsdkManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * What a game writes: init in onCreate, the lifecycle passed on, and one method per button a
 * player presses. Every answer of the SDK is printed.
 */
public class GameActivity extends Activity implements IFoxMsdkCallback {
    /**
     * RunExample registers this same constant on its server before it builds the activity.
     */
    public static final String GAME_KEY = "example-game-key";
    /**
     * Created with the instance, so it already exists when onCreate calls doInit.
     */
    final MsdkManager sdk = new MsdkManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.doInit(this, GAME_KEY, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the SDK is told before the superclass runs, the reverse of onStart and
        // onResume above.
        sdk.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdk.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onLoginPressed() {
        sdk.userLogin(this);
    }

    public void onEnterGamePressed() {
        sdk.roleEnterGame(role());
    }

    public void onBuyPressed() {
        // role() builds a new map on each call, so the order fields added here do not reach the
        // map that onEnterGamePressed sends.
        HashMap<String, String> order = role();
        order.put("money", "6");
        // Each press gets a number from the clock, for example G followed by the milliseconds
        // since the epoch.
        order.put("order_no", "G" + System.currentTimeMillis());
        order.put("order_name", "60 gems");
        order.put("order_ext", "gems=60");
        sdk.userPay(this, order);
    }

    public void onSwitchPressed() {
        sdk.userSwitch(this);
    }

    public void onLogoutPressed() {
        sdk.userLogout(this);
    }

    /**
     * JSONObject.put throws the checked JSONException, which this method passes on to its caller.
     */
    public void onWatchAdPressed() throws Exception {
        JSONObject params = new JSONObject();
        params.put(AdCallback.ARGS_REWARD_AMT, 20);
        params.put(AdCallback.ARGS_REWARD_GOODS, "gems");
        // Every ad event is printed as it arrives, whatever its content.
        sdk.showRewardAd(this, params, new AdCallback() {
            @Override
            public void callback(JSONObject event) {
                print("ad event " + event);
            }
        });
    }

    public void onQuitPressed() {
        sdk.doExitGame(this);
    }

    /**
     * Fixed sample role and server values, all stored as strings.
     */
    private HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "Hero");
        role.put("role_level", "12");
        role.put("role_balance", "300");
        role.put("role_vip", "1");
        role.put("server_id", "s1");
        role.put("server_name", "Server 1");
        return role;
    }

    /**
     * Static, so RunExample can print through it with the same GAME> prefix.
     */
    static void print(String line) {
        System.out.println("GAME> " + line);
    }

    @Override
    public void onInitSuccess() {
        print("init success");
    }

    @Override
    public void onInitFail(String msg) {
        print("init fail: " + msg);
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        // Bundle.getString gives null for a missing token key, so that case prints "token null".
        print("login success, token " + bundle.getString("token"));
    }

    @Override
    public void onLoginFail(String msg) {
        print("login fail: " + msg);
    }

    @Override
    public void onSwitchSuccess(Bundle bundle) {
        print("switch success, token " + bundle.getString("token"));
    }

    @Override
    public void onSwitchFail(String msg) {
        print("switch fail: " + msg);
    }

    @Override
    public void onLogoutSuccess() {
        print("logout success");
    }

    @Override
    public void onPaySuccess(Bundle bundle) {
        print("pay success");
    }

    @Override
    public void onPayFail(String msg) {
        print("pay fail (unpaid): " + msg);
    }

    @Override
    public void onExitGameSuccess() {
        print("exit success");
    }

    @Override
    public void onExitGameFail() {
        // The exit-fail callback is printed as a cancelled exit.
        print("exit cancelled");
    }
}

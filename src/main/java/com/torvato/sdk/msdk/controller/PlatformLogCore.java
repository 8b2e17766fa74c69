/*
 * Reports framework events through one LoginRequest built from the constructor's context.
 * Lifecycle events are sent as bare names; events that carry data are first turned into a JSON
 * string, from a map by LogMap or from a Bundle by LogBundle, and sent with that name.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.m.http.LoginRequest;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The framework's event log: each event is reported to the SDK server with its data as JSON.
 */
public class PlatformLogCore {
    final LoginRequest request;

    public PlatformLogCore(Context context) {
        request = new LoginRequest(context);
    }

    public void LogActivityResult(int requestCode, int resultCode, Intent data) {
        HashMap<String, String> extra = new HashMap<>();
        // Numbers are sent as text, so requestCode 1001 becomes "1001".
        extra.put("requestCode", String.valueOf(requestCode));
        extra.put("resultCode", String.valueOf(resultCode));
        LogMap("activity_result", extra);
    }

    public void LogConfigurationChanged(Configuration newConfig) {
        HashMap<String, String> extra = new HashMap<>();
        // Only the orientation is taken from the new configuration, as its int value in text.
        extra.put("orientation", String.valueOf(newConfig.orientation));
        LogMap("configuration_changed", extra);
    }

    public void LogNewIntent(Intent intent) {
        HashMap<String, String> extra = new HashMap<>();
        // A null intent, or one with no action, puts a null value under "action".
        extra.put("action", intent == null ? null : intent.getAction());
        LogMap("new_intent", extra);
    }

    public void LogPause() {
        request.report("pause");
    }

    public void LogStart() {
        request.report("start");
    }

    public void LogResume() {
        request.report("resume");
    }

    public void LogStop() {
        request.report("stop");
    }

    public void LogRoleCreate(HashMap<String, String> data) {
        LogMap("role_create", data);
    }

    public void LogRoleEnterGame(HashMap<String, String> data) {
        LogMap("role_enter_game", data);
    }

    public void LogRoleLevelUp(HashMap<String, String> data) {
        LogMap("role_level_up", data);
    }

    public void LogRegister(Bundle args) {
        LogBundle("register", args);
    }

    public void LogLogin(Bundle args) {
        LogBundle("login", args);
    }

    private void LogMap(String action, HashMap<String, String> data) {
        // A null key in data makes the JSONObject constructor throw, and then nothing is reported.
        request.report(action, new JSONObject(data).toString());
    }

    private void LogBundle(String action, Bundle args) {
        JSONObject json = new JSONObject();
        try {
            for (String key : args.keySet()) {
                // Values are added as Bundle.get returns them; JSONObject.put throws on non-finite
                // doubles, and the catch below absorbs that.
                json.put(key, args.get(key));
            }
        } catch (Exception e) {
            // A failing entry stops the loop, but the keys already added are still reported below.
            e.printStackTrace();
        }
        request.report(action, json.toString());
    }
}

package com.torvato.sdk.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.torvato.open.permission.checker.PhoneStateChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted and answers once, granted or not; the caller goes on
 * either way. READ_PHONE_STATE counts as granted only when the phone state can really be read.
 */
public class PermissionRequester {
    /**
     * The request code the system prompt answers with, to tell this request's answer apart in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1024;

    public interface Callback {
        void onResult(boolean granted);
    }

    public static void request(Activity activity, String[] permissions, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            // A granted READ_PHONE_STATE still goes on the request list when PhoneStateChecker
            // says the phone state cannot be read.
            if (granted && Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                granted = PhoneStateChecker.canReadPhoneState(activity);
            }
            if (!granted) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        // Answers at once, before the user replies to the prompt: false when anything was missing,
        // even if the user then grants it.
        callback.onResult(missing.isEmpty());
    }
}

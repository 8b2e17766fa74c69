/*
 * Static helpers for debug logging, delivering callback results and converting sizes. Each
 * callback overload builds a fresh JSONObject with the code under "code", adds a message or
 * key/value pairs, and hands it to the listener; a null listener is skipped, and any exception,
 * including one thrown by the listener itself, is printed and swallowed. dip2px and px2dip scale
 * by display density and round.
 */
package com.torvato.open.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.torvato.open.interfaces.TorvatoCallback;

import org.json.JSONObject;

public class OUtils {
    public static void log(String msg) {
        if (Constants.isDebug) {
            System.out.println("OUtils-" + msg);
        }
    }


    public static void callback(TorvatoCallback callback, int code) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(TorvatoCallback.ARGS_CODE, code);
            callback.callback(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void callback(TorvatoCallback callback, int code, String msg) {

        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(TorvatoCallback.ARGS_CODE, code);
            json.put(TorvatoCallback.ARGS_MSG, msg);
            callback.callback(json);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A call with exactly one String extra binds to the (int, String) overload above, not to this
     * one.
     */
    public static void callback(TorvatoCallback callback, int code, Object... params) {
        if (callback == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put(TorvatoCallback.ARGS_CODE, code);
            // params are key/value pairs; ignored unless the count is even
            if (params != null && params.length > 0) {
                if (params.length % 2 == 0) {
                    for (int i = 0; i <= params.length - 1; i += 2) {
                        // For example, (cb, 4, "ad_view", view) yields {"code":4,"ad_view":view}.
                        // putOpt drops a pair whose value is null; a null key throws on toString,
                        // and the catch then keeps the listener from being called.
                        json.putOpt(params[i].toString(), params[i + 1]);
                    }
                }
            }

            callback.callback(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int dip2px(Context context, float f) {
        // Adding 0.5 before truncating rounds half up for positive sizes: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int px2dip(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        // With a null activity or a failed lookup, the returned point stays (0, 0).
        if (activity != null) {
            try {
                activity.getWindowManager().getDefaultDisplay().getSize(point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return point;
    }

}

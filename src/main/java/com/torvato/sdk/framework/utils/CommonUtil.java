/*
 * Static helpers that read what they need from the Context they are given: resources looked up by
 * name, MD5 hex digests, the device's ANDROID_ID, properties files in the assets, the active
 * network's type, and the app's icon and label. None of them keeps any state between calls.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CommonUtil {

    /**
     * Trims every value of the map in place; null values stay null.
     */
    public static void mapToMapTrim(HashMap<String, String> map) {
        // Changing values through entrySet's setValue is not a structural change, so the loop
        // never trips a ConcurrentModificationException.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                entry.setValue(entry.getValue().trim());
            }
        }
    }

    public static String getStringByName(String name, Context context) {
        // getResourcesID returns 0 when no string has this name, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(getResourcesID(name, "string", context));
    }

    public static int getResourcesID(String name, String type, Context context) {
        // The lookup is by name at run time within the app's own package, with a type such as
        // "string"; 0 means not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String Md5(String text) {
        try {
            // The text is hashed as UTF-8 bytes; the 16-byte digest becomes 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns the signed byte into 0..255, so byte -1 prints "ff" and not a
                // negative number; %02x pads 0x0a to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so the checked exceptions are only
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getMobileDevId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads a properties file from the assets.
     */
    public static Properties readPropertites(Context context, String fileName) throws java.io.IOException {
        Properties properties = new Properties();
        // open throws IOException when the asset is missing; the finally block closes the stream
        // even when load fails.
        InputStream in = context.getAssets().open(fileName);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    public static String getNetWorkTypeName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo gives null when no network is active.
            if (info == null || !info.isConnected()) {
                return "NO_NETWORK";
            }
            // Wi-Fi reads as "WIFI"; other types return the system's type name, such as "MOBILE".
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            return info.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }
}

package com.torvato.sdk.m.utils;

import android.content.Context;
import android.util.Base64;

import com.torvato.sdk.confuse.account.AccountDao;
import com.torvato.sdk.confuse.account.AccountInfo;

import java.nio.charset.StandardCharsets;

/**
 * The protocol's encoding of uinfo, device and the ad cache: Base64 of the UTF-8 text.
 */
public class DataCodec {

    /**
     * NO_WRAP gives one line with no breaks. The context argument is not read.
     */
    public static String encode(Context context, String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * DEFAULT also accepts text with line breaks. Text that is not Base64 makes Base64.decode
     * throw IllegalArgumentException.
     */
    public static String decode(Context context, String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static void saveAccount(Context context, AccountInfo info) {
        new AccountDao(context).save(context, info);
    }
}

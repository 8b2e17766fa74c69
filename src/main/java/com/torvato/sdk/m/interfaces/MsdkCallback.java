/*
 * Answer of an SDK call: a bundle on success, else a message.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

public interface MsdkCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}

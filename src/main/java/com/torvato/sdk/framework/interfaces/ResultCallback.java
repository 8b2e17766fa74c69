/*
 * Answer of a request: a result bundle on success, otherwise a message.
 */
package com.torvato.sdk.framework.interfaces;

import android.os.Bundle;

public interface ResultCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}

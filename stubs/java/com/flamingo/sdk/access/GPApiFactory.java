// Stand-in for the channel SDK's api factory.
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory {

    /**
     * Answers the callback on the main looper with the one shared api instance.
     */
    public static void getGPApiForMarshmellow(Context context, final Callback callback) {
        final IGPApi api = StandInGPApi.shared();
        StandInGPApi.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallBack(api);
                }
            }
        });
    }
}

// Stand-in for the channel SDK's callback that hands over the api instance.
package com.flamingo.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}

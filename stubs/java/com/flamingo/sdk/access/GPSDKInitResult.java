// Stand-in for the channel SDK's init result.
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    /** 0 = ready, 1 = no network, 2 = config error, 3 = update needed. */
    public int mInitErrCode;

    public GPSDKInitResult(int initErrCode) {
        mInitErrCode = initErrCode;
    }

    @Override
    public String toString() {
        return "GPSDKInitResult{mInitErrCode=" + mInitErrCode + "}";
    }
}

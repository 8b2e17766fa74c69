// Stand-in for the channel SDK's login result.
package com.flamingo.sdk.access;

public class GPUserResult {
    /** 0 = logged in, 1 = login failed. */
    public int mErrCode;

    public GPUserResult(int errCode) {
        mErrCode = errCode;
    }

    @Override
    public String toString() {
        return "GPUserResult{mErrCode=" + mErrCode + "}";
    }
}

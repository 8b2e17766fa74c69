// Stand-in for the channel SDK's pay result.
package com.flamingo.sdk.access;

public class GPPayResult {
    /** 0 = paid, 4 = the player closed the pay page. */
    public int mErrCode;

    public GPPayResult(int errCode) {
        mErrCode = errCode;
    }

    @Override
    public String toString() {
        return "GPPayResult{mErrCode=" + mErrCode + "}";
    }
}

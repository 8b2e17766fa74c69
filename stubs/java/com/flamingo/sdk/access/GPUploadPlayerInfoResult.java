// Stand-in for the channel SDK's player-info upload result.
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    /** 0 = uploaded. */
    public int mResultCode;

    public GPUploadPlayerInfoResult(int resultCode) {
        mResultCode = resultCode;
    }
}

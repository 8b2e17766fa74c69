// Stand-in for the channel SDK's exit result.
package com.flamingo.sdk.access;

public class GPExitResult {
    /** 1 = exit, 6 = the exit dialog could not be shown, 7 = the player closed the dialog. */
    public int mResultCode;

    public GPExitResult(int resultCode) {
        mResultCode = resultCode;
    }

    @Override
    public String toString() {
        return "GPExitResult{mResultCode=" + mResultCode + "}";
    }
}

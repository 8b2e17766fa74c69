package com.torvato.sdk.msdk.controller;

import com.torvato.sdk.framework.permission.PermissionRequester;

/**
 * Init goes on once the permission request has answered, granted or not.
 */
class PermissionCallback implements PermissionRequester.Callback {
    final MsdkManager manager;

    PermissionCallback(MsdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean granted) {
        // The granted flag is not read, so a refusal also continues init. The second argument is
        // always false here.
        manager.initRequest(manager.msdkBean.isShowSplash(), false);
    }
}

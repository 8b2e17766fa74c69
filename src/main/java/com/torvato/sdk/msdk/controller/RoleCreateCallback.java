/*
 * On confirm of the role dialog, sends the role-create data to the platform first, then to the log
 * core.
 */
package com.torvato.sdk.msdk.controller;

import java.util.HashMap;

class RoleCreateCallback extends RoleConfirmCallback {
    RoleCreateCallback(MsdkManager manager, HashMap<String, String> data) {
        super(manager, data);
    }

    @Override
    void submit() {
        manager.platform.roleCreate(data);
        manager.logCore.LogRoleCreate(data);
    }
}

/*
 * On confirm, sends the role data to the platform as a name change; nothing goes to the log core.
 */
package com.torvato.sdk.msdk.controller;

import java.util.HashMap;

class RoleUpdateCallback extends RoleConfirmCallback {
    RoleUpdateCallback(MsdkManager manager, HashMap<String, String> data) {
        super(manager, data);
    }

    @Override
    void submit() {
        manager.platform.roleChangeName(data);
    }
}

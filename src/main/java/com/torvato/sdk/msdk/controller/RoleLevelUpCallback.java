/*
 * On confirm, passes the level-up data to the platform and then logs the same map through the log
 * core.
 */
package com.torvato.sdk.msdk.controller;

import java.util.HashMap;

class RoleLevelUpCallback extends RoleConfirmCallback {
    RoleLevelUpCallback(MsdkManager manager, HashMap<String, String> data) {
        super(manager, data);
    }

    @Override
    void submit() {
        manager.platform.roleLevelUp(data);
        manager.logCore.LogRoleLevelUp(data);
    }
}

/*
 * On confirm, reports the role entering the game to the platform and then records the same map in
 * the log core.
 */
package com.torvato.sdk.msdk.controller;

import java.util.HashMap;

class RoleEnterCallback extends RoleConfirmCallback {
    RoleEnterCallback(MsdkManager manager, HashMap<String, String> data) {
        super(manager, data);
    }

    @Override
    void submit() {
        manager.platform.roleEnterGame(data);
        manager.logCore.LogRoleEnterGame(data);
    }
}

/*
 * On confirm, hands the role data to the platform's server selection, with no log core entry.
 */
package com.torvato.sdk.msdk.controller;

import java.util.HashMap;

class ServerSelectCallback extends RoleConfirmCallback {
    ServerSelectCallback(MsdkManager manager, HashMap<String, String> data) {
        super(manager, data);
    }

    @Override
    void submit() {
        manager.platform.serverSelect(data);
    }
}

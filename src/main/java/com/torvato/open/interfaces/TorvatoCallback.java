/*
 * Single-method listener that receives results as a JSONObject keyed by "code" and optionally
 * "msg".
 */
package com.torvato.open.interfaces;

import org.json.JSONObject;

public interface TorvatoCallback {

    String ARGS_CODE = "code";

    String ARGS_MSG = "msg";

    void callback(JSONObject jsonObject);
}

/*
 * A mutable description of one SDK server request. SdkHttpClient reads the url and params and
 * form-encodes the params into a POST body or a GET query. It does not read encrypt or tag.
 */
package com.torvato.sdk.framework.http;

import java.util.HashMap;

public class RequestInfo {
    private String url;
    /**
     * May be null, in which case SdkHttpClient sends no parameters.
     */
    private HashMap<String, String> params;
    private boolean encrypt;
    private String tag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

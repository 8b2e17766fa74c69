package com.torvato.sdk.msdk.controller;

public class MsdkCore {
    /**
     * 1: account login, 2: wechat login; read from the config at each login.
     */
    public static int loginType = 1;
}

package com.torvato.sdk.m.interfaces;

/**
 * Callback of MsdkManager.handleEvent, which handles no event yet.
 */
public interface MsdkHandleCallback {
}

package com.torvato.open.permission.checker;

/**
 * A check that a granted permission really works on this device.
 */
public interface PermissionTest {
    /**
     * Returns true when the permission works. It may throw, and PhoneStateChecker counts a throw
     * as false.
     */
    boolean test() throws Throwable;
}

/*
 * Stand-in for the Tencent ad SDK (GDT): which slot ids this stand-in can serve.
 */
package com.qq.e.comm.util;

public class PosId {

    /** A slot id this stand-in can serve: sixteen digits. */
    public static boolean isServable(String posId) {
        return posId != null && posId.matches("\\d{16}");
    }

    public static AdError invalid(String posId) {
        return new AdError(4001, "invalid posId " + posId);
    }
}

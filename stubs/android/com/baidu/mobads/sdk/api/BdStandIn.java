// Helper of the Baidu ad SDK stand-in (plain: no network, a solid view says "广告").
// No-fill rule: a position id that is not a positive number ("0", "-1", "abc", empty) gets no ad;
// any positive number fills. Loads answer asynchronously on the main looper.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

final class BdStandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int NO_AD = 1001;

    private BdStandIn() {
    }

    /** The position id as a number, or -1 when it is not one. */
    static long number(String posId) {
        try {
            return Long.parseLong(posId.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static boolean fills(String posId) {
        return number(posId) > 0;
    }
}

package com.transsion.core.deviceinfo;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the maker's device library, which is not served: reads the running application's
 * TelephonyManager. Null when the SIM is not ready or the phone-state permission is missing.
 */
public class DeviceInfo {

    public static String getIMEI() {
        TelephonyManager tm = telephony();
        try {
            return tm == null ? null : tm.getImei();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getIMSI() {
        TelephonyManager tm = telephony();
        try {
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static TelephonyManager telephony() {
        Context app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? tm : null;
    }
}

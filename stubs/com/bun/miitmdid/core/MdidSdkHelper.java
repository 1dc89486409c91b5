// Stand-in for the MSA SDK, which asks the device's id service for its OAID. Here the device's
// OAID is the secure setting "oaid" (set only by a test or a run): with one, the listener gets it
// and 1008614 (answer follows) is returned; with none, 1008612 (device not supported) is returned
// and the listener is not called.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static final int INIT_INFO_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = Settings.Secure.getString(context.getContentResolver(), "oaid");
        if (oaid == null) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return INIT_INFO_RESULT_DELAY;
    }
}

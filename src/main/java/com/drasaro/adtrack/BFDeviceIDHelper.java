/*
 * Gets two device identifiers, an advertising id from the identifier SDK and an IMEI-style id from
 * the telephony service, and passes both to one pending callback. getDeviceID stores the activity
 * and callback, then requestOaid starts the SDK. The OnSupport listener, or requestOaid itself for
 * every return code but one, moves on to requestImei, which ends in callbackIds. The singleton
 * keeps the ids, so once either one is non-empty, later requests answer at once without asking the
 * SDK again. The callback and the activity are held only until the first delivery.
 */
package com.drasaro.adtrack;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.reflect.Method;

public class BFDeviceIDHelper implements IIdentifierListener {

    public interface DeviceIdCallback{
        void onDeviceIds(String imei, String oaid);
    }

    /**
     * Set only from a supplier value that still has content once dashes and zeros are stripped, so
     * a rejected value keeps whatever an earlier call stored.
     */
    private String oaid;

    /**
     * Written on every successful read, even when the read gives an empty string or null.
     */
    private String imei;

    private static BFDeviceIDHelper _instance;

    /**
     * Used by requestImei for the telephony service and permission checks; callbackIds sets it
     * back to null.
     */
    private Activity context;
    /**
     * A null code means requestImei logs the missing permission instead of asking the user for it.
     */
    private Integer permissionRequestCode;

    private DeviceIdCallback deviceIDUpdater;

    private int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private BFDeviceIDHelper(){

    };

    public static BFDeviceIDHelper getInstance() {
        if (_instance == null) {
            _instance = new BFDeviceIDHelper();
        }
        return _instance;
    }
    
    /**
     * Clearing the callback after use means a later call delivers nothing, so the caller hears the
     * result once; the context is cleared whether or not a callback was waiting.
     */
    private void callbackIds() {
        if (this.deviceIDUpdater != null) {
            this.deviceIDUpdater.onDeviceIds(this.imei, this.oaid);
            this.deviceIDUpdater = null;
        }
        this.context = null;
    }

    private void requestOaid(Integer permissionRequestCode)
    {
        this.permissionRequestCode = permissionRequestCode;
        long startTime = System.currentTimeMillis();
        // The SDK reports through OnSupport on this same object, because initMdidSdk registers
        // this instance as the listener.
        int ret = initMdidSdk(this.context);
        Logger.debug("getDeviceID return value: " + ret + " use " + (System.currentTimeMillis() - startTime));
        // For that one return code the flow is left to OnSupport; any other code goes straight on
        // to the IMEI step.
        if (ret != 1008614) {
            requestImei();
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier skips the advertising id, but the IMEI step still runs, so the callback
        // can still fire.
        if (supplier == null) {
            Logger.error("获取设备oaid失败：不支持的设备");
            requestImei();
            return;
        }

        String oaid = supplier.getOAID();
        // ignore ids made only of dashes and zeros
        if (oaid != null && !"".equals(oaid.replaceAll("-*0*","").trim())) {
            this.oaid = oaid;
        }
        // Checks the stored field, not the local value, so a good id kept from an earlier call
        // suppresses this error.
        if (this.oaid == null || "".equals(this.oaid.trim()))
        {
            Logger.error("获取设备oaid失败");
        }

        requestImei();
    }

    /**
     * A fresh request starts only when both cached ids are null or empty; otherwise the callback
     * runs right away on the calling thread with the cached values.
     */
    public void getDeviceID(Activity context, Integer permissionRequestCode, DeviceIdCallback callback) {
        if (this.oaid == null || this.oaid.isEmpty())
        {
            if (this.imei == null || this.imei.isEmpty())
            {
                this.context = context;
                this.deviceIDUpdater = callback;
                
                requestOaid(permissionRequestCode);
                return;
            }
        }

        if (callback != null) {
            callback.onDeviceIds(this.imei, this.oaid);
        }
    }

    public String getImei(){
        return imei;
    }

    public String getOaid(){
        return oaid;
    }

	/**
	 * Ends in callbackIds on every path except one: on API 23 and above without READ_PHONE_STATE
	 * and with a request code, it asks for the permission and returns, so this call delivers
	 * nothing. A null context causes an exception inside the try, which is caught, and callbackIds
	 * still runs.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void requestImei() {
        try {
            /**
             * 获取TelephonyManager
             */
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiString = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) !=
                        PackageManager.PERMISSION_GRANTED) {
                    if (permissionRequestCode != null) {
                        Logger.warn("开始请求 Manifest.permission.READ_PHONE_STATE 权限");
                        context.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
                        return;
                    } else {
                        Logger.error("获取imei失败：无 Manifest.permission.READ_PHONE_STATE 权限");
                    }
                } else {
                    // Picks the source by API level: below 21 it uses getDeviceId, from 21 up to
                    // 28 it calls getImei by reflection, and from 29 it reads the ANDROID_ID
                    // setting.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                        imeiString = mTelephonyMgr.getDeviceId();
                    }
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    {
                        Class<?> telephonyClass = mTelephonyMgr.getClass();
                        Method method = telephonyClass.getMethod("getImei");
                        imeiString = (String) method.invoke(mTelephonyMgr);
                    }
                    else {
                        imeiString = Settings.System.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    this.imei = imeiString;
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                    imeiString = mTelephonyMgr.getDeviceId();
                }
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                {
                    Class<?> telephonyClass = mTelephonyMgr.getClass();
                    Method method = telephonyClass.getMethod("getImei");
                    imeiString = (String) method.invoke(mTelephonyMgr);
                }
                else {
                    imeiString = Settings.System.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                this.imei = imeiString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callbackIds();
	}
}

/*
 * Entry point of the tracking SDK. init checks its inputs and records the package and version,
 * then gets device ids through BFDeviceIDHelper, and once they arrive sends a "login" message
 * whose result reaches the caller's callback once. sendMessage builds a JSON with the method name,
 * any extra fields and a commData block, encrypts it with the app key, and posts it with the app
 * id on a new thread. The reply is decrypted, and the object stored under the method name supplies
 * code, msg and an optional adTrackInfo, which the getters expose. Result callbacks therefore run
 * on that background thread.
 */
package com.drasaro.adtrack;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSdk {

    public interface ResultCallback{
        void onResult(boolean success, String msg);
    }

    /**
     * Filled from a successful response; any field missing from the reply keeps its default, null
     * or 0.
     */
    private static class AdTrackInfo{
        public String convert;
        public String aid;
        public String eventCode;
        public int status;
    }

    private String appId;
    private String appKey;
    private Activity activity;
    private static TrackSdk instance;
    private String packageName;
    private String versionName;
    private int versionCode;
    /**
     * Holds the caller's callback until login answers; it is cleared after one delivery.
     */
    private ResultCallback loginCallback;

    private boolean debug;

    private AdTrackInfo adTrackInfo;

    private Integer requestCode;

    /**
     * Used unless the system property adtrack.serverUrl is set when a message is sent.
     */
    private String serverUrl = "https://adtrack.tracking-host.example/onMessage";

    private String arrangeUrl = "https://adarrange.tracking-host.example";


    private TrackSdk(){

    }

    public static TrackSdk getInstance() {
        if (instance == null) {
            instance = new TrackSdk();
        }
        return instance;
    }

    /**
     * Login is sent only when the helper delivers its callback, and it is sent even when both ids
     * are blank.
     */
    private void requestDeviceId(Integer requestCode) {
        BFDeviceIDHelper.getInstance().getDeviceID(this.activity,  requestCode, new BFDeviceIDHelper.DeviceIdCallback() {
            @Override
            public void onDeviceIds(String imei, String oaid) {
                // Because && binds tighter than ||, either non-blank id counts as success.
                if (oaid != null && !"".equals(oaid.trim()) || imei != null && !"".equals(imei.trim())) {
                    Logger.debug("imei:" + imei + " oaid:" + oaid);
                } else {
                    Logger.error("获取设备id失败");
                }
                TrackSdk.this.login();
            }
        });
    }

    /**
     * Produces JSON such as
     * {"method":"login","commData":{"oaid":..,"imei":..,"os":"Android","time":..,"pkg":..,"vName":..,"vCode":..}}.
     * Entries from obj go in first, so "method" and "commData" overwrite keys of the same name.
     * Null ids, package and version name are left out.
     */
    private void sendMessage(String method, Map<String, Object> obj, final ResultCallback callback) {
        String oaid = BFDeviceIDHelper.getInstance().getOaid();
        String imei = BFDeviceIDHelper.getInstance().getImei();
        Map<String, Object> jsonObj = new HashMap<>();
        if (obj != null) {
            jsonObj.putAll(obj);
        }
        jsonObj.put("method", method);

        Map<String, Object> commObj = new HashMap<>();
        if (oaid != null) {
            commObj.put("oaid", oaid);
        }
        if (imei != null) {
            commObj.put("imei", imei);
        }
        commObj.put("os", "Android");
        commObj.put("time", new Date().getTime());
        if (this.packageName != null) {
            commObj.put("pkg", this.packageName);
        }
        if (this.versionName != null) {
            commObj.put("vName", this.versionName);
        }
        commObj.put("vCode", this.versionCode);
        jsonObj.put("commData", commObj);
        String json = new JSONObject(jsonObj).toString();
        Logger.debug("send message:" +  json);
        // encrypt returns null on failure; HttpRequestTask skips null values, so only appid would
        // be posted.
        String message = AesCipher.encrypt(json, this.appKey);
        Map<String, Object> params = new HashMap<>();
        params.put("appid", this.appId);
        params.put("message", message);
        HttpRequestTask.HttpCallback httpcallback = new HttpRequestTask.HttpCallback() {
            @Override
            public void onResponse(int responseCode, String responseText) {
                if (responseCode == 200) {
                    String decryptedText = AesCipher.decrypt(responseText, TrackSdk.this.appKey);
                    // decrypt returns null for any failure, including bad Base64, so every such
                    // case is reported as an appid/appkey mismatch.
                    if (decryptedText == null) {
                        Logger.error("appid和appkey不匹配");
                        if (callback != null) {
                            callback.onResult(false, "appid和appkey不匹配");
                        }
                        return;
                    } else {
                        try {
                            JSONObject repObj = new JSONObject(decryptedText);
                            // Throws when the reply has no object under the method name, which
                            // leads to the JSON parse error result.
                            JSONObject resObj = repObj.getJSONObject(method);
                            int code = resObj.getInt("code");
                            String msg = resObj.getString("msg");
                            if (code != 200){
                                Logger.error(method + " response: code=" +code + " msg=" + msg);
                                if (callback != null) {
                                    callback.onResult(false, msg);
                                }
                            } else {
                                // Replaced only when the reply carries it; otherwise the earlier
                                // info is kept.
                                if (resObj.has("adTrackInfo"))
                                {
                                    JSONObject adInfo = resObj.getJSONObject("adTrackInfo");
                                    AdTrackInfo info = new AdTrackInfo();

                                    if (adInfo.has("convert")){
                                        info.convert = adInfo.getString("convert");
                                    }
                                    if (adInfo.has("aid")) {
                                        info.aid = adInfo.getString("aid");
                                    }
                                    if (adInfo.has("eventCode")) {
                                        info.eventCode = adInfo.getString("eventCode");
                                    }
                                    if (adInfo.has("status")) {
                                        info.status = adInfo.getInt("status");
                                    }

                                    TrackSdk.getInstance().adTrackInfo = info;
                                }

                                Logger.debug(method + " response: " + resObj.toString());
                                if (callback != null) {
                                    callback.onResult(true, msg);
                                }
                            }
                            return;
                        } catch (JSONException e) {
                            Logger.error(method + " json解析错误 responseText:" + decryptedText);
                            if (callback != null) {
                                callback.onResult(false, "json解析错误");
                            }
                        }
                    }
                } else {
                    // responseText here is either the server's status message or the task's
                    // failure text.
                    if (callback != null) {
                        callback.onResult(false, responseText);
                    }
                    Logger.error(method + " response: responseCode=" + responseCode + " responseText=" + responseText);
                }
            }
        };
        HttpRequestTask task = new HttpRequestTask(System.getProperty("adtrack.serverUrl", this.serverUrl), "POST", params, httpcallback);
        // Each message gets its own thread, so replies may arrive in any order.
        new Thread(task).start();
    }

    private void login() {
        // The callback is cleared after use, so the caller sees one result even if login is sent
        // more than once.
        this.sendMessage("login", null, new ResultCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (TrackSdk.this.loginCallback != null) {
                    loginCallback.onResult(success, msg);
                    loginCallback = null;
                }
            }
        });
    }

    /**
     * With no request code, a missing phone permission is never requested; the id step goes ahead
     * with whatever it can read.
     */
    public void init(Activity context, String appId, String appKey, ResultCallback callback) {
        this.initWithRequestCode(context, appId, appKey, null, callback);
    }

    /**
     * Checks run in the order context, appId, appKey, and blank or whitespace-only strings are
     * rejected. Each failure reports through the callback and returns before any state changes.
     */
    public void initWithRequestCode(Activity context, String appId, String appKey, Integer requestCode, ResultCallback callback) {
        Log.i("BFTrack","SDK version:1.0.7");
        if (context == null) {
            Logger.error("context 不能为空");
            if (callback != null)
                callback.onResult(false, "context 不能为空");
            return;
        }
        if (appId == null || "".equals(appId.trim())) {
            Logger.error("appId 不能为空");
            if (callback != null)
                callback.onResult(false, "appid 不能为空");
            return;
        }
        if (appKey == null || "".equals(appKey.trim())) {
            Logger.error("appKey 不能为空");
            if (callback != null)
                callback.onResult(false, "appKey 不能为空");
            return;
        }
        this.activity = context;
        this.appId = appId;
        this.appKey = appKey;
        this.requestCode = requestCode;
        // If the package lookup fails, versionName and versionCode keep their earlier values,
        // which are null and 0 on the first call.
        try {
            this.packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(this.packageName, 0);
            this.versionName = info.versionName;
            this.versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before asking for ids, because cached ids make the helper call back at once and
        // start login right away.
        this.loginCallback = callback;
        this.requestDeviceId(requestCode);
    }

    public boolean isDebug(){
        return debug;
    }

    /**
     * Returns null until some response has carried adTrackInfo.
     */
    public String getConvert() {
        if (adTrackInfo != null) {
            return adTrackInfo.convert;
        }
        return null;
    }

    public String getAid() {
        if (adTrackInfo != null) {
            return adTrackInfo.aid;
        }
        return null;
    }

    public String getImei2() {
        return BFDeviceIDHelper.getInstance().getImei();
    }

    public String getOaid2() {
        return BFDeviceIDHelper.getInstance().getOaid();
    }


    private static class AesCipher
    {
        static String encrypt(String content, String key) {
            try{
                //算法/模式/补码方式
                Cipher aesCipher= Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Plain text is encoded as UTF-8, and decrypt decodes it the same way.
                byte[] byteContent = content.getBytes(StandardCharsets.UTF_8);
                //初始化为加密模式的密码器
                aesCipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
                //加密
                byte[] result = aesCipher.doFinal(byteContent);
                //通过Base64转码返回
                return Base64.encodeToString(result, Base64.DEFAULT);
            }catch(Exception err){
                return null;
            }
        }

        /**
         * The key is the UTF-8 bytes of the password, copied into 16 bytes: shorter keys are
         * padded with zero bytes and longer ones are cut off. For example "abc" gives a, b, c and
         * then 13 zero bytes, and two keys that share their first 16 bytes give the same AES key.
         * Any exception returns null, which makes cipher init throw in the callers.
         */
        private static SecretKeySpec buildKey(String password) {
            try {
                KeyGenerator keyGen;
                keyGen = KeyGenerator.getInstance("AES");
                SecureRandom secureRandom = new SecureRandom(password.getBytes());
                keyGen.init(128, secureRandom);
                keyGen.generateKey();
                byte[] keyData = Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), 16);
                return new SecretKeySpec(keyData, "AES");
            } catch (Exception e) {
                return null;
            }
        }

        static String decrypt(String content, String key) {
            try{
                //算法/模式/补码方式
                Cipher aesCipher= Cipher.getInstance("AES/ECB/PKCS5Padding");
                //初始化为解密模式的密码器
                aesCipher.init(Cipher.DECRYPT_MODE, buildKey(key));
                //解码
                //通过Base64转码
                byte[] result = Base64.decode(content, Base64.DEFAULT);
                // With the wrong key the padding check usually fails and throws here, which is
                // what makes decrypt return null.
                result = aesCipher.doFinal(result);
                return new String(result, StandardCharsets.UTF_8);
            }catch(Exception err){
                return null;
            }
        }
    }
}

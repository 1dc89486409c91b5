/*
 * Runs TrackSdk's initialisation under Robolectric against a local TrackServer. The server knows
 * this app's id and key and has one ad click each for an OAID and an Android id. Each test sets
 * the device ids and calls init, then waits on a latch for the callback before checking the result
 * and the ids and attribution TrackSdk kept. setUp resets both singletons by reflection and points
 * the SDK at the server through the adtrack.serverUrl property before the activity is built.
 * tearDown stops the server and clears the property.
 */
package com.drasaro.adtrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import trackserver.TrackServer;

@RunWith(RobolectricTestRunner.class)
public class TrackSdkTest {
    private static final String APP_ID = "10086";
    private static final String APP_KEY = "c2ca36872f87a747";
    private static final String OAID = "5f1c2a9e-7b3d-4e8a-9c61-0d2f4b8a7e13";
    private static final String ANDROID_ID = "8d3b5e7f9a1c2e4d";

    private TrackServer server;
    private Activity activity;
    /**
     * result holds success as text and the message, written by the callback. answered opens on the
     * first callback only, and later callbacks still overwrite result.
     */
    private final String[] result = new String[2];
    private final CountDownLatch answered = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Both are singletons that keep the ids and answers of an earlier test.
        for (Field field : new Field[]{TrackSdk.class.getDeclaredField("instance"),
                BFDeviceIDHelper.class.getDeclaredField("_instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // Each entry maps a device id to the aid and convert values expected back for it, e.g.
        // OAID to 1700000000001 and convert-oaid.
        Map<String, String[]> adClicks = new HashMap<>();
        adClicks.put(OAID, new String[]{"1700000000001", "convert-oaid"});
        adClicks.put(ANDROID_ID, new String[]{"1700000000002", "convert-imei"});
        server = new TrackServer(APP_ID, APP_KEY, adClicks);
        // start returns the server's URL, and it is set before any init call in these tests.
        System.setProperty("adtrack.serverUrl", server.start());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("adtrack.serverUrl");
    }

    /**
     * A null requestCode is used where no permission request is expected. With 7, the last test
     * sees a READ_PHONE_STATE request carrying that code.
     */
    private void init(String appId, String appKey, Integer requestCode) {
        TrackSdk.getInstance().initWithRequestCode(activity, appId, appKey, requestCode, new TrackSdk.ResultCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                result[0] = String.valueOf(success);
                result[1] = msg;
                answered.countDown();
            }
        });
    }

    private String[] answer() throws InterruptedException {
        // Fails the test if no callback arrives within 10 seconds. result is read only after the
        // latch opens, so the callback thread's writes are visible here.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        return result;
    }

    private void setOaid(String oaid) {
        // The device's OAID is read from this secure setting. With none set, no OAID is reported.
        Settings.Secure.putString(activity.getContentResolver(), "oaid", oaid);
    }

    @Test
    public void loginReadsBackTheAttributionOfTheDevice() throws Exception {
        setOaid(OAID);
        init(APP_ID, APP_KEY, null);
        assertArrayEquals(new String[]{"true", "success"}, answer());
        assertEquals(OAID, TrackSdk.getInstance().getOaid2());
        assertEquals("1700000000001", TrackSdk.getInstance().getAid());
        assertEquals("convert-oaid", TrackSdk.getInstance().getConvert());
    }

    @Test
    public void keyThatDoesNotMatchTheAppIsReported() throws Exception {
        setOaid(OAID);
        init(APP_ID, "0123456789abcdef", null);
        // With a key the server does not accept for APP_ID, init reports failure with this message
        // and keeps no aid.
        assertArrayEquals(new String[]{"false", "appid和appkey不匹配"}, answer());
        assertNull(TrackSdk.getInstance().getAid());
    }

    @Test
    public void emptyArgumentsAreRefusedAtOnce() {
        // These refusals come back before init returns, so result is checked without answer(). A
        // blank id counts as empty.
        init(" ", APP_KEY, null);
        assertArrayEquals(new String[]{"false", "appid 不能为空"}, result);
        init(APP_ID, "", null);
        assertArrayEquals(new String[]{"false", "appKey 不能为空"}, result);
        // Refused arguments stop init before any OAID is read.
        assertNull(TrackSdk.getInstance().getOaid2());
    }

    @Test
    public void oaidOfZerosIsIgnored() throws Exception {
        // With this OAID, init still succeeds but keeps neither an OAID nor an aid.
        setOaid("00000000-0000-0000-0000-000000000000");
        init(APP_ID, APP_KEY, null);
        assertArrayEquals(new String[]{"true", "success"}, answer());
        assertNull(TrackSdk.getInstance().getOaid2());
        assertNull(TrackSdk.getInstance().getAid());
    }

    @Test
    public void imeiIsReadAfterThePermissionIsGranted() throws Exception {
        // Android answers System's android_id from Secure; Robolectric keeps the two apart.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // With a request code, init asks for READ_PHONE_STATE and does not answer yet, so the
        // latch is still at 1.
        init(APP_ID, APP_KEY, 7);
        assertEquals(1, answered.getCount());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(7, request.requestCode);

        // Granting the permission and then calling requestImei takes the place of the permission
        // result arriving. The Android id then serves as the IMEI, and its click gives aid
        // 1700000000002.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BFDeviceIDHelper.getInstance().requestImei();
        assertArrayEquals(new String[]{"true", "success"}, answer());
        assertEquals(ANDROID_ID, TrackSdk.getInstance().getImei2());
        assertEquals("1700000000002", TrackSdk.getInstance().getAid());
    }
}

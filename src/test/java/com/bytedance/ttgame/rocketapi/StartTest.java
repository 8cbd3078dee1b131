/*
 * Checks the SDK's life cycle and device helpers. init must register services handed to it, and
 * onDestroy must release and unregister them. init must fail without a config asset. Device data
 * and the debug, BOE and sandbox switches must survive restart. Headset, battery, brightness and
 * permission calls must read and change Robolectric's shadow device state. restart relies on
 * SdkTest's init having run first, because it begins with onDestroy.
 */
package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.bytedance.ttgame.framework.module.spi.IReleasable;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.main.RocketApiImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class StartTest extends SdkTest {
    /**
     * A service type the test hands to init and then looks up through ServiceManager.
     */
    public interface GameService extends IService {
    }

    /**
     * Records onRelease so the test can see that onDestroy released it.
     */
    static class Game implements GameService, IReleasable {
        boolean released;

        @Override
        public void onRelease() {
            released = true;
        }
    }

    /**
     * Keeps the same application, and so its stored data, across an onDestroy and a new init that
     * carries the game id "game-7", which getBasicData later reports as game_id.
     */
    private void restart() {
        rocket.onDestroy();
        Done<Boolean> init = new Done<>();
        rocket.init(app, "game-7", init);
        assertTrue(init.await());
    }

    @Test
    public void startRegistersHandedServicesAndStopReleasesThem() {
        // After SdkTest's init, the IRocketApi service is expected to be exactly RocketApiImpl.
        assertSame(RocketApiImpl.class, ServiceManager.get().getService(IRocketApi.class).getClass());
        Game game = new Game();
        Done<Boolean> init = new Done<>();
        // Follows a game's order: the attach-base-context hook before init, and the home-activity
        // hook after it.
        rocket.initAfterAttachBaseContext(activity.getBaseContext());
        // A second init, after the one in setup, that hands over game as an extra service; it must
        // end up registered under GameService.
        rocket.init(app, init, game);
        assertTrue(init.await());
        rocket.initOnHomeActivity(activity);
        assertSame(game, ServiceManager.get().getService(GameService.class));
        rocket.onDestroy();
        assertTrue(game.released);
        assertNull(ServiceManager.get().getService(GameService.class));
    }

    @Test
    public void startFailsWithoutConfig() throws Exception {
        // Reflection builds an AssetManager with its no-argument constructor; the test expects
        // init to find no config through it.
        AssetManager noAssets = AssetManager.class.getConstructor().newInstance();
        Done<Boolean> init = new Done<>();
        rocket.init(new Application() {
            @Override
            public AssetManager getAssets() {
                return noAssets;
            }
        }, init);
        // The failure shows as a null from await, and it must come with a message.
        assertNull(init.await());
        assertNotNull(init.message);
    }

    @Test
    public void deviceDataIsKeptAcrossRestarts() {
        // Read before the restart, so the equality check below proves the id was kept.
        String deviceId = rocket.getDeviceID(app);
        rocket.setPatchVersion(app, "p3");
        restart();
        Map<String, String> data = rocket.getBasicData(app);
        assertEquals(deviceId, data.get("device_id"));
        assertNotNull(data.get("install_id"));
        // channel and channel_op are expected to be these fixed values whatever the build.
        assertEquals("gsdk", data.get("channel"));
        assertEquals("bsdkintl", data.get("channel_op"));
        assertEquals("game-7", data.get("game_id"));
        assertEquals(BuildConfig.VERSION_NAME, data.get("sdk_version"));
        assertEquals("p3", data.get("patch_version"));
        // No one has logged in during this test, so no open id is expected.
        assertNull(rocket.getSdkOpenId(app));
        AtomicReference<Boolean> emulator = new AtomicReference<>();
        // The answer is expected through the callback before isEmulator returns, since it is read
        // on the very next line; the AtomicReference only holds it for the lambda.
        rocket.isEmulator(emulator::set);
        assertFalse(emulator.get());
        // Changing Robolectric's build fingerprint to one of the generic emulator kind must flip
        // the answer to true.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1");
        rocket.isEmulator(emulator::set);
        assertTrue(emulator.get());
    }

    @Test
    public void switchesAreKeptAcrossRestarts() {
        // With nothing stored yet, debug starts at the build's DEBUG flag.
        assertEquals(BuildConfig.DEBUG, rocket.isDebugEnable());
        rocket.setDebug(app, true);
        rocket.setBOEEnable(app, true, "boe-lane");
        rocket.setSandboxEnable(app, true);
        // All three switches are set before the restart and must still read true after it.
        restart();
        assertTrue(rocket.isDebugEnable());
        assertTrue(rocket.isBOEEnable(app));
        assertTrue(rocket.isSandboxEnable(app));
    }

    @Test
    public void headsetAndBatteryAreReadFromTheDevice() {
        // Robolectric's AudioManager keeps this flag, and isHeadsetPlugged is expected to read it.
        app.getSystemService(AudioManager.class).setWiredHeadsetOn(true);
        assertTrue(rocket.isHeadsetPlugged(app));
        List<Boolean> heard = new ArrayList<>();
        rocket.headsetRegisterReceiver(app, heard::add);
        // In a headset-plug broadcast, state 0 means unplugged, so the listener must hear false.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        waitFor(() -> heard.size() == 1);
        rocket.headsetUnregisterReceiver(app);
        // Sent after unregistering, this plug event must not be heard; idle delivers any pending
        // broadcast first, so a receiver that was left registered would show up as a second entry.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), heard);

        // Uses the same list, so battery answers are appended after the headset's false.
        rocket.batteryRegisterReceiver(app, heard::add);
        // Plugged by USB means charging, hence true. A level of 30 on a scale of 200 is 30 * 100 /
        // 200 = 15 percent, which is what getBatteryLevel must report.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED,
                BatteryManager.BATTERY_PLUGGED_USB).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        waitFor(() -> heard.size() == 2);
        rocket.batteryUnregisterReceiver(app);
        assertEquals(List.of(false, true), heard);
        assertTrue(rocket.isCharging(app));
        assertEquals(15.0, rocket.getBatteryLevel(app), 0.001);
    }

    @Test
    public void screenBrightnessIsTheWindows() {
        rocket.setScreenBrightness(activity, 0.25f);
        // Brightness is set on the window's layout attributes and read back from them; 0.25 is a
        // fraction of full brightness.
        assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(0.25f, rocket.getScreenBrightness(activity), 0.001);
    }

    @Test
    public void permissionsAreAskedOnlyWhenNotGranted() {
        IRocketApi api = ServiceManager.get().getService(IRocketApi.class);
        List<int[]> results = new ArrayList<>();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // CAMERA is already granted, so the callback must run at once, without any request to the
        // activity.
        api.requestPermission(activity, new String[]{Manifest.permission.CAMERA}, (permissions, grants) -> results.add(grants));
        assertEquals(1, results.size());
        String[] record = {Manifest.permission.RECORD_AUDIO};
        api.requestPermission(activity, record, (permissions, grants) -> results.add(grants));
        assertArrayEquals(record, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // RECORD_AUDIO is not granted, so a request goes to the activity and the callback waits:
        // the result count stays 1.
        assertEquals(1, results.size());
        // Replays the activity's answer with the request code it recorded; -1 is
        // PackageManager.PERMISSION_DENIED.
        api.dispatchPermissionResult(activity, shadowOf(activity).getLastRequestedPermission().requestCode, record, new int[]{-1});
        // The denial reaches the second callback as its only grant value.
        assertEquals(-1, results.get(1)[0]);
    }
}

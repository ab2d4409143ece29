/*
 * Checks TesManager against a TesService running in Robolectric. Each test registers a binder
 * under TesService's component, calls init, and idles the main looper so that onConnected fires.
 * It then calls the manager and checks one of three things: the return values, the Android state
 * the service changed, or the line TesService logs under its tag for each call it receives. Remote
 * hides the local interface so that calls are marshalled through Parcel, and it can be switched to
 * throw DeadObjectException. The got list records connection events and asynchronous results in
 * arrival order.
 */
package com.elrorex.devgetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TesManagerTest {
    /**
     * Must equal the component TesManager binds, because the binder is registered under it and
     * loseService reports it.
     */
    private static final ComponentName TES =
            new ComponentName("com.elrorex.devgetter", "com.elrorex.devgetter.TesService");
    private final Application app = RuntimeEnvironment.getApplication();
    private final TesManager manager = TesManager.getInstance();
    /**
     * Tests compare this list whole, so any extra, missing or reordered entry fails.
     */
    private final List<String> got = new ArrayList<>();

    /** The service of another process as its caller sees it: no local interface, so calls go through Parcel. */
    private static class Remote extends Binder {
        private final IBinder target;
        private boolean dead;

        Remote(IBinder target) {
            this.target = target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // With no local interface, AIDL's asInterface builds a proxy instead of using the Stub
            // directly, so every argument and result goes through Parcel.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Once set, every transaction fails as it would when the remote process had died.
            if (dead) {
                throw new DeadObjectException();
            }
            // Passes the same parcels on, so the Stub's onTransact unmarshals them as if they came
            // from another process.
            return target.transact(code, data, reply, flags);
        }
    }

    private static IBinder standIn() {
        // Each call starts a new TesService, so the maps and fields it keeps begin empty for every
        // binder.
        return Robolectric.setupService(TesService.class).onBind(null);
    }

    /** Binds the binder under TesService's component, as the example does, and lets onConnected run. */
    private void connect(IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindService(TES, binder);
        manager.init(app, new ConnectionCallback() {
            @Override
            public void onConnected() {
                got.add("connected");
            }

            @Override
            public void onDisconnected() {
                got.add("disconnected");
            }
        });
        // The connection is delivered on the main looper, so without this idle "connected" would
        // not yet be in got.
        idle();
    }

    private void connect() {
        connect(standIn());
    }

    private void loseService() {
        // Calls onServiceDisconnected directly on every connection Robolectric holds, which is
        // what Android does when the service's process dies.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(TES);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached the stand-in, each as its name and arguments. */
    private static List<String> calls() {
        // TesService logs each call as its name followed by Arrays.toString of its arguments, for
        // example setLongPressPowerKey(1) as setLongPressPowerKey[1].
        return ShadowLog.getLogsForTag("TesService").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void assertReached(String... expected) {
        // containsAll ignores order and extra entries such as getter calls; on failure, the
        // message lists every logged call.
        assertTrue(calls().toString(), calls().containsAll(List.of(expected)));
    }

    private PackageManager installOther() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so getAppInfos reports this package
        // as com.example.other=Other.
        other.applicationInfo.nonLocalizedLabel = "Other";
        shadowOf(app.getPackageManager()).installPackage(other);
        return app.getPackageManager();
    }

    private static List<String> names(List<AppInfo> apps) {
        // Joins each entry as package=label so that name and label are checked together.
        return apps.stream().map(a -> a.getPackageName() + "=" + a.getLabel()).collect(Collectors.toList());
    }

    @Test
    public void connectsAndLosesTheService() {
        connect();
        assertEquals(List.of("connected"), got);
        assertTrue(manager.isConnect());
        loseService();
        assertEquals(List.of("connected", "disconnected"), got);
        assertFalse(manager.isConnect());
        // The binder fails every transaction from the start. The test expects init to end without
        // onConnected or onDisconnected, isConnect to be false, and getSN to give "" rather than
        // throw.
        Remote dead = new Remote(standIn());
        dead.dead = true;
        connect(dead);
        assertEquals(List.of("connected", "disconnected"), got);
        assertFalse(manager.isConnect());
        assertEquals("", manager.getSN());
    }

    @Test
    public void powerAndScreen() {
        connect();
        assertTrue(manager.reboot());
        // TesService.reboot calls PowerManager.reboot, and Robolectric's shadow counts those
        // calls.
        assertEquals(1, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
        manager.powerOff();
        manager.screenOn();
        manager.screenOff();
        manager.setLongPressPowerKey(1);
        manager.setShortPressPowerKey(2);
        manager.powerLedControl(3, true);
        manager.powerLedControl(4, false);
        // These calls return nothing and change no Android state, so the log is the only evidence
        // that they arrived.
        assertReached("powerOff[]", "screenOn[]", "screenOff[]", "setLongPressPowerKey[1]",
                "setShortPressPowerKey[2]", "powerLedControl[3, true]", "powerLedControl[4, false]");
    }

    @Test
    public void identityAndVersions() {
        ShadowSystemProperties.override("ro.serialno", "SN42");
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setAddress("00:11:22:33:44:55");
        connect();
        assertEquals("SN42", manager.getSN());
        // getNetMac reads /sys/class/net/lo/address from the host's file system, so this expects a
        // Linux host whose loopback reports all zeros; without the file the result would be "".
        assertEquals("00:00:00:00:00:00", manager.getNetMac("lo"));
        assertEquals("00:11:22:33:44:55", manager.getBtMac());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), manager.GetSDKVersion());
        assertEquals("1.0", manager.getServiceVersionInfo());
        assertEquals(Build.DISPLAY, manager.getSystemVersionInfo());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, manager.getScreenMode());
    }

    @Test
    public void imeiComesBackThroughTheCallback() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        connect();
        // The IMEI reply is posted to the main looper, so got holds only "connected" until the
        // idle below runs it.
        manager.getImei(got::add);
        idle();
        assertEquals(List.of("connected", "356938035643809"), got);
    }

    @Test
    public void atCommandReplyComesBackThroughTheCallback() {
        connect();
        manager.exeATCommand("/dev/ttyS1", "AT", got::add);
        idle();
        manager.exeATCommand("/dev/ttyS2", "ATI", got::add);
        idle();
        // Each reply is the command followed by \r\nOK\r\n; for example, AT gives AT\r\nOK\r\n.
        // Idling after each command delivers the first reply before the second callback is
        // registered.
        assertEquals(List.of("connected", "AT\r\nOK\r\n", "ATI\r\nOK\r\n"), got);
        assertReached("sendATCommand[/dev/ttyS1, AT]", "sendATCommand[/dev/ttyS2, ATI]");
    }

    @Test
    public void systemProps() {
        connect();
        manager.setProp("persist.tes.a", "1");
        manager.setProp("persist.tes.b", "two");
        // Both keys read back their own values through SystemProperties.get, so a later set does
        // not overwrite an earlier key.
        assertEquals("1", manager.getProp("persist.tes.a"));
        assertEquals("two", manager.getProp("persist.tes.b"));
    }

    @Test
    public void activation() {
        connect();
        // active_devices reports the state before the call: 0 for the call that activates, 1 once
        // active, and 0 again after deactive_devices.
        assertEquals(0, manager.active_devices());
        assertEquals(1, manager.active_devices());
        manager.deactive_devices();
        assertEquals(0, manager.active_devices());
    }

    @Test
    public void leds() {
        connect();
        assertEquals(0, manager.SetLedColor(1, 255, 0, 0));
        assertEquals(0, manager.SaveLedStatus(1, 1, 2, 3));
        assertEquals(0, manager.SaveLedStatus(2, 4, 5, 6));
        // Saved colours come back as r,g,b and are kept per id, so SaveLedStatus(1, 1, 2, 3) reads
        // back as 1,2,3.
        assertEquals("1,2,3", manager.ReadSaveLedStatus(1));
        assertEquals("4,5,6", manager.ReadSaveLedStatus(2));
        assertEquals(1, manager.GetId(1));
        assertEquals(1, manager.GetFwVersion(1));
        assertReached("SetLedColor[1, 255, 0, 0]", "GetId[1]", "GetFwVersion[1]");
    }

    @Test
    public void statusAndNavigationBars() {
        connect();
        // Each bar is set twice, so a getter that keeps its first value fails on the second round.
        // The navigation values, 3 then 2, differ from the status values, so crossed fields would
        // also be caught.
        for (int value : new int[] {1, 0}) {
            manager.statusBarControl(value);
            assertEquals(value, manager.getStatusBarStatus());
            manager.navigationBarControl(value + 2);
            assertEquals(value + 2, manager.getNavigationBarStatus());
        }
    }

    @Test
    public void apps() {
        PackageManager pm = installOther();
        connect();
        // The top app is the name setStartPackageName set last; setting it twice checks that the
        // name is replaced.
        manager.setStartPackageName("com.example.other");
        assertEquals("com.example.other", manager.getTopAppPackageName());
        manager.setStartPackageName(app.getPackageName());
        assertEquals(app.getPackageName(), manager.getTopAppPackageName());
        assertTrue(names(manager.getAppInfos()).contains("com.example.other=Other"));
        manager.disableApp("com.example.other");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.example.other"));
        manager.enableApp("com.example.other");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting("com.example.other"));
        manager.killApp("com.example.other");
        // killApp goes to ActivityManager.killBackgroundProcesses, and Robolectric records its
        // argument as the background package.
        assertEquals("com.example.other", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertTrue(manager.setDeviceOwner("/data/owner.xml"));
        assertReached("setDeviceOwner[/data/owner.xml]");
    }

    @Test
    public void gpioAndUart() {
        connect();
        manager.setGpioValue("gpio1", 1);
        manager.setGpioValue("gpio2", 0);
        assertEquals("1", manager.getGpioValue("gpio1"));
        assertEquals("0", manager.getGpioValue("gpio2"));
        manager.controlUartPower(1, 33);
        manager.controlUartPower(2, 5);
        assertReached("controlUartPower[1, 33]", "controlUartPower[2, 5]");
    }

    @Test
    public void bootAnimation() {
        connect();
        assertTrue(manager.setBootAnimation("/sdcard/boot.zip"));
        assertTrue(manager.delBootanimation());
        // The second delete returns false because the first one already cleared the animation.
        assertFalse(manager.delBootanimation());
        assertReached("setBootAnimation[/sdcard/boot.zip]");
    }

    @Test
    public void deviceSettings() {
        connect();
        for (boolean enable : new boolean[] {true, false}) {
            manager.setAdbEnable(enable);
            assertEquals(enable, manager.isAdbEnable());
            // Kernel logging is set to the opposite of adb, so a getter that read the other field
            // would fail.
            manager.setKernelLogStatus(!enable);
            assertEquals(!enable, manager.getKernelLogStatus());
        }
        for (int brightness : new int[] {100, 30}) {
            // Brightness is stored in Settings.System; setting 100 and then 30 checks that the
            // second value replaces the first.
            assertTrue(manager.setSystemBrightness(brightness));
            assertEquals(brightness, manager.getSystemBrightness());
        }
        manager.setDevOrientation(90);
        manager.setHDMIDeviceOrientation(true);
        manager.setSoftKeyboardEnable(false);
        manager.setDuraSpeedStatus(true);
        manager.resetFactory();
        assertReached("setDevOrientation[90]", "setHDMIDeviceOrientation[true]", "setSoftKeyboardEnable[false]",
                "setDuraSpeedStatus[true]", "resetFactory[]");
    }

    @Test
    public void unboundCallsGiveTheirDefaultsAndReachNothing() {
        connect();
        loseService();
        // Cleared after the disconnect, so calls() shows only what the unbound calls below
        // reached, and the test expects that to be nothing at all.
        ShadowLog.clear();
        // While unbound, each call gives a type default: "" for strings, -1 for GetId, false, null
        // for the list and 0 for brightness.
        assertEquals("", manager.getSN());
        assertEquals(-1, manager.GetId(1));
        assertFalse(manager.reboot());
        assertNull(manager.getAppInfos());
        assertEquals(0, manager.getSystemBrightness());
        manager.setProp("persist.tes.a", "1");
        manager.getImei(got::add);
        manager.exeATCommand("/dev/ttyS1", "AT", got::add);
        idle();
        assertEquals(List.of(), calls());
        // No IMEI or AT reply arrives, and no further connection event is recorded.
        assertEquals(List.of("connected", "disconnected"), got);
    }

    @Test
    public void onlyTheNewestCallbackGetsResults() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        connect();
        loseService();
        // Requests made while unbound: the test expects their lambdas never to run, even after the
        // manager reconnects.
        manager.getImei(imei -> got.add("unbound " + imei));
        manager.exeATCommand("/dev/ttyS1", "AT", result -> got.add("unbound " + result));
        connect();
        idle();
        // Both replies are posted and run only at the idle below. By then the "new" lambda has
        // replaced the "old" one, so both results arrive as "new AT1..." and "new AT2...".
        manager.exeATCommand("/dev/ttyS1", "AT1", result -> got.add("old " + result));
        manager.exeATCommand("/dev/ttyS1", "AT2", result -> got.add("new " + result));
        // The AT replies still reach the "new" lambda after this call, so registering an IMEI
        // callback does not replace the AT callback.
        manager.getImei(imei -> got.add("imei " + imei));
        idle();
        assertEquals(List.of("connected", "disconnected", "connected",
                "new AT1\r\nOK\r\n", "new AT2\r\nOK\r\n", "imei 356938035643809"), got);
    }

    @Test
    public void remoteExceptionReachesTheCallerUnchecked() {
        Remote remote = new Remote(standIn());
        connect(remote);
        remote.dead = true;
        // Once connected, a failed transaction is not swallowed: getSN throws an unchecked
        // exception whose cause is the DeadObjectException.
        RuntimeException e = assertThrows(RuntimeException.class, manager::getSN);
        assertTrue(e.getCause() instanceof DeadObjectException);
    }

    @Test
    public void appInfosComeBackWholeAcrossProcesses() {
        PackageManager pm = installOther();
        connect(new Remote(standIn()));
        List<String> apps = names(manager.getAppInfos());
        // The list crosses Parcel through AppInfo.CREATOR; a count equal to the installed packages
        // shows that no entry was lost.
        assertEquals(pm.getInstalledPackages(0).size(), apps.size());
        // The host app has no label set, so loadLabel falls back to its package name.
        assertTrue(apps.containsAll(List.of("com.example.other=Other", app.getPackageName() + "=" + app.getPackageName())));
    }
}

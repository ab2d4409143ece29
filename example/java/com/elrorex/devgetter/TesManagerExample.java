/*
 * Runs the library end to end inside a Robolectric test. It registers a TesService binder under
 * the component that TesManager binds, and gives the emulated device a serial number and an IMEI.
 * It then calls TesManager.init with a ConnectionCallback whose onConnected makes each kind of
 * call and prints the result. The binding and onConnected run only when the main looper is idled
 * at the end. getImei and exeATCommand deliver their results to lambdas rather than returning
 * them.
 */
package com.elrorex.devgetter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Starts the library as an app would, with Robolectric as Android and the stand-in TesService of
 * stubs/ as the device's service: {@code mvn -q test -Dtest=TesManagerExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class TesManagerExample {
    @Test
    public void run() {
        // The host's part: the device's TesService, bound under the component TesManager asks for.
        Application app = RuntimeEnvironment.getApplication();
        TesService service = Robolectric.setupService(TesService.class);
        // Done before init, so the bind that TesManager makes for this component is answered with
        // this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.elrorex.devgetter", "com.elrorex.devgetter.TesService"),
                service.onBind(null));
        // The device's identity, which Robolectric's device leaves empty.
        ShadowSystemProperties.override("ro.serialno", "TES0001");
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");

        // The calling app's part.
        TesManager manager = TesManager.getInstance();
        // By the time onConnected runs, the manager holds the binder, so synchronous calls such as
        // getSN return their values at once.
        manager.init(app, new ConnectionCallback() {
            @Override
            public void onConnected() {
                System.out.println("connected: " + manager.isConnect());
                System.out.println("getSN: " + manager.getSN());
                manager.setProp("persist.example.mode", "demo");
                System.out.println("getProp: " + manager.getProp("persist.example.mode"));
                System.out.println("SetLedColor: " + manager.SetLedColor(1, 255, 0, 0));
                for (AppInfo info : manager.getAppInfos()) {
                    System.out.println("getAppInfos: " + info.getPackageName() + " (" + info.getLabel() + ")");
                }
                // Nothing is returned here; the IMEI arrives later through the lambda, on a
                // message the service posts to the main looper.
                manager.getImei(imei -> System.out.println("getImei: " + imei));
                manager.exeATCommand("/dev/ttyUSB0", "AT+CSQ",
                        result -> System.out.println("exeATCommand: " + result.trim().replace("\r\n", " ")));
            }

            @Override
            public void onDisconnected() {
                System.out.println("disconnected");
            }
        });
        // Delivers the service connection and so runs onConnected, together with the IMEI and AT
        // replies it posts; without this call nothing above prints.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

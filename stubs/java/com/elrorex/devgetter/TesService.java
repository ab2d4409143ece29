/*
 * Stand-in for the device's TesService, the privileged system service that TesManager binds. It
 * is not part of the library: the build puts it on the test class path only, so that the example
 * and the tests have a service to bind. What Android has, it takes from Android; what only the
 * device knows is a constant here, and the device-only actions are logged and kept.
 */
package com.elrorex.devgetter;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands every client the same binder from onBind, and that binder answers each call by logging it,
 * then reading or changing fields of this instance, Android system calls, or fixed constants, so
 * stored values last only as long as this service object. getImei and sendATCommand reply later,
 * on the main looper, through the callback given to registerCallback, so a client must register
 * before calling them. The AT reply only echoes the command followed by OK, and the LED board id
 * and firmware version are always 1.
 */
public class TesService extends Service {
    private static final String TAG = "TesService";
    private static final String SERVICE_VERSION = "1.0";
    private static final int LED_BOARD_ID = 1;
    private static final int LED_FW_VERSION = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> gpio = new HashMap<>();
    private final Map<Integer, String> ledColors = new HashMap<>();
    private final Map<Integer, String> savedLeds = new HashMap<>();
    private ITesServiceCallback callback;
    private int statusBar;
    private int navigationBar;
    private boolean adbEnabled;
    private boolean kernelLog;
    private boolean active;
    private String startPackageName = "";
    private String bootAnimation;
    /** The last device-only action, as logged. */
    private String lastAction;

    private static String log(String name, Object... args) {
        String line = name + Arrays.toString(args);
        Log.i(TAG, line);
        return line;
    }

    private void act(String name, Object... args) {
        lastAction = log(name, args);
    }

    private static String led(int r, int g, int b) {
        return r + "," + g + "," + b;
    }

    private final ITesAidlInterface.Stub binder = new ITesAidlInterface.Stub() {
        @Override
        public void registerCallback(ITesServiceCallback cb) {
            log("registerCallback", cb);
            callback = cb;
        }

        @Override
        public void getImei() {
            log("getImei");
            handler.post(() -> {
                try {
                    callback.sendImei(getSystemService(TelephonyManager.class).getImei());
                } catch (android.os.RemoteException e) {
                    Log.e(TAG, "sendImei", e);
                }
            });
        }

        @Override
        public void sendATCommand(String filePath, String cmd) {
            log("sendATCommand", filePath, cmd);
            handler.post(() -> {
                try {
                    callback.ATCommandCallback(cmd + "\r\nOK\r\n");
                } catch (android.os.RemoteException e) {
                    Log.e(TAG, "ATCommandCallback", e);
                }
            });
        }

        @Override
        public String getProp(String key) {
            log("getProp", key);
            return SystemProperties.get(key);
        }

        @Override
        public void setProp(String key, String value) {
            log("setProp", key, value);
            SystemProperties.set(key, value);
        }

        @Override
        public void setGpioValue(String index, int value) {
            log("setGpioValue", index, value);
            gpio.put(index, String.valueOf(value));
        }

        @Override
        public String getGpioValue(String index) {
            log("getGpioValue", index);
            return gpio.getOrDefault(index, "");
        }

        @Override
        public void statusBarControl(int value) {
            log("statusBarControl", value);
            statusBar = value;
        }

        @Override
        public int getStatusBarStatus() {
            log("getStatusBarStatus");
            return statusBar;
        }

        @Override
        public void navigationBarControl(int value) {
            log("navigationBarControl", value);
            navigationBar = value;
        }

        @Override
        public int getNavigationBarStatus() {
            log("getNavigationBarStatus");
            return navigationBar;
        }

        @Override
        public void setAdbEnable(boolean enable) {
            log("setAdbEnable", enable);
            adbEnabled = enable;
        }

        @Override
        public boolean isAdbEnable() {
            log("isAdbEnable");
            return adbEnabled;
        }

        @Override
        public void setKernelLogStatus(boolean enable) {
            log("setKernelLogStatus", enable);
            kernelLog = enable;
        }

        @Override
        public boolean getKernelLogStatus() {
            log("getKernelLogStatus");
            return kernelLog;
        }

        @Override
        public boolean setSystemBrightness(int brightness) {
            log("setSystemBrightness", brightness);
            return Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        }

        @Override
        public int getSystemBrightness() {
            log("getSystemBrightness");
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        }

        @Override
        public int SetLedColor(int id, int r, int g, int b) {
            log("SetLedColor", id, r, g, b);
            ledColors.put(id, led(r, g, b));
            return 0;
        }

        @Override
        public int SaveLedStatus(int id, int r, int g, int b) {
            log("SaveLedStatus", id, r, g, b);
            savedLeds.put(id, led(r, g, b));
            return 0;
        }

        @Override
        public String ReadSaveLedStatus(int id) {
            log("ReadSaveLedStatus", id);
            return savedLeds.getOrDefault(id, "");
        }

        @Override
        public int GetId(int id) {
            log("GetId", id);
            return LED_BOARD_ID;
        }

        @Override
        public int GetFwVersion(int id) {
            log("GetFwVersion", id);
            return LED_FW_VERSION;
        }

        @Override
        public void setStartPackageName(String packageName) {
            log("setStartPackageName", packageName);
            startPackageName = packageName;
        }

        @Override
        public String getTopAppPackageName() {
            log("getTopAppPackageName");
            return startPackageName;
        }

        @Override
        public boolean setBootAnimation(String animation) {
            log("setBootAnimation", animation);
            bootAnimation = animation;
            return true;
        }

        @Override
        public boolean delBootanimation() {
            log("delBootanimation");
            boolean had = bootAnimation != null;
            bootAnimation = null;
            return had;
        }

        /** Answers 1 when the device was already active, 0 when this call activated it. */
        @Override
        public int active_devices() {
            log("active_devices");
            int was = active ? 1 : 0;
            active = true;
            return was;
        }

        @Override
        public void deactive_devices() {
            log("deactive_devices");
            active = false;
        }

        @Override
        public String getSN() {
            log("getSN");
            return SystemProperties.get("ro.serialno");
        }

        @Override
        public String getBtMac() {
            log("getBtMac");
            return getSystemService(BluetoothManager.class).getAdapter().getAddress();
        }

        @Override
        public String getSystemVersionInfo() {
            log("getSystemVersionInfo");
            return Build.DISPLAY;
        }

        @Override
        public String GetSDKVersion() {
            log("GetSDKVersion");
            return String.valueOf(Build.VERSION.SDK_INT);
        }

        @Override
        public String getServiceVersionInfo() {
            log("getServiceVersionInfo");
            return SERVICE_VERSION;
        }

        /** The address in Linux's sysfs of the network interface named type, or "" without one. */
        @Override
        public String getNetMac(String type) {
            log("getNetMac", type);
            try {
                return Files.readString(Paths.get("/sys/class/net", type, "address")).trim();
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        public String getScreenMode() {
            log("getScreenMode");
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels;
        }

        @Override
        public List<AppInfo> getAppInfos() {
            log("getAppInfos");
            PackageManager pm = getPackageManager();
            List<AppInfo> apps = new ArrayList<>();
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                apps.add(new AppInfo(info.packageName, String.valueOf(info.applicationInfo.loadLabel(pm))));
            }
            return apps;
        }

        @Override
        public void disableApp(String packageName) {
            log("disableApp", packageName);
            getPackageManager().setApplicationEnabledSetting(packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        }

        @Override
        public void enableApp(String packageName) {
            log("enableApp", packageName);
            getPackageManager().setApplicationEnabledSetting(packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        }

        @Override
        public void killApp(String packageName) {
            log("killApp", packageName);
            getSystemService(ActivityManager.class).killBackgroundProcesses(packageName);
        }

        @Override
        public boolean reboot() {
            log("reboot");
            getSystemService(PowerManager.class).reboot(null);
            return true;
        }

        @Override
        public void powerOff() {
            act("powerOff");
        }

        @Override
        public void screenOn() {
            act("screenOn");
        }

        @Override
        public void screenOff() {
            act("screenOff");
        }

        @Override
        public void setLongPressPowerKey(int value) {
            act("setLongPressPowerKey", value);
        }

        @Override
        public void setShortPressPowerKey(int value) {
            act("setShortPressPowerKey", value);
        }

        @Override
        public void powerLedControl(int ledColor, boolean isFlickering) {
            act("powerLedControl", ledColor, isFlickering);
        }

        @Override
        public void controlUartPower(int uartType, int vcc) {
            act("controlUartPower", uartType, vcc);
        }

        @Override
        public void setDevOrientation(int rotation) {
            act("setDevOrientation", rotation);
        }

        @Override
        public void setHDMIDeviceOrientation(boolean isFollow) {
            act("setHDMIDeviceOrientation", isFollow);
        }

        @Override
        public void setSoftKeyboardEnable(boolean enable) {
            act("setSoftKeyboardEnable", enable);
        }

        @Override
        public void setDuraSpeedStatus(boolean enable) {
            act("setDuraSpeedStatus", enable);
        }

        @Override
        public void resetFactory() {
            act("resetFactory");
        }

        @Override
        public boolean setDeviceOwner(String path) {
            act("setDeviceOwner", path);
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        log("onBind", intent);
        return binder;
    }
}

/*
 * Client-side wrapper that binds to a remote service and forwards device-control requests through
 * the ITesAidlInterface proxy. A caller first calls init, which binds with an explicit intent. The
 * ServiceConnection then stores the proxy, registers the callback stub and sets isConnect before
 * reporting onConnected. Every forwarding method checks isConnect and a non-null proxy, returns a
 * fixed default when either is missing, and rethrows any RemoteException unchecked. IMEI and
 * AT-command results arrive asynchronously: getImei and exeATCommand store the caller's callback,
 * and the registered ITesServiceCallback stub passes later results to whichever callback was
 * stored last.
 */
package com.elrorex.devgetter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Process-wide singleton whose fields are shared by every caller of getInstance, so one caller's
 * listener or result callback replaces another's.
 */
public class TesManager {
    private static final String TAG = "TesManager";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile TesManager instance;
    /**
     * Replaced on every init call and then held for as long as the singleton lives.
     */
    private Context mContext;
    /**
     * Non-null only from onServiceConnected until onServiceDisconnected; it can be non-null while
     * isConnect is still false if callback registration failed, which is why the gates check both.
     */
    private ITesAidlInterface iTesAidlInterface;
    /**
     * Set true only after the proxy is stored and the callback stub registered, and false only on
     * disconnect.
     */
    private boolean isConnect;
    /**
     * Set by getImei, replaced by each later call and never cleared, so every IMEI the service
     * sends goes to the most recent callback.
     */
    private ImeiCallback mImeiCallback;
    /**
     * Set by exeATCommand and replaced on each call; like mImeiCallback it is never cleared after
     * a result arrives.
     */
    private ResultCallback atCallback;
    /**
     * Private so getInstance is the only way to obtain the shared object.
     */
    private TesManager() {
    }

    /**
     * The unsynchronized first check skips the class lock once the object exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static TesManager getInstance() {
        if (instance == null) {
            synchronized (TesManager.class) {
                if (instance == null) {
                    instance = new TesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Binding is asynchronous, so the proxy is not ready when this returns; calls made right after
     * init return their defaults until onServiceConnected runs. Use the two-argument overload to
     * learn when the service is ready.
     */
    public void init(Context context) {
        Log.i(TAG, "init: ");
        mContext = context;
        Intent intent = new Intent();
        intent.setAction("com.elrorex.sw_dev");
        ComponentName cn = new ComponentName("com.elrorex.devgetter", "com.elrorex.devgetter.TesService");
        // An explicit component is required because Android rejects implicit intents in
        // bindService; the action is sent along but the component alone picks the service.
        intent.setComponent(cn);
        // BIND_AUTO_CREATE starts the service if it is not running; a bind that never connects
        // simply leaves isConnect false, so every call returns its default.
        mContext.bindService(intent, sc, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "init: end");
    }

    /**
     * Stays null unless the two-argument init has been called; the one-argument init leaves any
     * earlier listener in place.
     */
    private ConnectionCallback mInitCallback;
    /**
     * The listener is stored before binding so it is already set when onServiceConnected fires;
     * passing null removes an earlier listener.
     */
    public void init(Context context, ConnectionCallback callback) {
        mInitCallback = callback;
        init(context);
    }

    /**
     * The only code that changes isConnect and iTesAidlInterface, so it defines when the
     * forwarding methods are live.
     */
    private ServiceConnection sc = new ServiceConnection() {
        // Android runs this on the main thread once the bind completes. The stub is registered
        // before isConnect is set, so IMEI and AT results already have a route back when the first
        // forwarding call can reach the service.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected: ");
            iTesAidlInterface = ITesAidlInterface.Stub.asInterface(service);
            try {
                iTesAidlInterface.registerCallback(iTesServiceCallback);
            } catch (RemoteException e) {
                // Returning here keeps the proxy but leaves isConnect false and skips onConnected,
                // so all forwarding methods keep returning defaults until a later reconnect
                // succeeds.
                Log.e(TAG, "onServiceConnected: registerCallback failed", e);
                return;
            }
            isConnect = true;
            // Runs only after isConnect is true, so calls made from inside onConnected reach the
            // service.
            if (mInitCallback != null) {
                mInitCallback.onConnected();
            }
        }

        // Called when the service's process is lost; clearing both fields makes later calls return
        // defaults instead of using a dead proxy. Android keeps the binding and calls
        // onServiceConnected again on restart, which re-registers the stub.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "onServiceDisconnected: ");
            isConnect = false;
            iTesAidlInterface = null;
            if (mInitCallback != null) {
                mInitCallback.onDisconnected();
            }
        }
    };

    /**
     * Returns false without contacting the service when the gate fails. A failed binder call
     * throws instead of returning false, so callers that need to survive a dead service must catch
     * RuntimeException.
     */
    public boolean reboot() {
        boolean ret = false;
        if (isConnect && iTesAidlInterface != null) {
            try {
                ret = iTesAidlInterface.reboot();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }
    /**
     * Silently does nothing when not connected; the void return gives no sign whether the request
     * was sent.
     */
    public void powerOff() {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.powerOff();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The default is an empty string, not null, so a caller must check isConnect to tell "not
     * connected" from an empty serial.
     */
    public String getSN() {
        Log.i(TAG, "getSN: isConnect>>" + isConnect);
        String sn = "";
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "getSN: 2");
            try {
                sn = iTesAidlInterface.getSN();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return sn;
    }

    /**
     * type is forwarded unchanged with no validation; the result is an empty string when not
     * connected.
     */
    public String getNetMac(String type) {
        String mac = "";
        if (isConnect && iTesAidlInterface != null) {
            try {
                mac = iTesAidlInterface.getNetMac(type);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return mac;
    }

    /**
     * Returns an empty string when not connected, the same value as an unset property would give
     * if the service reports it that way.
     */
    public String getProp(String key) {
        String result = "";
        if (isConnect && iTesAidlInterface != null) {
            try {
                result = iTesAidlInterface.getProp(key);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * Dropped without notice when not connected, and there is no return value confirming the
     * write.
     */
    public void setProp(String key, String value) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setProp(key, value);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Reports only the local flag, not a live check of the remote process; it can lag briefly
     * behind a service death until onServiceDisconnected runs.
     */
    public boolean isConnect() {
        return isConnect;
    }
    /**
     * Defaults to -1; a -1 from the service looks the same unless isConnect is checked too.
     */
    public int active_devices() {
        int ret = -1;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "active_devices");
            try {
                ret = iTesAidlInterface.active_devices();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }
    /**
     * Dropped without notice when not connected.
     */
    public void deactive_devices() {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "deactive_devices");
            try {
                iTesAidlInterface.deactive_devices();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }


    //get LED Firmware Version
    public int GetFwVersion(int id) {
        // id is forwarded as given; -1 means the service was unreachable or that the service
        // itself answered -1.
        int fwV = -1;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "GetFwVersion");
            try {
                fwV = iTesAidlInterface.GetFwVersion(id);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return fwV;
    }

    //get SDK Version
    public String GetSDKVersion() {
        // Empty string when not connected.
        String sdkVersion = "";
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "GetSDKVersion");
            try {
                sdkVersion = iTesAidlInterface.GetSDKVersion();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return sdkVersion;
    }

    //get LED Devices ID
    public int GetId(int id) {
        // Returns -1 when not connected; id is passed through unchanged.
        int deviceId = -1;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "GetId");
            try {
                deviceId = iTesAidlInterface.GetId(id);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return deviceId;
    }

    //Read Save Led Status
    public String ReadSaveLedStatus(int id) {
        // Empty string when not connected.
        String status = "";
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "ReadSaveLedStatus");
            try {
                status = iTesAidlInterface.ReadSaveLedStatus(id);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return status;
    }
    //Save LedColor
    public int SaveLedStatus(int id, int r, int g, int b) {
        // id, r, g and b are forwarded with no range checks; -1 when not connected.
        int status = -1;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "SaveLedStatus");
            try {
                status = iTesAidlInterface.SaveLedStatus(id, r, g, b);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return status;
    }

    //Set LedColor
    public int SetLedColor(int id, int r, int g, int b) {
        // Same gate and -1 default as SaveLedStatus; values are not clamped here.
        int ret = -1;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "SetLedColor");
            try {
                ret = iTesAidlInterface.SetLedColor(id, r, g, b);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    //set start package name
    public void setStartPackageName(String packageName) {
        // Dropped without notice when not connected.
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "setStartPackageName: ");
            try {
                iTesAidlInterface.setStartPackageName(packageName);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * screenOn and screenOff give no feedback; a call made before the bind completes is lost
     * rather than queued.
     */
    public void screenOn() {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "screenOn: ");
            try {
                iTesAidlInterface.screenOn();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void screenOff() {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "screenOff: ");
            try {
                iTesAidlInterface.screenOff();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * value is forwarded unchanged; read back the result with getStatusBarStatus, which returns -1
     * when not connected.
     */
    public void statusBarControl(int value) {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "statusBarControl: ");
            try {
                iTesAidlInterface.statusBarControl(value);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public int getStatusBarStatus() {
        int status = -1;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "getStatusBarStatus: ");
            try {
                status = iTesAidlInterface.getStatusBarStatus();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return status;
    }

    /**
     * Mirrors statusBarControl; pair it with getNavigationBarStatus, whose default is -1.
     */
    public void navigationBarControl(int value) {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "navigationBarControl: ");
            try {
                iTesAidlInterface.navigationBarControl(value);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public int getNavigationBarStatus() {
        int status = -1;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "getNavigationBarStatus: ");
            try {
                status = iTesAidlInterface.getNavigationBarStatus();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return status;
    }

    /**
     * packageName is not checked for null or emptiness before forwarding.
     */
    public void killApp(String packageName) {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "killApp: ");
            try {
                iTesAidlInterface.killApp(packageName);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * disableApp and enableApp form a pair; both are dropped without notice when not connected.
     */
    public void disableApp(String packageName) {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "disableApp: ");
            try {
                iTesAidlInterface.disableApp(packageName);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void enableApp(String packageName) {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "enableApp: ");
            try {
                iTesAidlInterface.enableApp(packageName);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Empty string when not connected.
     */
    public String getTopAppPackageName() {
        String packageName = "";
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "getTopAppPackageName");
            try {
                packageName = iTesAidlInterface.getTopAppPackageName();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return packageName;
    }

    /**
     * Unlike the string getters, this returns null rather than an empty list when not connected,
     * so callers must null-check before iterating.
     */
    public List<AppInfo> getAppInfos() {
        List<AppInfo> appInfos = null;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "getAppInfos");
            try {
                appInfos = iTesAidlInterface.getAppInfos();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return appInfos;
    }

    /**
     * Dropped without notice when not connected, so callers that must know the request went out
     * should check isConnect first.
     */
    public void resetFactory() {
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "resetFactory: ");
            try {
                iTesAidlInterface.resetFactory();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * index is a string and is forwarded unchanged; nothing is sent when not connected.
     */
    public void setGpioValue(String index, int value) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setGpioValue(index, value);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns the value as a string, empty when not connected.
     */
    public String getGpioValue(String index) {
        String result = "";
        if (isConnect && iTesAidlInterface != null) {
            try {
                result = iTesAidlInterface.getGpioValue(index);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * False either when not connected or when the service reports failure.
     */
    public boolean setBootAnimation(String bootAnimation) {
        boolean ret = false;
        if (isConnect && iTesAidlInterface != null) {
            Log.i(TAG, "setBootAnimation: ");
            try {
                ret =  iTesAidlInterface.setBootAnimation(bootAnimation);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }
    /**
     * Empty string when not connected.
     */
    public String getBtMac() {
        String mac = "";
        if (isConnect && iTesAidlInterface != null) {
            try {
                mac = iTesAidlInterface.getBtMac();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return mac;
    }
    /**
     * False when not connected, which cannot be told apart from ADB being off without checking
     * isConnect.
     */
    public boolean isAdbEnable() {
        boolean ret = false;
        if (isConnect && iTesAidlInterface != null) {
            try {
                ret =  iTesAidlInterface.isAdbEnable();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    /**
     * No return value; confirm the change with isAdbEnable.
     */
    public void setAdbEnable(boolean enable) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setAdbEnable(enable);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * rotation is forwarded unchanged with no range check.
     */
    public void setDevOrientation(int rotation) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setDevOrientation(rotation);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Empty string when not connected.
     */
    public String getServiceVersionInfo() {
        String version = "";
        if (isConnect && iTesAidlInterface != null) {
            try {
                Log.i(TAG, "getServiceVersionInfo: ");
                version = iTesAidlInterface.getServiceVersionInfo();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return version;
    }

    /**
     * The IMEI comes back later through sendImei, not as a return value. The callback is stored
     * even when not connected, in which case no request is sent. Because each call replaces the
     * stored callback, two overlapping requests both deliver to the later one.
     */
    public void getImei(ImeiCallback imeiCallback) {
        mImeiCallback = imeiCallback;
        if (isConnect && iTesAidlInterface != null) {
            try {
                Log.i(TAG, "imei: ");
                iTesAidlInterface.getImei();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Empty string when not connected.
     */
    public String getSystemVersionInfo() {
        String version = "";
        if (isConnect && iTesAidlInterface != null) {
            try {
                Log.i(TAG, "getSystemVersionInfo: ");
                version =  iTesAidlInterface.getSystemVersionInfo();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return version;
    }
    /**
     * Registered with the service in onServiceConnected; its methods run on a binder thread, not
     * the main thread, so callbacks that touch UI must switch threads themselves. A result
     * arriving before any callback is stored is dropped.
     */
    private ITesServiceCallback.Stub iTesServiceCallback = new ITesServiceCallback.Stub() {
        // The stored callback is not cleared after delivery, so any later sendImei reaches the
        // same callback again.
        @Override
        public void sendImei(String imei) throws RemoteException {
            Log.i(TAG, "sendImei: ");
            if (mImeiCallback != null) {
                mImeiCallback.imeiCallback(imei);
            }
        }

        // Delivers to the callback from the most recent exeATCommand; an unsolicited result still
        // goes there.
        @Override
        public void ATCommandCallback(String result) throws RemoteException {
            if (atCallback != null) {
                atCallback.resultCallback(result);
            }
        }
    };

    /**
     * Read the state back with getKernelLogStatus, which returns false when not connected.
     */
    public void setKernelLogStatus(boolean enable) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setKernelLogStatus(enable);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public boolean getKernelLogStatus() {
        boolean status = false;
        if (isConnect && iTesAidlInterface != null) {
            try {
                status = iTesAidlInterface.getKernelLogStatus();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return status;
    }

    /**
     * value is forwarded unchanged; nothing is sent when not connected.
     */
    public void setLongPressPowerKey(int value) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setLongPressPowerKey(value);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Empty string when not connected.
     */
    public String getScreenMode() {
        String result = "";
        if (isConnect && iTesAidlInterface != null) {
            try {
                result = iTesAidlInterface.getScreenMode();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * Counterpart of setLongPressPowerKey with the same pass-through behaviour.
     */
    public void setShortPressPowerKey(int value) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setShortPressPowerKey(value);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * ledColor and isFlickering are forwarded unchanged.
     */
    public void powerLedControl(int ledColor , boolean isFlickering) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.powerLedControl(ledColor, isFlickering);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void setSoftKeyboardEnable(boolean enable) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setSoftKeyboardEnable(enable);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * uartType and vcc are forwarded with no range checks.
     */
    public void controlUartPower(int uartType , int vcc) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.controlUartPower(uartType ,vcc);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Dropped without notice when not connected.
     */
    public void setHDMIDeviceOrientation(boolean isFollow) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setHDMIDeviceOrientation(isFollow);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Like getImei, the result comes back later through ATCommandCallback. The callback is stored
     * before the connection check, and filePath and cmd go to sendATCommand unchanged.
     */
    public void exeATCommand(String filePath, String cmd, ResultCallback callback) {
        atCallback = callback;
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.sendATCommand(filePath, cmd);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * False when not connected or when the service reports failure.
     */
    public boolean setDeviceOwner(String path) {
        boolean ret = false;
        if (isConnect && iTesAidlInterface != null) {
            try {
                ret = iTesAidlInterface.setDeviceOwner(path);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;

    }

    /**
     * False when not connected, the same as a failed delete.
     */
    public boolean delBootanimation() { boolean ret = false;
        if (isConnect && iTesAidlInterface != null) {
            try {
                ret = iTesAidlInterface.delBootanimation();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    /**
     * Unlike the other int getters, the default here is 0 rather than -1, so 0 may mean "not
     * connected" as well as zero brightness.
     */
    public int getSystemBrightness() {
        int ret = 0;
        if (isConnect && iTesAidlInterface != null) {
            try {
                ret = iTesAidlInterface.getSystemBrightness();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    /**
     * brightness is not range-checked here; false when not connected.
     */
    public boolean setSystemBrightness(int brightness) {
        boolean ret = false;
        if (isConnect && iTesAidlInterface != null) {
            try {
                ret = iTesAidlInterface.setSystemBrightness(brightness);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    /**
     * Dropped without notice when not connected.
     */
    public void setDuraSpeedStatus(boolean enable) {
        if (isConnect && iTesAidlInterface != null) {
            try {
                iTesAidlInterface.setDuraSpeedStatus(enable);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

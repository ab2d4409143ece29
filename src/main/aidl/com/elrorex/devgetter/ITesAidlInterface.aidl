package com.elrorex.devgetter;

import com.elrorex.devgetter.AppInfo;
import com.elrorex.devgetter.ITesServiceCallback;

/** The binder of the device's TesService, as TesManager calls it. */
interface ITesAidlInterface {
    void registerCallback(ITesServiceCallback callback);
    boolean reboot();
    void powerOff();
    String getSN();
    String getNetMac(String type);
    String getProp(String key);
    void setProp(String key, String value);
    int active_devices();
    void deactive_devices();
    int GetFwVersion(int id);
    String GetSDKVersion();
    int GetId(int id);
    String ReadSaveLedStatus(int id);
    int SaveLedStatus(int id, int r, int g, int b);
    int SetLedColor(int id, int r, int g, int b);
    void setStartPackageName(String packageName);
    void screenOn();
    void screenOff();
    void statusBarControl(int value);
    int getStatusBarStatus();
    void navigationBarControl(int value);
    int getNavigationBarStatus();
    void killApp(String packageName);
    void disableApp(String packageName);
    void enableApp(String packageName);
    String getTopAppPackageName();
    List<AppInfo> getAppInfos();
    void resetFactory();
    void setGpioValue(String index, int value);
    String getGpioValue(String index);
    boolean setBootAnimation(String bootAnimation);
    String getBtMac();
    boolean isAdbEnable();
    void setAdbEnable(boolean enable);
    void setDevOrientation(int rotation);
    String getServiceVersionInfo();
    /** Answers through ITesServiceCallback.sendImei. */
    void getImei();
    String getSystemVersionInfo();
    void setKernelLogStatus(boolean enable);
    boolean getKernelLogStatus();
    void setLongPressPowerKey(int value);
    String getScreenMode();
    void setShortPressPowerKey(int value);
    void powerLedControl(int ledColor, boolean isFlickering);
    void setSoftKeyboardEnable(boolean enable);
    void controlUartPower(int uartType, int vcc);
    void setHDMIDeviceOrientation(boolean isFollow);
    /** Answers through ITesServiceCallback.ATCommandCallback. */
    void sendATCommand(String filePath, String cmd);
    boolean setDeviceOwner(String path);
    boolean delBootanimation();
    int getSystemBrightness();
    boolean setSystemBrightness(int brightness);
    void setDuraSpeedStatus(boolean enable);
}

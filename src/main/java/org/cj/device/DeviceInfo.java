/*
 * Collects device, screen, package and identity details into a DeviceConfig, then starts the file,
 * logging and preference helpers from its keys. init must run first, because it creates the config
 * that most getters and setters read. init also calls the onInit hook before it reads appKey,
 * pushId and channel. The session id sits in its own field and is copied to and from the
 * preferences store by saveSid and restoreSid.
 */
package org.cj.device;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.cj.bean.ReflectiveBean;

import app.util.FileUtils;
import app.util.Logger;
import app.util.PrefsManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public abstract class DeviceInfo extends ReflectiveBean {
  private static final long serialVersionUID = 1L;
  public static DeviceInfo instance = null;
  /**
   * Session id, kept outside config so the new DeviceConfig made by init does not reset it.
   */
  String sid = "";
  Context context;
  DeviceConfig config;

  public static DeviceInfo getInstance() {
    return instance;
  }

  /**
   * The server's base address, kept in the secret slots: the backup secret when logging is on,
   * else the app secret.
   */
  public String getBaseUrl() {
    return config.logEnabled ? config.getBackupSecret() : config.getAppSecret();
  }

  public DeviceConfig getConfig() {
    return config;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Subclass hook that runs in init after the new DeviceConfig exists and before any of its keys
   * are read. Setters such as setAppKey, setPushId and setChannel called here therefore reach
   * FileUtils, Logger and PrefsManager.
   */
  public void onInit() {
  }

  @TargetApi(21)
  public void init(Context context, boolean collectDeviceId) {
    this.context = context;
    // Replaces any earlier config, so values from a previous init are dropped. The setters that
    // write config throw NullPointerException until this line has run.
    config = new DeviceConfig();
    onInit();
    config.model = Build.MODEL;

    // screen info
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    winManager.getDefaultDisplay().getMetrics(dm);
    config.screenHeight = dm.heightPixels;
    config.screenWidth = dm.widthPixels;
    config.density = dm.density;

    // Device id and screen layout are gathered only when collectDeviceId is true; otherwise deviceId
    // stays empty and screenLayout stays 0.
    if (collectDeviceId) {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // Only the size bits survive the mask. A normal screen picks the telephony id and an
      // extra-large one picks the Android id. Small or large screens fall to default and leave
      // deviceId empty.
      int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      try {
        switch (screenLayout) {
          case (Configuration.SCREENLAYOUT_SIZE_NORMAL):
            // Without READ_PHONE_STATE no id is read, and deviceId keeps its empty default.
            if (ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
              config.deviceId = telephonyManager.getDeviceId();
            }
            break;
          case (Configuration.SCREENLAYOUT_SIZE_XLARGE):
            if (ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
              config.deviceId = getAndroidId(context);
            }
            break;
          default:
            break;
        }
      } catch (Exception e) {
        // fall back to the wifi MAC address
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // Any exception from either branch lands here, so deviceId becomes the Wi-Fi MAC text
        // reported by WifiInfo.
        config.deviceId = info.getMacAddress();
      }
      // Stored even when no id was read, so isTablet can answer whenever collectDeviceId is true.
      config.screenLayout = screenLayout;
    }

    // others
    PackageManager mgr = context.getPackageManager();
    // Built from the host package name: com.example.app yields
    // com.example.app.org.cj.crashservice.action, which gives each host app its own action.
    config.crashAction = context.getPackageName() + ".org.cj.crashservice.action";
    try {
      // If this lookup fails, versionName stays "1.0" and versionCode stays 0.
      PackageInfo pkgInfo = mgr.getPackageInfo(context.getPackageName(), 0);
      config.versionName = pkgInfo.versionName;
      config.versionCode = pkgInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // file utils
    FileUtils.init(getBuildAppKey());
    // Logger reads FileUtils.basePath after FileUtils.init has run with the app key. The channel
    // given to PrefsManager is whatever onInit set, or empty.
    Logger.init(FileUtils.basePath, getPushId());
    PrefsManager.getInstance().init(context, getChannel());

  }

  /**
   * Writes the current sid under key "sid". Any exception from PrefsManager is printed and
   * swallowed.
   */
  public void saveSid() {
    try {
      PrefsManager.getInstance().putValue("sid", (Object) getSid());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Restores only when a saved-state bundle exists; its contents are never read. "sid" is passed
   * as the lookup default. A stored non-String value makes the cast throw, which is caught and
   * leaves sid unchanged.
   */
  public void restoreSid(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      try {
        sid = (String) PrefsManager.getInstance().getValue("sid", "sid");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Deprecated
  @TargetApi(19)
  public void init(Context context) {
    // Always collects the device id and screen layout.
    init(context, true);
  }

  /**
   * Reads the secure-settings Android id, which init uses for extra-large screens.
   */
  String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public int getVersionCode() {
    return config.versionCode;
  }

  /**
   * Works only when init ran with collectDeviceId true; otherwise the layout stays 0 and this is false.
   */
  public boolean isTablet() {
    return config.screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  public boolean isUploadEnabled() {
    return config.uploadEnabled;
  }

  public String getChannel() {
    return config.channel;
  }

  public boolean isWifiOnly() {
    return config.wifiOnly;
  }

  public String getSid() {
    return sid;
  }

  public final void setSid(String sid) {
    this.sid = sid;
  }

  public String getCrashAction() {
    return config.crashAction;
  }

  public String getPushId() {
    return config.pushId;
  }

  public void setAppSecret(String secret) {
    config.appSecret = secret;
  }

  public void setChannel(String channel) {
    config.channel = channel;
  }

  public void setAppKey(String appKey) {
    config.appKey = appKey;
  }

  public void setUploadEnabled(boolean uploadEnabled) {
    config.uploadEnabled = uploadEnabled;
  }

  public void setPushId(String pushId) {
    config.pushId = pushId;
  }

  public String getVersionName() {
    return config.versionName;
  }

  /**
   * Returns platformVersion, which init leaves at its default of 1.
   */
  public int getMinSdk() {
    return config.platformVersion;
  }

  public int getScreenHeight() {
    return config.screenHeight;
  }

  public int getScreenWidth() {
    return config.screenWidth;
  }

  public float getDensity() {
    return config.density;
  }

  public String getDeviceId() {
    return config.deviceId;
  }

  public String getModel() {
    return config.model;
  }

  public String getExtra() {
    return config.extra;
  }

  /**
   * Same value as getVersionCode.
   */
  public int getBuildNumber() {
    return config.versionCode;
  }

  public final String getBuildAppKey() {
    return config.appKey;
  }

  public String getCustomId() {
    return config.customId;
  }

  public String getToken() {
    return config.token;
  }

  /**
   * Reports logEnabled, the flag that also picks the secret in getBaseUrl, not the separate
   * debugMode field.
   */
  public boolean isDebugEnabled() {
    return config.logEnabled;
  }

  /**
   * Returns the first non-empty of these: the telephony device id (only with READ_PHONE_STATE),
   * the first line of the wlan0 address file (or of the eth0 file if wlan0 is missing), then the
   * secure Android id. Unlike init, it ignores screen size. An exception outside the file handling
   * is printed, and the value reached so far is returned.
   */
  final String getDeviceIdentifier() {
    FileReader reader = null;
    BufferedReader buffered = null;
    String macAddress = null;
    String uuid = "";
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        uuid = telephonyManager.getDeviceId();
      } else {
        uuid = "";
      }
      // If both MAC files are missing, reader stays null and the Android id fallback still runs.
      try {
        reader = new FileReader("/sys/class/net/wlan0/address");
      } catch (FileNotFoundException e) {
        try {
          reader = new FileReader("/sys/class/net/eth0/address");
        } catch (FileNotFoundException e2) {
          reader = null;
        }
      }
      try {
        if (reader != null) {
          buffered = new BufferedReader(reader, 1024);
          // Only the first line of the file is read.
          macAddress = buffered.readLine();
        }
      } catch (IOException el) {
        if (reader != null)
          try {
            reader.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        if (buffered != null) {
          try {
            buffered.close();
            buffered = null;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      } finally {
        if (reader != null)
          try {
            reader.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        if (buffered != null) {
          try {
            buffered.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      // TextUtils.isEmpty treats null as empty, so a null device id or a null MAC line falls
      // through to the next source.
      if (TextUtils.isEmpty(uuid)) {
        uuid = macAddress;
      }
      if (TextUtils.isEmpty(uuid)) {
        uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
    } catch (Exception el) {
      el.printStackTrace();
    }
    return uuid;
  }

  /**
   * Holder for the values that init and the setters fill in. As an inner class, each config
   * belongs to the DeviceInfo that created it, and its toString lists these fields through
   * ReflectiveBean.
   */
  final class DeviceConfig extends ReflectiveBean {
    private static final long serialVersionUID = 1L;
    int versionCode;
    int screenHeight;
    int screenWidth;
    float density;
    int screenLayout;
    String versionName = "1.0";
    int platformVersion = 1;
    String deviceId = "";
    String model = "";
    String pushId = "";
    String appKey = "";
    String channel = "";
    String crashAction = "";
    String customId = "000000";
    /**
     * Defaults to true, so isWifiOnly reports true until setWifiOnly changes it.
     */
    boolean wifiOnly = true;

    String extra = "";
    String appSecret = "";
    String backupSecret = "";

    /**
     * Decides which secret getBaseUrl returns and what isDebugEnabled reports. The false default
     * selects the app secret.
     */
    boolean logEnabled = false;

    boolean uploadEnabled = false;
    boolean debugMode = false;
    String token = "";

    public void setCustomId(String customId) {
      this.customId = customId;
    }

    public void setScreenLayout(int screenLayout) {
      this.screenLayout = screenLayout;
    }

    public void setDebugMode(boolean debugMode) {
      this.debugMode = debugMode;
    }

    public final void setLogEnabled(boolean logEnabled) {
      this.logEnabled = logEnabled;
    }

    public void setToken(String token) {
      this.token = token;
    }

    public final void setUploadEnabled(boolean uploadEnabled) {
      this.uploadEnabled = uploadEnabled;
    }

    public final void setChannel(String channel) {
      this.channel = channel;
    }

    public final void setAppKey(String appKey) {
      this.appKey = appKey;
    }

    public String getAppSecret() {
      return appSecret;
    }

    public final void setAppSecret(String appSecret) {
      this.appSecret = appSecret;
    }

    public String getBackupSecret() {
      return backupSecret;
    }

    public final void setBackupSecret(String backupSecret) {
      this.backupSecret = backupSecret;
    }

    public final void setWifiOnly(boolean wifiOnly) {
      this.wifiOnly = wifiOnly;
    }

    public final void setPushId(String pushId) {
      this.pushId = pushId;
    }

    public void setExtra(String extra) {
      this.extra = extra;
    }

  }

}

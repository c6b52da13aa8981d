/*
 * Keeps one device id per install: a random UUID made on the first initApplication and stored in
 * SharedPreferences, then read back on later starts. The holder class creates the singleton on the
 * first getInstance. getDeviceId returns null until initApplication has run. The activity and
 * permission hooks do nothing here.
 */
package com.taltanix.lib.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.UUID;

public class DeviceInfoManager {

    private static final class DeviceInfoManagerHolder {
        private static final DeviceInfoManager instance = new DeviceInfoManager();
    }

    public static DeviceInfoManager getInstance() {
        return DeviceInfoManagerHolder.instance;
    }

    private String deviceId;

    /**
     * The device id is made on the first start and kept in "device_id.xml", where App reads it to
     * tell a fresh install.
     */
    public void initApplication(Application application) {
        SharedPreferences sp = application.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        // A missing key yields null, which marks a fresh install and triggers creation of the id.
        deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            // A random UUID string, 36 characters with hyphens, unique per install rather than
            // tied to the hardware.
            deviceId = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before initApplication returns and
            // later readers of device_id.xml can see it.
            sp.edit().putString("device_id", deviceId).commit();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Device info needs no activity in this build.
     */
    public void setActivity(Activity activity) {
    }

    /**
     * Device info asks for no permission in this build.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}

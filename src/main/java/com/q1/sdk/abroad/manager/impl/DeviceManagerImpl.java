/*
 * Supplies a device UUID, an IMEI and an emulator check. Each id is kept in two places: a private
 * preferences file and a hidden file in the root of external storage named after the app package.
 * Both getters check their in-memory field first, then the preferences, then the file, and any
 * value they find is written back to both stores. A new value is made only when nothing is found:
 * the UUID comes from the Android ID or is random, and the IMEI comes from TelephonyManager.
 * Writing the file needs the external-write permission and reading it needs the external-read
 * permission; without them the ids live only in the preferences.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.DeviceManager;
import com.q1.sdk.abroad.util.ObjectUtils;
import com.q1.sdk.abroad.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceManagerImpl implements DeviceManager {
    /**
     * One preferences file holds both the device id and the IMEI, under separate keys.
     */
    private static final String DEVICE_PREFS_FILE = "q1device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String PREFS_IMEI = "imei";

    /**
     * Checked with isEmpty, so an empty value is looked up again on the next call.
     */
    private String imei;

    private UUID mUUID;
    /**
     * Get device uuid
     *
     * @return uuid
     */
    @Override
    public UUID getDeviceUuid() {
        if (mUUID != null) {
            return mUUID;
        }

        Context context = Q1Sdk.sharedInstance().getContext();
        final SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS_FILE, Context.MODE_PRIVATE);
        // Lookup order is preferences first, then the external file, so the id still comes back
        // when the preferences were lost but the file remains.
        String uuidStr = prefs.getString(PREFS_DEVICE_ID, "");
        if (TextUtils.isEmpty(uuidStr)) {
            // recoverFromSD returns null when the file is missing; TextUtils.isEmpty treats that
            // the same as "".
            uuidStr = recoverFromSD(getUUidFileName());
        }
        // UUID.fromString throws IllegalArgumentException if the stored text is not a UUID;
        // nothing here catches it.
        if (!TextUtils.isEmpty(uuidStr)) {
            // The UUID has been generated
            mUUID = UUID.fromString(uuidStr);
            // A value found in either store is copied into both.
            prefs.edit().putString(PREFS_DEVICE_ID, uuidStr).apply();
            saveToSD(uuidStr, getUUidFileName());
        } else {
            // Try to take Android ID
            String androidId = null;
            try {
                // First reads the Secure ANDROID_ID key through Settings.System, then through
                // Settings.Secure if that is empty; any exception from either read is ignored.
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignore) {
                // Ignore
            }

            try {
                if (TextUtils.isEmpty(androidId)) {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception ignore) {
                // Ignore
            }

            if (!TextUtils.isEmpty(androidId)) {
                // Android ID as UUID
                mUUID = UUID.nameUUIDFromBytes(androidId.getBytes());
            } else {
                // Random generation UUID
                mUUID = UUID.randomUUID();
            }

            prefs.edit().putString(PREFS_DEVICE_ID, mUUID.toString()).apply();
            saveToSD(mUUID.toString(), getUUidFileName());

        }

        return mUUID;
    }

    @Override
    public String getImei() {
        // Same cache, then preferences, then file order as getDeviceUuid.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        Context context = Q1Sdk.sharedInstance().getContext();
        final SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS_FILE, Context.MODE_PRIVATE);
        imei = prefs.getString(PREFS_IMEI, "");
        if (TextUtils.isEmpty(imei)) {
            imei = recoverFromSD(getImeiFileName());
        }

        if (!TextUtils.isEmpty(imei)) {
            prefs.edit().putString(PREFS_IMEI, imei).apply();
            saveToSD(imei, getImeiFileName());
            return imei;
        }

        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If getDeviceId returns null or "", nothing is saved, and that value is returned.
            imei = telephonyManager.getDeviceId();
            // imei may be an empty string
            if (!TextUtils.isEmpty(imei)) {
                prefs.edit().putString(PREFS_IMEI, imei).apply();
                saveToSD(imei, getImeiFileName());
            }
        } catch (SecurityException e) {
            // Reading the device id without the required permission throws a SecurityException
            imei = "";
        }
        // After a SecurityException this returns "", and there is no other fallback.
        return imei;
    }

    /**
     * Get file name for save uuid, format as ".com.xxx.xxx.q1devid"
     */
    private String getUUidFileName() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            return "";
        }
        // For example, package com.example.game gives ".com.example.game.q1devid"; the leading dot
        // makes the file hidden.
        String packageName = activity.getPackageName();
        return "." + packageName + ".q1devid";
    }


    /**
     * Get file name for save imei, format as ".com.xxx.xxx.q1imei"
     */
    private String getImeiFileName() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            return "";
        }
        // For example, package com.example.game gives ".com.example.game.q1imei".
        String packageName = activity.getPackageName();
        return "." + packageName + ".q1imei";
    }

    @Override
    public boolean isEmulator() {
        String qemu = "";

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored; any
            // reflection failure leaves qemu as "".
            qemu = (String) get.invoke(c, "ro.kernel.qemu");
        } catch (Exception ignored) {
        }

        // Only the exact value "1" counts as an emulator.
        return "1".equals(qemu);
    }

    /**
     * Write to SD card
     */
    private void saveToSD(String message, String filename) {
        if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }

        String strFilePath;

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Saves the value to the root directory of the external storage
        strFilePath = path + "/" + filename;
        // FileOutputStream replaces any content already in the file.
        File file = new File(strFilePath);
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file),
                    "utf-8");
            writer.write(message);
            writer.flush();
            writer.close();
        } catch (Exception ignored) {

        } finally {
            // Also closes the writer when an exception skipped the close above.
            ObjectUtils.closeQuietly(writer);
        }
    }

    /**
     * Read from an external storage (memory card, etc.) file name: .com.xxx.xxx.q1imei or .com.xxx.xxx.q1devid
     */
    private String recoverFromSD(String filename) {
        // Without read permission this returns "", so callers go on to make a new value.
        if (!Q1Sdk.sharedInstance().hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            return "";
        }

        FileReader reader = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path);
            File sub = new File(file, filename);
            // Returns null when the storage root or the file is missing; callers check with
            // isEmpty, so null and "" are handled the same.
            if (!file.exists() || !sub.exists()) {
                return null;
            }

            reader = new FileReader(sub);
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[100];
            int len;
            // Reads 100 characters at a time until read returns -1, then returns everything as
            // written.
            while ((len = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, len);
            }
            reader.close();
            return sb.toString();

        } catch (Exception ignore) {
            // Any read failure also returns "".
            return "";
        } finally {
            ObjectUtils.closeQuietly(reader);
        }

    }

}

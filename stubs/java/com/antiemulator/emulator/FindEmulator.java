// Stand-in for the anti-emulator library's emulator checks: the emulator's well-known telephony
// values, Build fields, QEmu pipes/drivers/files, Genymotion sockets, and an adb server on the
// emulator port 5555.
package com.antiemulator.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FindEmulator {

    public static boolean hasKnownDeviceId(Context context) {
        try {
            // This stub compares against this one device id only, whereas the anti-emulator
            // library checks the device id against a list of several known emulator ids.
            return "000000000000000".equals(telephony(context).getDeviceId());
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasKnownPhoneNumber(Context context) {
        try {
            String number = telephony(context).getLine1Number();
            return number != null && number.startsWith("155552155");
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isOperatorNameAndroid(Context context) {
        try {
            return "android".equalsIgnoreCase(telephony(context).getNetworkOperatorName());
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasKnownImsi(Context context) {
        try {
            return "310260000000000".equals(telephony(context).getSubscriberId());
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasEmulatorBuild(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("sdk")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public static boolean hasPipes() {
        return exists("/dev/socket/qemud", "/dev/qemu_pipe");
    }

    public static boolean hasQEmuDrivers() {
        return contains("/proc/tty/drivers", "goldfish") || contains("/proc/cpuinfo", "goldfish");
    }

    public static boolean hasQEmuFiles() {
        return exists("/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props");
    }

    public static boolean hasGenyFiles() {
        return exists("/dev/socket/genyd", "/dev/socket/baseband_genyd");
    }

    public static boolean hasEmulatorAdb() {
        // a listening socket (state 0A) on local port 5555 (15B3)
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/net/tcp"))) {
                String[] f = line.trim().split("\\s+");
                if (f.length > 3 && f[1].endsWith(":15B3") && "0A".equals(f[3])) {
                    return true;
                }
            }
        } catch (Exception e) {
            // not readable here
        }
        return false;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean exists(String... paths) {
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String path, String text) {
        try {
            return new String(Files.readAllBytes(Paths.get(path))).contains(text);
        } catch (Exception e) {
            return false;
        }
    }
}

// Stand-in for the anti-emulator library's debugger checks: a connected Java debugger, or a
// non-zero TracerPid in /proc/self/status.
package com.antiemulator.debugger;

import android.os.Debug;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FindDebugger {

    public static boolean isBeingDebugged() {
        return Debug.isDebuggerConnected();
    }

    public static boolean hasTracerPid() throws IOException {
        for (String line : Files.readAllLines(Paths.get("/proc/self/status"))) {
            if (line.startsWith("TracerPid:")) {
                return !"0".equals(line.substring("TracerPid:".length()).trim());
            }
        }
        return false;
    }
}

// Stand-in for the anti-emulator library's taint-tracking checks: the TaintDroid analysis
// package, its dalvik.system.Taint class, or its extra FileDescriptor field.
package com.antiemulator.taint;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.FileDescriptor;

public class FindTaint {

    public static boolean hasAppAnalysisPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo("org.appanalysis", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasTaintClass() {
        try {
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean hasTaintMemberVariables() {
        try {
            FileDescriptor.class.getDeclaredField("name");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}

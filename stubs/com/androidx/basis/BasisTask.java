// Stand-in for the ad/"wall" SDK's BasisTask: every switch is off (task events only as the setting basis.events
// names them), nothing is shown and nothing is decoded.
package com.androidx.basis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.androidx.basis.fore.ent.BasisBuilder;
import com.androidx.basis.fore.ent.BasisEntry;

public class BasisTask {
    public static final String BASIS_ONE = "1";
    public static final String BASIS_TWO = "2";
    public static final String BASIS_THREE = "3";
    public static final String BASIS_FOUR = "4";

    /** No HarmonyOS version is known here. */
    public static String harmonyVersion = "";

    private static boolean agree;

    public static void initBasis(Application app, BasisBuilder builder) {
    }

    public static void setAgree(boolean value) {
        agree = value;
    }

    /** A task event is on only when this machine's setting basis.events (e.g. "1,5") names it; none by default. */
    public static boolean exeTaskEventResultBoolen(Context context, int event) {
        return java.util.Arrays.asList(System.getProperty("basis.events", "").trim().split(" *, *")).contains(String.valueOf(event));
    }

    public static boolean isTotalWOnoff() {
        return false;
    }

    public static boolean isInsideLOnoff() {
        return false;
    }

    public static boolean isInOpen(Context context) {
        return false;
    }

    /** No wall is opened. */
    public static boolean wallOpen(Activity activity, boolean show) {
        return false;
    }

    /** Decodes nothing: hands its input back unchanged. */
    public static String decryption(String text) {
        return text;
    }

    /** No ad slot is configured. */
    public static BasisEntry getBasisEntryByPID(String pid) {
        return null;
    }
}

/*
 * Wraps one-line platform calls in static methods: empty package info flags, back callback
 * registration and the ordinals of the ICU hour cycle values.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.icu.text.DateFormat;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class PlatformApiHelper {

    public static PackageManager.PackageInfoFlags newPackageInfoFlags() {
        // 0 sets no flags, so queries return only the default package info.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback asBackInvokedCallback(Object o) {
        // Throws ClassCastException when o is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) o;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher,
                                            OnBackInvokedCallback callback) {
        // Overlay priority callbacks get the back event before callbacks registered at default
        // priority.
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static int getHourCycle11Ordinal() {
        // The ordinal comes from the enum's declaration order, not from a fixed platform constant.
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static int getHourCycle12Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static int getHourCycle23Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int getHourCycle24Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }
}

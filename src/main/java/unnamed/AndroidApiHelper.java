/*
 * Wraps one-line platform calls in static methods: SDK extension versions, process exit history,
 * CloseGuard setup and window insets builders and animations. None of these methods keeps state,
 * and each forwards its arguments to a single framework call.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.graphics.Insets;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.util.CloseGuard;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

public final class AndroidApiHelper {

    public static int getRExtensionVersion() {
        // Reads the extension level for the R release, as opposed to the ad services extension
        // read below.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static int getAdServicesExtensionVersion() {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static List<ApplicationExitInfo> getHistoricalExitReasons(ActivityManager am) {
        // Null selects the caller's own package, pid 0 matches any process and a maximum of 0
        // returns every recorded exit.
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void openCloseGuard(CloseGuard guard) {
        // The string is the close method that the guard names when it is dropped without being
        // closed.
        guard.open("response.body().close()");
    }

    public static CloseGuard newCloseGuard() {
        return new CloseGuard();
    }

    public static void setBuilderInsets(WindowInsets.Builder b, int type,
                                        Insets insets) {
        b.setInsets(type, insets);
    }

    public static WindowInsetsAnimation.Bounds newInsetsBounds(
            Insets lower, Insets upper) {
        // Lower and upper are the inset bounds the animation moves between.
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static WindowInsetsAnimation newInsetsAnimation(
            int typeMask, Interpolator interpolator, long duration) {
        // Duration is given in milliseconds.
        return new WindowInsetsAnimation(typeMask, interpolator, duration);
    }

    public static void doNothing() {
    }
}

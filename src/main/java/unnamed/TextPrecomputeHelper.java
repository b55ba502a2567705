/*
 * Wraps one-line platform calls in static methods: a builder for PrecomputedText parameters, and
 * two settings that change a JobInfo.Builder in place.
 */
package unnamed;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;

public final class TextPrecomputeHelper {

    public static PrecomputedText.Params.Builder newParamsBuilder(
            TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void markImportantWhileForeground(JobInfo.Builder b) {
        // Asks the scheduler to relax its limits on the job while the app is in the foreground.
        b.setImportantWhileForeground(true);
    }

    public static void setRequiredNetworkRequest(JobInfo.Builder b,
                                                  NetworkRequest req) {
        // The job waits until a network matching this request is available.
        b.setRequiredNetwork(req);
    }
}

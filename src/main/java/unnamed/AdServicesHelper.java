/*
 * Wraps single calls to the ad services, measurement and Material search bar APIs in static
 * methods that each forward their arguments straight through to that API.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.adservices.topics.GetTopicsRequest;
import android.net.Uri;
import android.os.OutcomeReceiver;

import com.google.android.material.search.SearchBar;

import java.util.concurrent.Executor;

public final class AdServicesHelper {

    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    public static void registerAttributionSource(
            MeasurementManager manager,
            Uri uri,
            Executor executor,
            OutcomeReceiver receiver) {
        // Null fills the input event argument, so the source is registered with no input event
        // attached.
        manager.registerSource(uri, null, executor, receiver);
    }

    public static void setHandwritingOffsets(SearchBar bar,
                                             float horiz, float vert) {
        // Per the bounds offset order left, top, right, bottom, horiz goes to the left edge and
        // vert to the right, while top and bottom stay 0.
        bar.setHandwritingBoundsOffsets(horiz, 0f, vert, 0f);
    }
}

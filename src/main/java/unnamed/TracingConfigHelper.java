/*
 * Builds WebView TracingConfig settings with static methods that return the builder so calls can
 * be chained.
 */
package unnamed;

import android.webkit.TracingConfig;

import java.util.Collection;

public final class TracingConfigHelper {

    public static TracingConfig.Builder newBuilder() {
        return new TracingConfig.Builder();
    }

    public static TracingConfig.Builder withRecordUntilFull(TracingConfig.Builder b) {
        // In this mode tracing stops recording once the buffer fills, rather than writing over
        // older events.
        return b.setTracingMode(TracingConfig.RECORD_UNTIL_FULL);
    }

    public static TracingConfig.Builder addNullCategories(TracingConfig.Builder b) {
        return b.addCategories((Collection<String>) null);
    }
}

/*
 * Wraps one-line platform calls in static methods: it builds and fills a ContentInfo, marks jobs
 * as expedited and reads the top rounded corners from window insets. The content setters change
 * the builder they are given, so a caller creates it with newContentInfoBuilder, sets flags, link
 * URI and extras, and then builds it.
 */
package unnamed;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class ContentInfoHelper {

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        // Source tells where the clip came from, such as a paste or a drop, and is set here, not
        // through a setter.
        return new ContentInfo.Builder(clip, source);
    }

    public static void markExpedited(JobInfo.Builder builder) {
        // Expedited jobs ask the scheduler to run as soon as it can, under the platform's limits
        // for such jobs.
        builder.setExpedited(true);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri link) {
        builder.setLinkUri(link);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // The platform returns null when the display reports no rounded corner for this position.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
}

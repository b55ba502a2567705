package unnamed;

import android.net.ssl.SSLSockets;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import com.belrotia.vcromania2006.R;

import java.util.function.IntFunction;

import javax.net.ssl.SSLSocket;

/**
 * Each mapper pairs a property name with its attribute id and returns the id PropertyMapper
 * assigns. The mapInt, mapObject and mapIntEnum calls decide how the value is read back.
 */
public final class ViewPropertyMappers {

    public static int mapAutoSizeMinTextSize(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapInt("autoSizeMinTextSize", R.attr.autoSizeMinTextSize);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapInt("autoSizeStepGranularity", R.attr.autoSizeStepGranularity);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        // SSLSockets throws IllegalArgumentException for sockets it does not support, so the
        // socket must come from the platform provider.
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static int mapBackgroundTintMode(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapObject("backgroundTintMode", R.attr.backgroundTintMode);
    }

    public static int mapDrawableTintMode(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapObject("drawableTintMode", R.attr.drawableTintMode);
    }

    /**
     * The inspection API expects this exception when properties are read before they are mapped.
     */
    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static int mapButtonTint(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapObject("buttonTint", R.attr.buttonTint);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapInt("autoSizeMaxTextSize", R.attr.autoSizeMaxTextSize);
    }

    /**
     * The IntFunction turns the stored int into the name shown for each value.
     */
    public static int mapAutoSizeTextType(PropertyMapper viewInspectionCompanion, IntFunction intFunction) {
        return viewInspectionCompanion.mapIntEnum("autoSizeTextType", R.attr.autoSizeTextType, intFunction);
    }

    public static int mapDrawableTint(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapObject("drawableTint", R.attr.drawableTint);
    }

    public static int mapButtonTintMode(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapObject("buttonTintMode", R.attr.buttonTintMode);
    }

    public static int mapBackgroundTint(PropertyMapper viewInspectionCompanion) {
        return viewInspectionCompanion.mapObject("backgroundTint", R.attr.backgroundTint);
    }
}

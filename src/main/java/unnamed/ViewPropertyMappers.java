/*
 * Maps view attributes for layout inspection, where each method registers one named property with
 * a PropertyMapper and returns the id it gives back. The file also holds an SSL session ticket
 * switch and a factory for the inspector's uninitialized mapper exception.
 */
package unnamed;

import android.net.ssl.SSLSockets;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import com.belrotia.vcromania2006.R;

import java.util.function.IntFunction;

import javax.net.ssl.SSLSocket;

public final class ViewPropertyMappers {

    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper) {
        // The returned id is kept so that readProperties can later write this property's value
        // through a PropertyReader.
        return propertyMapper.mapInt("autoSizeMinTextSize", R.attr.autoSizeMinTextSize);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeStepGranularity", R.attr.autoSizeStepGranularity);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        // Turns on TLS session tickets for this socket, which lets it resume a session without a
        // full handshake.
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper) {
        // mapObject is used because a tint mode is an object, not an int.
        return propertyMapper.mapObject("backgroundTintMode", R.attr.backgroundTintMode);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("drawableTintMode", R.attr.drawableTintMode);
    }

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        // InspectionCompanion code throws this when properties are read before mapProperties has
        // filled in the ids.
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static int mapButtonTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("buttonTint", R.attr.buttonTint);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", R.attr.autoSizeMaxTextSize);
    }

    public static int mapAutoSizeTextType(PropertyMapper propertyMapper, IntFunction<String> valueName) {
        // valueName turns each int value of the attribute into the name that the inspector shows.
        return propertyMapper.mapIntEnum("autoSizeTextType", R.attr.autoSizeTextType, valueName);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("drawableTint", R.attr.drawableTint);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("buttonTintMode", R.attr.buttonTintMode);
    }

    public static int mapBackgroundTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("backgroundTint", R.attr.backgroundTint);
    }
}

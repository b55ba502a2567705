/*
 * One class serves three roles and picks its behaviour with kind and an untyped target. As an
 * insets listener it forwards to AndroidWebViewContainer or WebView. As a Gson ObjectConstructor
 * it makes objects through a no-argument constructor or unsafe allocation, and as an accessibility
 * command it clicks a bottom sheet drag handle.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.services.core.webview.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class MultiPurposeListener implements OnApplyWindowInsetsListener, AccessibilityViewCommand, ObjectConstructor {
    /**
     * For insets, 0 picks AndroidWebViewContainer and any other value picks WebView. For
     * construct, 2 picks the constructor path and any other value picks allocation. perform does
     * not read it.
     */
    public final int kind;
    /**
     * Its runtime type must match the role and kind in use: a container or WebView for insets, a
     * Constructor or Class for construct, and a drag handle for perform, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public MultiPurposeListener(Object targetObject, int kind) {
        this.kind = kind;
        this.target = targetObject;
    }

    /**
     * Both arguments are ignored, and the click is performed on target rather than on the view
     * passed in.
     */
    @Override  // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, CommandArguments arguments) {
        // The handle's click action moves its bottom sheet: collapsed and expanded go to half
        // expanded when the sheet can stop there, else to each other; any other state goes to
        // expanded or collapsed. It returns false, leaving the action unhandled, while the handle
        // is not interactable.
        return ViewCompat.performAccessibilityAction((BottomSheetDragHandleView) target, AccessibilityNodeInfoCompat.ACTION_CLICK, null);
    }

    @Override  // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (kind) {
            case 0:
                // The insets come from AndroidWebViewContainer.b with the target, view and insets
                // passed through.
                return AndroidWebViewContainer.b((AndroidWebViewContainer) this.target, view, windowInsetsCompat);
            default:
                return WebView.a((WebView) this.target, view, windowInsetsCompat);
        }
    }

    @Override  // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        switch (kind) {
            case 2: {
                Constructor<?> constructor = (Constructor<?>) target;
                try {
                    // Calls the constructor with no arguments, so only no-argument constructors
                    // fit this kind.
                    return constructor.newInstance();
                } catch (InstantiationException instantiationException) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", instantiationException);
                } catch (InvocationTargetException invocationTargetException) {
                    // The cause is the exception the constructor itself threw, so it is wrapped in
                    // place of the reflection wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", invocationTargetException.getCause());
                } catch (IllegalAccessException illegalAccessException) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", illegalAccessException);
                }
            }
            default: {
                Class<?> type = (Class<?>) target;
                try {
                    // Allocates without running any constructor, so fields keep their default
                    // values until they are set.
                    return UnsafeAllocator.INSTANCE.newInstance(type);
                } catch (Exception exception) {
                    // Any failure, checked or not, is wrapped with the type's name in the message.
                    throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", exception);
                }
            }
        }
    }
}

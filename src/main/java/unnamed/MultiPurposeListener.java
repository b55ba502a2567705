package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.services.core.webview.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import okhttp3.EventListener;

/**
 * kind decides the insets and construct branches, and target must have the type that branch casts
 * it to. The accessibility command always treats target as a BottomSheetDragHandleView.
 */
public final class MultiPurposeListener implements OnApplyWindowInsetsListener, AccessibilityViewCommand, ObjectConstructor, InputConnectionCompat.OnCommitContentListener, EventListener.Factory {
    public final int kind;
    public final Object target;

    public MultiPurposeListener(Object targetObject, int kind) {
        super();
        this.kind = kind;
        this.target = targetObject;
    }

    @Override  // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean a(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int ignored = BottomSheetDragHandleView.l;
        // Returns false, leaving the action unhandled, while the handle's j flag is off.
        if (!bottomSheetDragHandleView.j) {
            return false;
        }
        BottomSheetBehavior bottomSheetBehavior = bottomSheetDragHandleView.h;
        boolean fitToContents = bottomSheetBehavior.f;
        int state = bottomSheetBehavior.P;
        // 3 = expanded, 4 = collapsed, 6 = half expanded
        int newState = 6;
        int expanded = 3;
        // Collapsed goes to expanded if f is set, otherwise to half expanded. Expanded goes to
        // collapsed if f is set, otherwise to half expanded. Any other state goes to expanded, or
        // to collapsed when k is off.
        if (state == 4) {
            if (fitToContents) {
                newState = expanded;
            }
        } else if (state == 3) {
            if (fitToContents) {
                newState = 4;
            }
        } else {
            if (!bottomSheetDragHandleView.k) {
                expanded = 4;
            }
            newState = expanded;
        }
        bottomSheetBehavior.a(newState);
        return true;
    }

    @Override  // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Kind 0 treats target as an AndroidWebViewContainer. Any other kind treats it as a
        // WebView.
        switch (kind) {
            case 0:
                return AndroidWebViewContainer.b((AndroidWebViewContainer) this.target, view, windowInsetsCompat);
            default:
                return WebView.a((WebView) this.target, view, windowInsetsCompat);
        }
    }

    @Override  // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        Constructor constructor;
        int kind = this.kind;

        // Kind 2 expects a no-argument Constructor in target. Any other kind expects a Class and
        // goes through UnsafeAllocator.
        switch (kind) {
            case 2: {
                constructor = (Constructor) this.target;
                try {
                    // A null argument array is accepted as zero arguments for a no-argument
                    // constructor.
                    return constructor.newInstance(null);
                } catch (InstantiationException instantiationException) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.b(constructor) + "' with no args", instantiationException);
                } catch (InvocationTargetException invocationTargetException) {
                    // Reports the constructor's own exception rather than the reflection wrapper
                    // around it.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.b(constructor) + "' with no args", invocationTargetException.getCause());
                } catch (IllegalAccessException illegalAccessException) {
                    ReflectionHelper.RecordHelper recordHelper = ReflectionHelper.a;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", illegalAccessException);
                }
            }
            default: {
                Class class_ = (Class) this.target;
                try {
                    return UnsafeAllocator.a.a(class_);
                } catch (Exception exception) {
                    // Wraps any allocation failure with a hint naming the type that could not be
                    // built.
                    throw new RuntimeException("Unable to create instance of " + class_ + ". Registering an InstanceCreator" + " or a TypeAdapter for this type" + ", or adding a no-args constructor" + " may fix this problem.", exception);
                }
            }
        }
    }
}

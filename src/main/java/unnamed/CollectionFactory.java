/*
 * One object serves as a Gson object constructor, a Unity token and invocation callback, a
 * Material corner size operator and a text length counter, next to static string and number
 * helpers. Only construct() reads kind, which picks the empty collection it returns. The callback
 * methods forward to other classes and keep no state, and the static helpers touch nothing but
 * their arguments.
 */
package unnamed;

import android.text.Editable;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CollectionFactory implements ObjectConstructor, INativeTokenGeneratorListener, ShapeAppearanceModel.CornerSizeUnaryOperator, IInvocationCallbackInvoker, TextInputLayout.LengthCounter {
    /**
     * Set once at construction and read only by construct(); apply, countLength, invokeCallback
     * and onReady act the same for every kind.
     */
    public final int kind;

    public CollectionFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Subtracts startTime, scales by duration, then adds offset: elapsed 5, startTime 3, duration
     * 2, offset 1 gives (5 - 3) * 2 + 1 = 5.
     */
    public static float scaleAndOffset(float elapsed, float startTime, float duration, float offset) {
        return (elapsed - startTime) * duration + offset;
    }

    /**
     * Both steps use int arithmetic and wrap on overflow. Key "a" (hash 97), offset 3 and
     * multiplier 31 give (97 + 3) * 31 = 3100.
     */
    public static int hashScaled(String key, int offset, int multiplier) {
        return (key.hashCode() + offset) * multiplier;
    }

    /**
     * The value is written after the prefix even though it is the first parameter, so appendInt(5,
     * "x") gives "x5".
     */
    public static String appendInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Changes the caller's builder in place, and the returned string holds all the builder already
     * had, then a leading space and the view's description.
     */
    public static String appendRecyclerViewLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatLong(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment goes through append(Object), so a null fragment shows as "null".
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatStrings(String a, String b) {
        // A null on either side shows as "null" in the result.
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Changes the caller's builder in place, as appendRecyclerViewLabel does, so later appends
     * build on a and b.
     */
    public static String appendPair(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String first) {
        return new StringBuilder().append(first);
    }

    /**
     * Hands back the builder rather than a string so the caller can keep appending.
     */
    public static StringBuilder builderWithIntSuffix(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder builderWithTwoSuffixes(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix);
    }

    public static String concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    @Override  // com.google.android.material.shape.ShapeAppearanceModel$CornerSizeUnaryOperator
    public final CornerSize apply(CornerSize arg) {
        // Only an absolute corner size gets wrapped in a clamped one with the same size value;
        // every other corner size comes back as the same object.
        if (arg instanceof AbsoluteCornerSize) {
            return new ClampedCornerSize(((AbsoluteCornerSize) arg).getCornerSize());
        }
        return arg;
    }

    @Override  // com.google.android.material.textfield.TextInputLayout$LengthCounter
    public final int countLength(Editable editable) {
        // Null text counts as length 0 rather than throwing.
        return editable != null ? editable.length() : 0;
    }

    @Override  // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        // Kinds 4 to 11 each choose one map, list or set type. Every other kind, 0 to 3 and 12 up
        // included, falls to the ArrayDeque below, so kind 3 and kind 99 return the same thing.
        switch (this.kind) {
            case 4: {
                return new LinkedTreeMap<>();
            }
            case 5: {
                return new LinkedHashMap<>();
            }
            case 6: {
                return new TreeMap<>();
            }
            case 7: {
                return new ConcurrentHashMap<>();
            }
            case 8: {
                return new ConcurrentSkipListMap<>();
            }
            case 9: {
                return new ArrayList<>();
            }
            case 10: {
                return new LinkedHashSet<>();
            }
            case 11: {
                return new TreeSet<>();
            }
        }
        return new ArrayDeque<>();
    }

    @Override  // com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
    public final void invokeCallback(Invocation invocation) {
        // Hands the invocation on unchanged to SharedInstances.a.
        SharedInstances.a(invocation);
    }

    @Override  // com.unity3d.services.ads.token.INativeTokenGeneratorListener
    public final void onReady(String string) {
        // Hands the string on unchanged to InMemoryTokenStorage.a.
        InMemoryTokenStorage.a(string);
    }
}

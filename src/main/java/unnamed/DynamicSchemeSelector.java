/*
 * Adapts a DynamicScheme into a java.util.function.Function whose behaviour is fixed by an int
 * selector. Selector 7 builds and returns primary() from a new MaterialDynamicColors without
 * reading the scheme. Every other selector from 0 to 28 either returns null after touching the
 * scheme or throws a NullPointerException, and so does any selector outside that range.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeSelector implements Function {
    /**
     * Fixed at construction, so one instance always takes the same branch.
     */
    public final int selector;

    public DynamicSchemeSelector(int selector) {
        this.selector = selector;
    }

    @Override  // java.util.function.Function
    public final Object apply(Object arg) {
        // The cast fails with ClassCastException for any non-null arg that is not a DynamicScheme,
        // before the selector is looked at, while a null arg passes it.
        DynamicScheme scheme = (DynamicScheme)arg;
        // Selector 7 is the only case that returns a value, MaterialDynamicColors' primary(). Cases
        // that break fall through to return null.
        switch (selector) {
            case 0: {
                // getClass() on a null scheme throws NullPointerException, so this case returns
                // null only when a scheme was passed.
                scheme.getClass();
                break;
            }
            case 1: {
                throw null;
            }
            case 2: {
                scheme.getClass();
                break;
            }
            case 3: {
                scheme.getClass();
                throw null;
            }
            case 4: {
                throw null;
            }
            case 5: {
                scheme.getClass();
                break;
            }
            case 6: {
                throw null;
            }
            case 7: {
                // A fresh MaterialDynamicColors is built on each call, so no state carries over
                // between calls and the argument's value plays no part.
                return new MaterialDynamicColors().primary();
            }
            case 8: {
                scheme.getClass();
                break;
            }
            case 9: {
                throw null;
            }
            case 10: {
                scheme.getClass();
                break;
            }
            case 11: {
                throw null;
            }
            case 12: {
                scheme.getClass();
                break;
            }
            case 13: {
                scheme.getClass();
                break;
            }
            case 14: {
                scheme.getClass();
                throw null;
            }
            case 15: {
                scheme.getClass();
                break;
            }
            case 16: {
                throw null;
            }
            case 17: {
                scheme.getClass();
                break;
            }
            case 18: {
                throw null;
            }
            case 19: {
                scheme.getClass();
                break;
            }
            case 20: {
                throw null;
            }
            case 21: {
                scheme.getClass();
                break;
            }
            case 22: {
                scheme.getClass();
                throw null;
            }
            case 23: {
                scheme.getClass();
                throw null;
            }
            case 24: {
                scheme.getClass();
                break;
            }
            case 25: {
                scheme.getClass();
                throw null;
            }
            case 26: {
                scheme.getClass();
                break;
            }
            case 27: {
                throw null;
            }
            case 28: {
                scheme.getClass();
                break;
            }
            // Selectors below 0 or above 28 come here.
            default: {
                throw null;
            }
        }
        // Reached only by the cases that break, each of which has already called getClass() on the
        // scheme.
        return null;
    }

    /**
     * Gives the same apply behaviour as the one-argument constructor with the same selector.
     */
    public DynamicSchemeSelector(MaterialDynamicColors colors, int selector) {
        this.selector = selector;
    }
}

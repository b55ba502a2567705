/*
 * Adapts a DynamicScheme into a java.util.function.Function chosen by an int selector, laid out
 * like DynamicSchemeSelector but with its own selector numbering. Selector 4 returns primary()
 * from a new MaterialDynamicColors, and each other selector from 0 to 27 either returns null or
 * throws. Any selector outside 0 to 27 throws as well.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeSelectorAlt implements Function {
    /**
     * Fixed at construction, so one instance always takes the same branch of apply.
     */
    public final int selector;

    public DynamicSchemeSelectorAlt(int selector) {
        this.selector = selector;
    }

    @Override  // java.util.function.Function
    public final Object apply(Object arg) {
        // A non-null arg of any other type throws ClassCastException here, whatever the selector.
        final DynamicScheme scheme = (DynamicScheme) arg;
        // Selector 4 is the only case that returns a value, MaterialDynamicColors' primary(). Cases
        // that break return null, and their getClass() calls throw NullPointerException for a null
        // arg.
        switch (selector) {
            case 0: {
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
                throw null;
            }
            case 4: {
                // Does not use the scheme, and a new MaterialDynamicColors is made on each call.
                return new MaterialDynamicColors().primary();
            }
            case 5: {
                scheme.getClass();
                break;
            }
            case 6: {
                scheme.getClass();
                throw null;
            }
            case 7: {
                scheme.getClass();
                break;
            }
            case 8: {
                scheme.getClass();
                throw null;
            }
            case 9: {
                scheme.getClass();
                break;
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
                throw null;
            }
            case 14: {
                scheme.getClass();
                break;
            }
            case 15: {
                throw null;
            }
            case 16: {
                scheme.getClass();
                break;
            }
            case 17: {
                throw null;
            }
            case 18: {
                scheme.getClass();
                break;
            }
            case 19: {
                throw null;
            }
            case 20: {
                throw null;
            }
            case 21: {
                scheme.getClass();
                break;
            }
            case 22: {
                throw null;
            }
            case 23: {
                scheme.getClass();
                break;
            }
            case 24: {
                throw null;
            }
            case 25: {
                scheme.getClass();
                break;
            }
            case 26: {
                throw null;
            }
            case 27: {
                scheme.getClass();
                break;
            }
            // Selectors below 0 or above 27 come here.
            default: {
                throw null;
            }
        }
        // Reached only by the cases that break.
        return null;
    }

    /**
     * Gives the same apply behaviour as the one-argument constructor with the same selector.
     */
    public DynamicSchemeSelectorAlt(MaterialDynamicColors colors, int selector) {
        this.selector = selector;
    }
}

/*
 * Builds a DelegateLastClassLoader, which looks in its own dex path before it asks the parent.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public final class ClassLoaderHelper {

    public static DelegateLastClassLoader createDelegateLastClassLoader(
            ClassLoader parent, String dexPath) {
        // The constructor wants the dex path first, so the arguments go in the reverse of this
        // method's order.
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void doNothing() {}
}

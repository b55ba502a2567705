/*
 * Removes a menu provider from its MenuHostHelper once the observed lifecycle reaches ON_DESTROY,
 * and ignores every other event.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class MenuHostDestroyObserver implements LifecycleEventObserver {
    public final MenuHostHelper menuHostHelper;
    public final MenuProvider menuProvider;

    public MenuHostDestroyObserver(MenuHostHelper helper, MenuProvider provider) {
        this.menuHostHelper = helper;
        this.menuProvider = provider;
    }

    @Override  // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Runs on every event before the event is checked, so a null helper throws even on events
        // that change nothing.
        Objects.requireNonNull(menuHostHelper);
        if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.removeMenuProvider(menuProvider);
        }
    }
}

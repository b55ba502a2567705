package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Adds the provider to the helper on the event up to state and removes it on the event down from
 * state. ON_DESTROY drops it through removeMenuProvider.
 */
public final class MenuHostLifecycleObserver implements LifecycleEventObserver {
    public final MenuHostHelper menuHostHelper;
    public final Lifecycle.State state;
    public final MenuProvider menuProvider;

    public MenuHostLifecycleObserver(MenuHostHelper helper, Lifecycle.State state, MenuProvider provider) {
        this.menuHostHelper = helper;
        this.state = state;
        this.menuProvider = provider;
    }

    @Override  // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // ON_DESTROY is checked before the removal event.
        if (event == Lifecycle.Event.upTo(state)) {
            menuHostHelper.addMenuProvider(menuProvider);
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.removeMenuProvider(menuProvider);
            return;
        }
        if (event == Lifecycle.Event.downFrom(state)) {
            menuHostHelper.removeMenuProvider(menuProvider);
        }
    }
}

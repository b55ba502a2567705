package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adds the provider to the helper's list on the event from b(state) and removes it on the event
 * from a(state). ON_DESTROY drops it through c.
 */
public final class MenuHostLifecycleObserver implements LifecycleEventObserver {
    public final MenuHostHelper menuHostHelper;
    public final Lifecycle.State state;
    public final MenuProvider menuProvider;

    public MenuHostLifecycleObserver(MenuHostHelper helper, Lifecycle.State state, MenuProvider provider) {
        super();
        this.menuHostHelper = helper;
        this.state = state;
        this.menuProvider = provider;
    }

    @Override  // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuHostHelper menuHostHelper = this.menuHostHelper;
        Runnable runnable = menuHostHelper.a;
        CopyOnWriteArrayList copyOnWriteArrayList = menuHostHelper.b;
        Lifecycle.Event.Companion.getClass();
        Lifecycle.State state = this.state;
        Lifecycle.Event event2 = ((Lifecycle.Event.Companion)null).b(state);
        MenuProvider menuProvider = this.menuProvider;
        // The provider is added before the runnable runs, so the runnable sees the updated list.
        // ON_DESTROY is checked before the removal event.
        if (event == event2) {
            copyOnWriteArrayList.add(menuProvider);
            runnable.run();
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Only ON_DESTROY goes through c. The plain removal below touches just the list and
            // the runnable.
            menuHostHelper.c(menuProvider);
            return;
        }
        if (event == ((Lifecycle.Event.Companion)null).a(state)) {
            copyOnWriteArrayList.remove(menuProvider);
            runnable.run();
        }
    }
}

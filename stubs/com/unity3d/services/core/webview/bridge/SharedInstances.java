package com.unity3d.services.core.webview.bridge;

import java.util.ArrayList;

/** Unity Ads stand-in: the bridge's queue of invocations whose callbacks are to be sent back. */
public final class SharedInstances {
    public static final ArrayList<Invocation> callbacks = new ArrayList<>();

    public static void a(Invocation invocation) {
        callbacks.add(invocation);
    }
}

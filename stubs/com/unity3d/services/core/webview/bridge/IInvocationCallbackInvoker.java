package com.unity3d.services.core.webview.bridge;

/** Unity Ads stand-in: hands an invocation's callback back to the bridge. */
public interface IInvocationCallbackInvoker {
    void invokeCallback(Invocation invocation);
}

package com.unity3d.services.ads.token;

/** Unity Ads stand-in: keeps the latest ad token in memory. */
public final class InMemoryTokenStorage {
    public static String token;

    public static void a(String newToken) {
        token = newToken;
    }
}

package com.belrotia.app;

/**
 * Marks the screen that asks for ads; nothing calls through it.
 */
public interface AdListener {
}

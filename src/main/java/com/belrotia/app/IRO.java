/*
 * Declares an Application subclass that adds nothing to Application.
 */
package com.belrotia.app;

import android.app.Application;

public class IRO extends Application {
}

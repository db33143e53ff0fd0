/*
 * Resolves layout and view-id names to resource ints through the stored Application's resources in
 * its own package. init must run before either lookup, and an unknown name yields 0.
 */
package com.evvanor.utils.ui;

import android.app.Application;

/**
 * Looks resources up by name in the app package.
 */
public class FindResHelper {
    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }

    public static int RLayout(String name) {
        return sApp.getResources().getIdentifier(name, "layout", sApp.getPackageName());
    }

    public static int RId(String name) {
        return sApp.getResources().getIdentifier(name, "id", sApp.getPackageName());
    }
}

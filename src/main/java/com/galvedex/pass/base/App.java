/*
 * Stores itself for static access, then sets up AppUtils and ActivityUtils before any activity
 * starts, so every activity is tracked.
 */
package com.galvedex.pass.base;

import android.app.Application;

import com.galvedex.mylibrary.utils.ActivityUtils;
import com.galvedex.mylibrary.utils.AppUtils;

public class App extends Application {

    private static App app;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppUtils.init(this);
        ActivityUtils.init(this);
    }
}

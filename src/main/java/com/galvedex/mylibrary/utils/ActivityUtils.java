/*
 * Tracks live activities and starts new ones. init registers lifecycle callbacks that add each
 * activity when it is created and remove it when it is destroyed. The static list therefore holds
 * open activities in creation order, and finishOtherActivities reads it. init must run before any
 * activity is created, as App.onCreate does, or earlier activities are missed.
 */
package com.galvedex.mylibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面跳转与打开的界面栈
 */
public class ActivityUtils {

    /**
     * Changed only from lifecycle callbacks. Each init call registers one more callback, so
     * calling init twice would add every activity twice.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    //记录打开的界面，由 Application 启动时调用
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // Starting from a non-Activity context, such as an Application, requires a new task;
            // without this flag the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    //关闭除 cls 之外的所有界面
    public static void finishOtherActivities(Class<?> cls) {
        // Loops over a copy so that removals by onActivityDestroyed cannot disturb the iteration.
        // Comparing classes with equals means subclasses of cls are finished too.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}

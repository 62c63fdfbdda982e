/*
 * Keeps every Activity that reports creation, in opening order, and drops it when it is destroyed.
 * This lets callers find the top live Activity or finish several at once. The list is filled only
 * through the lifecycle callbacks, so the instance must be registered for any of this to work.
 */
package com.melneria.webview.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录App打开的Activity,用来取栈顶活动和关闭窗口
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager instance;
    //按打开顺序保存,最后一个在最上面
    private List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    /**
     * Lazily creates one shared instance. The same instance must be the one registered for
     * callbacks.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 栈顶的Activity
     */
    public Activity getTopActivity() {
        // Walks from the newest entry down and skips activities already finishing. Returns null if
        // every entry is finishing or the list is empty.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * 关闭所有Activity
     */
    public void closeall() {
        // Iterates over a copy so that removals from the live list cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭最上面的n个Activity
     */
    public void closenumber(int n) {
        // Activities already finishing are left out, so n counts only screens still open.
        List<Activity> open = new ArrayList<>();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                open.add(activity);
            }
        }
        // With 5 open and n = 2, this finishes indexes 4 and 3. An n of 0 or less closes nothing,
        // and an n above the count closes all.
        for (int i = open.size() - 1; i >= 0 && i >= open.size() - n; i--) {
            open.get(i).finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appending keeps the newest Activity at the end, which the lookups above depend on.
        activities.add(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by identity, so destroyed activities are not kept in memory by this list.
        activities.remove(activity);
    }
}

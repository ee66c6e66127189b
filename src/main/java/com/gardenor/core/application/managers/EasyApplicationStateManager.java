/*
 * Counts started activities to detect when the app comes to the foreground and when it goes to the
 * background, and numbers each foreground session. There is one manager per Application, looked up
 * through a weak map. Each manager registers itself for lifecycle callbacks only when it is first
 * created.
 */
package com.gardenor.core.application.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells its listeners when the first activity starts and when the last started one stops.
 */
public class EasyApplicationStateManager implements Application.ActivityLifecycleCallbacks {

    public interface EasyApplicationStateListener {
        void onBecameForeground(Activity activity, long rowid);

        void onBecameBackground();
    }

    private static final Map<Application, EasyApplicationStateManager> MANAGERS = new WeakHashMap<>();

    private final List<EasyApplicationStateListener> mListeners = new ArrayList<>();
    /**
     * Starts minus stops; it is positive while any activity is started.
     */
    private int mStarted;
    /**
     * The session number, raised at each foreground: 1 for the first session, 2 after one trip to
     * the background.
     */
    private long mRowid;

    /**
     * Synchronized so that two concurrent first calls cannot both create and register a manager;
     * later calls return the same manager.
     */
    public static synchronized EasyApplicationStateManager get(Application application) {
        return MANAGERS.computeIfAbsent(application, app -> {
            EasyApplicationStateManager manager = new EasyApplicationStateManager();
            app.registerActivityLifecycleCallbacks(manager);
            return manager;
        });
    }

    public void addStateListener(EasyApplicationStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 fires. Example: A starts (count 1, session 1, foreground), B
        // starts (2, nothing), A stops (1), B stops (0, background). Listeners run in the order
        // they were added.
        if (mStarted++ == 0) {
            mRowid++;
            for (EasyApplicationStateListener listener : mListeners) {
                listener.onBecameForeground(activity, mRowid);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            for (EasyApplicationStateListener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}

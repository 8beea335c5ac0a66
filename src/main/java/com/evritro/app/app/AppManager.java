/*
 * Keeps a process-wide stack of open activities so other code can find the top one, test whether a
 * screen class is open, or close several at once. All state lives in a static Stack. Every query
 * first drops entries that are null, finishing or destroyed, so activities closed directly with
 * finish() do not linger. addActivity pushes in creation order, and adding an activity again moves
 * it to the top. AppExit finishes everything and then kills the process.
 */
package com.evritro.app.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity stack: every BaseActivity registers itself on create, and back, exit and the
 * register/login flows finish activities through here.
 */
public class AppManager {

    /**
     * Shared through the static field. Order is push order, and the last element is treated as the
     * current activity.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * Creates the single instance lazily. The instance holds no state of its own because the stack
     * is static.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        removeFinished();
        // Removing first means an activity added twice appears only once, at the top.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）, or null when the stack is empty
     */
    public Activity getLastActivity() {
        removeFinished();
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // getLastActivity has already pruned dead entries, so this finishes the newest live
        // activity.
        Activity activity = getLastActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    private void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // The activity leaves the stack either way, but finish() is only requested once.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Whether an activity of this class is still open.
     */
    public boolean isHaveActivity(Class<?> cls) {
        removeFinished();
        for (Activity activity : activityStack) {
            // The match is on the exact class, so a subclass of cls does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束除指定类之外的所有Activity, so the screen of that class is what remains
     */
    public void finishAllActivityByActivityName(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries during the loop; iterating
        // the stack itself would throw ConcurrentModificationException. Every instance of cls
        // stays, including duplicates.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Nothing is removed inside this loop, so iterating the live stack is fine; the clear
        // below empties it in one step.
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        finishAllActivity();
        // The process is killed right after the finish requests, so pending lifecycle callbacks of
        // those activities may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Activities closed with finish() directly never leave the stack otherwise.
     */
    private void removeFinished() {
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                activityStack.remove(i);
            }
        }
    }
}

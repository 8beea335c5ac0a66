/*
 * Static readers for the meta-data Bundle that PackageManager returns for this app's application,
 * activity, service and receiver entries, each fetching the component info with GET_META_DATA and
 * reading one key from it.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class ManifestMeta {


    /**
     * 获取Application节点下的Meta-data信息
     *
     * @param context
     * @return
     * @throws PackageManager.NameNotFoundException
     * @throws NullPointerException
     */
    public static String getApplicationNodeMeta(Context context, String key) throws PackageManager.NameNotFoundException, NullPointerException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // metaData is null when the entry has no meta-data at all, which surfaces as the declared
        // NullPointerException; a missing key or a value of another type gives null.
        return appInfo.metaData.getString(key);
    }

    public static int getApplicationNodeMetaForInt(Context context, String key)
            throws PackageManager.NameNotFoundException, NullPointerException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        // Bundle.getInt returns 0 for a missing key or a value stored with another type, so 0
        // cannot be told apart from an absent entry.
        return appInfo.metaData.getInt(key);
    }

    public static Boolean getApplicationNodeMetaBoolean(Context context, String key)
            throws PackageManager.NameNotFoundException, NullPointerException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // A missing key gives false, boxed into a Boolean, so this method never returns null.
        return appInfo.metaData.getBoolean(key);
    }

    /**
     * 获取Activity节点下的Meta-data信息
     *
     * @param context
     * @param activityClass
     * @return
     * @throws PackageManager.NameNotFoundException
     * @throws NullPointerException
     */
    public static String getActivityNodeMeta(Context context, Class<Activity> activityClass, String key)
            throws PackageManager.NameNotFoundException, NullPointerException {
        // The ComponentName pairs this app's package with the class; if that class is not declared
        // in the manifest, getActivityInfo throws NameNotFoundException.
        ComponentName cn = new ComponentName(context, activityClass);
        ActivityInfo ai = context.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
        return ai.metaData.getString(key);
    }

    /**
     * 获取Service节点下的Meta-data信息
     *
     * @param context
     * @param cls
     * @param key
     * @return
     * @throws PackageManager.NameNotFoundException
     * @throws NullPointerException
     */
    public static String getServiceNodeMeta(Context context, Class<Service> cls, String key)
            throws PackageManager.NameNotFoundException, NullPointerException {
        ComponentName cn = new ComponentName(context, cls);
        // getServiceInfo throws NameNotFoundException when cls is not declared as a service in
        // this package's manifest.
        ServiceInfo si = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
        return si.metaData.getString(key);
    }

    /**
     * 获取BroadcastReceiver节点下的Meta-data信息
     *
     * @param context
     * @param receiverClass
     * @param key
     * @return
     * @throws PackageManager.NameNotFoundException
     * @throws NullPointerException
     */
    public static String getReceiverNodeMeta(Context context, Class<BroadcastReceiver> receiverClass, String key)
            throws PackageManager.NameNotFoundException, NullPointerException {
        ComponentName cn = new ComponentName(context, receiverClass);
        // PackageManager describes receivers with ActivityInfo, so the same metaData field is read
        // as for activities.
        ActivityInfo ai = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
        return ai.metaData.getString(key);
    }

}

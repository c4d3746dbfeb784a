/*
 * Looks up the device's advertising ID off the main thread. It first reflects into the Play
 * services advertising client class, if that class is on the classpath. If that yields null or
 * empty, it binds straight to the Google Play services identifier service and reads the ID through
 * AdvertisingServiceConnection and AdIdReader. Failures on either path are swallowed, and the
 * caller receives an empty string instead.
 */
package com.alvarex.iplclient.device;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class AdvertisingIdHelper {

    /**
     * Must run on a worker thread, and never returns null: an empty string means neither path
     * produced an ID.
     */
    public static String getAdvertisingId(Context context) {

        // Both paths can block, and the service path waits for a connection callback that Android
        // delivers on the main thread, so waiting there could never finish.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot get advertising info on main thread.");
        }

        String advertisingId = fetchIdViaReflection(context);

        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = fetchIdViaService(context);
        }

        // Normalizes null to empty so callers need only one check.
        if (advertisingId == null) advertisingId = "";

        if (Config.loggingEnabled) Log.d("GMS", "getAdvertisingId = " + advertisingId);

        return advertisingId;

    }

    private static String fetchIdViaReflection(Context context) {
        String advertisingId = null;

        // Yields null when the class is absent, because getMethodByClassName maps
        // ClassNotFoundException to null.
        final Method getAdvertisingInfoMethod = getMethodByClassName(
                "com.google.android.gms.ads.identifier.AdvertisingIdClient", "getAdvertisingIdInfo", new Class[]{Context.class});

        if (getAdvertisingInfoMethod == null) {
            if (Config.loggingEnabled) Log.d("GMS", "getAdvertisingIdInfo =  null");
            return advertisingId;
        }

        // The target is a static method, so the receiver is null; any exception from the call
        // comes back as null.
        final Object advertisingInfo = invokeQuietly(null, getAdvertisingInfoMethod, new Object[]{context});

        if (advertisingInfo == null) {
            if (Config.loggingEnabled) Log.d("GMS", "advertisingInfo =  null");
            return advertisingId;
        }

        // Looked up on the runtime class of the returned object, so only public methods are found.
        final Method getIdMethod = getMethodOrNull(advertisingInfo.getClass(), "getId", new Class[0]);
        final Method isLimitMethod = getMethodOrNull(advertisingInfo.getClass(), "isLimitAdTrackingEnabled", new Class[0]);

        if (getIdMethod == null || isLimitMethod == null) {
            if (Config.loggingEnabled) Log.d("GMS", "getId =  null or isLimitAdTrackingEnabled = null");
            return advertisingId;
        }

        advertisingId = (String) invokeQuietly(advertisingInfo, getIdMethod, new Object[0]);

        return advertisingId;
    }

    private static String fetchIdViaService(Context context) {
        String advertisingId = null;

        try {
            // If binding fails, info is null and the call on it throws; the catch turns that into
            // a null return.
            AdvertisingInfo info = bindAdvertisingService(context);
            advertisingId = info.getAdvertisingId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return advertisingId;
    }

    static Method getMethodOrNull(Class c, String name, Class[] paramTypes) {
        try {
            return c.getMethod(name, paramTypes);
        } catch (NoSuchMethodException ex) {
            return null;
        }
    }

    static Method getMethodByClassName(String className, String name, Class[] paramTypes) {
        try {
            return getMethodOrNull(Class.forName(className), name, paramTypes);
        } catch (ClassNotFoundException e) {
            return null;
        }

    }

    static Object invokeQuietly(Object obj, Method method, Object[] args) {
        try {
            return method.invoke(obj, args);
        } catch (Exception ex) {
        }

        return null;
    }


    private static AdvertisingInfo bindAdvertisingService(Context context) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        AdvertisingServiceConnection connection = new AdvertisingServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        // When bindService returns false, nothing was bound, so the method returns null without
        // unbinding.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // takeBinder blocks until onServiceConnected hands over the binder.
                AdIdReader adIdReader = new AdIdReader(connection.takeBinder());
                return new AdvertisingInfo(adIdReader.getAdvertisingId(), adIdReader.isLimitAdTrackingEnabled(true));

            } catch (Exception exception) {
                return null;

            } finally {
                // Runs after success and after any caught exception, so the connection is released
                // on every path that bound it.
                context.unbindService(connection);
            }
        }

        return null;
    }
}

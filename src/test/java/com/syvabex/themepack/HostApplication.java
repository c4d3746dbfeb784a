package com.syvabex.themepack;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alvarex.iplclient.core.ReportManager;
import com.alvarex.iplclient.install.PrefStorage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvabex.themepack.activity.SplashActivity;
import com.syvabex.themepack.base.install.EventRecorder;
import com.syvabex.themepack.base.util.NetworkUtils;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Robolectric leaves out: each test starts as a fresh process (Robolectric
 * keeps static fields from the last test), and before the app starts, the package gets a signing
 * certificate and the permissions its manifest asks for, as a device grants them at install for
 * this target SDK, and has no Play services. Everything else is MyApplication as the manifest names it.
 */
public class HostApplication extends MyApplication {

    /** The certificate the host signs the package with; tests may swap it before onCreate. */
    public static byte[] certificate = "themepack-host-certificate".getBytes();

    @Override
    public void onCreate() {
        freshProcess();
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature(certificate)};
        try {
            String[] requested = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(this).grantPermissions(requested);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // No Play services on this host: their advertising-id service doesn't bind (Robolectric
        // would otherwise connect it with a null binder, which no device does).
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }

    private static void freshProcess() {
        ReflectionHelpers.setStaticField(ReportManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(EventRecorder.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkUtils.class, "connectivityManager", null);
        ReflectionHelpers.setStaticField(com.baidu.mobula.reportsdk.e.class, "instance", null);
        ReflectionHelpers.setStaticField(SplashActivity.class, "canNavigate", true);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }
}

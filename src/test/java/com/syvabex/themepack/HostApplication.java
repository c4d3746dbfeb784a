package com.syvabex.themepack;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * The host's part that Robolectric leaves out: before the app starts, the package gets a signing
 * certificate and the permissions its manifest asks for, as a device grants them at install for
 * this target SDK. Everything else is MyApplication as the manifest names it.
 */
public class HostApplication extends MyApplication {

    /** The certificate the host signs the package with; tests may swap it before onCreate. */
    public static byte[] certificate = "themepack-host-certificate".getBytes();

    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature(certificate)};
        try {
            String[] requested = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(this).grantPermissions(requested);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

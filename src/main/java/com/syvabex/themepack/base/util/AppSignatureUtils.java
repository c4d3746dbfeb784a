/*
 * Derives a short channel tag from the app's own signing certificate and caches it through
 * ChannelPrefs. getChannelCode hashes the first signature with md5Base36 and maps four known
 * digests to fixed tags. Any other digest is cut to its first five characters. The tag is then
 * stored, so later calls return the stored value without asking PackageManager again.
 */
package com.syvabex.themepack.base.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvabex.themepack.MyApplication;
import com.syvabex.themepack.base.ChannelPrefs;

import java.math.BigInteger;
import java.security.MessageDigest;

public class AppSignatureUtils {

    public static String getChannelCode() {
        String stag = ChannelPrefs.getStag();
        // The tag is computed only when no tag is stored. If the package lookup fails or there is
        // no signature, nothing is stored and null is returned.
        if (stag == null) {
            PackageManager pm = MyApplication.getInstance().getPackageManager();
            try {
                PackageInfo p = pm.getPackageInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
                if (p != null && p.signatures != null && p.signatures.length > 0) {
                    String signature = md5Base36(p.signatures[0].toByteArray());
                    if (signature != null) {
                        if ("hmzulrmawr5p0wns6yz9lown".equals(signature)) {
                            stag = "r1";
                        } else if ("3ya3kmvchr0sy572vwothpb3c".equals(signature)) {
                            stag = "r2";
                        } else if ("4xdm7oblwioop9e9sihzdiceo".equals(signature)) {
                            stag = "d1";
                        } else if ("6q2f72pbvsundumlbh8qo54ta".equals(signature)) {
                            stag = "d2";
                        } else {
                            // An unrecognised certificate yields a five-character prefix of its
                            // base-36 digest.
                            stag = signature.substring(0, 5);
                        }
                        ChannelPrefs.setStag(stag);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return stag;
    }

    static String md5Base36(byte[] bytes) {
        String result = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(bytes);
            byte[] dig = messagedigest.digest();
            // The digest bytes are read as a signed big-endian number and abs() removes the sign
            // before conversion to base 36, so leading zeros are not kept and the string length
            // varies.
            BigInteger bigInt = new BigInteger(dig);
            result = bigInt.abs().toString(36);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}

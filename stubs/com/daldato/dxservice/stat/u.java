// Stand-in for the DX stat service's key maker: a fresh random AES-128 key as Base64 text.
package com.daldato.dxservice.stat;

import android.util.Base64;

import java.security.SecureRandom;

public final class u {

    public static String a() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}

// Stand-in for the DX stat service's key fingerprint: lower-case hex of the SHA-256 digest of the key bytes.
package com.daldato.dxservice.stat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class s {

    public static String a(byte[] key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the daldato library's Base64 codec: hands on to android.util.Base64.
package com.daldato.library.b.c;

import android.util.Base64;

public final class a_2 {

    /** Decodes Base64 bytes. */
    public static byte[] a(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    /** Decodes Base64 text. */
    public static byte[] a(String input, int flags) {
        return Base64.decode(input, flags);
    }

    /** Encodes to Base64 bytes. */
    public static byte[] b(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }
}

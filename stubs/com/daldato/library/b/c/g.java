// Stand-in for the daldato library's Base64 text encoder: hands on to android.util.Base64 (NO_WRAP).
package com.daldato.library.b.c;

import android.util.Base64;

public final class g {

    public static String a(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}

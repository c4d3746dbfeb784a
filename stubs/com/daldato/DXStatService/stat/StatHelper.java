// Stand-in for the DX stat service's helper: hands the token on from TokenManager.
package com.daldato.DXStatService.stat;

import android.content.Context;

public final class StatHelper {

    public static String getToken(Context context) {
        return TokenManager.getToken(context);
    }
}

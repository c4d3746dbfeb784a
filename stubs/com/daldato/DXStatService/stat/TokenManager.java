// Stand-in for the DX stat service's token client: the token server can't be had, so one random token is made per install and kept in preferences.
package com.daldato.DXStatService.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class TokenManager {

    private static final String PREFS = "dx_stat_token";
    private static final String KEY_TOKEN = "token";

    /** The token of this install, made on the first call and kept afterwards. */
    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}

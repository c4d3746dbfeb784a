// Stand-in for the Mobula report SDK's reporter: the server can't be had, so each delivered report is kept in order in the list b.
package com.baidu.mobula.reportsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e {

    private static e instance;

    public static String env;

    /** Each delivered report, in order, as String[]{type, payload}. */
    public final List b = Collections.synchronizedList(new ArrayList());

    public static synchronized e b(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public static void a(String env) {
        e.env = env;
    }

    /** Delivers a report: adds {type, payload} to b. */
    public void a(String type, String payload, int flag) {
        b.add(new String[]{type, payload});
    }
}

// Stand-in for the push-notification client's configuration (its server can't be had): the fields MyApplication sets.
package com.daldato.library.notify;

import android.content.Context;

public class NotifyConfig {

    public String serverUrl;
    public Context context;
    public boolean debugMode;
    public String packageName;
    public String environment;
}

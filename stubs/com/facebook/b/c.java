// Stand-in for the Facebook SDK's deferred app-link callback interface.
package com.facebook.b;

public interface c {

    /** Called with the fetched link data, or null when there is no link. */
    void a(a_2 info);
}

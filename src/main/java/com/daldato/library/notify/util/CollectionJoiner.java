/*
 * Turns a collection into one comma-separated string, or returns a fixed message instead when the
 * collection is null or empty.
 */
package com.daldato.library.notify.util;

import java.util.Collection;
import java.util.Iterator;

public class CollectionJoiner {
    public static String joinWithComma(Collection list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            sb.append("list is null");
        } else if (list.isEmpty()) {
            sb.append("list is empty");
        } else {
            // Elements are read as String, so a non-String element throws ClassCastException; for
            // example [a, b, c] gives "a, b, c".
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                String s = it.next();
                if (it.hasNext()) {
                    sb.append(s).append(", ");
                } else {
                    sb.append(s);
                }
            }
        }
        return sb.toString();
    }
}

/*
 * Appends each part in order; null shows as "null", e.g. build("a", null) gives "anull".
 */
package com.zalralor.helpers;

public class Strings {

    public static String build(Object... parts) {
        final StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}

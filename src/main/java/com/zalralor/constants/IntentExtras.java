/*
 * Prefixes an extra name with the package, e.g. "song" gives "com.zalralor.app_5802.song".
 */
package com.zalralor.constants;

public class IntentExtras {

    public static String get(String name) {
        return "com.zalralor.app_5802." + name;
    }
}

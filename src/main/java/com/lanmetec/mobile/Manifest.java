/*
 * Holds one custom permission name as a constant for code to reference.
 */
package com.lanmetec.mobile;

public final class Manifest {
    public static final class permission {
        public static final String mobile="getui.permission.GetuiService.com.lanmetec.mobile";
    }
}

/*
 * Holds the custom push-service permission name string used by the app.
 */
package com.evritro.app;

public final class PushConstants {

    public static final class GetuiPermission {

        public static final String GETUI_PERMISSION =
                "getui.permission.GetuiService.com.evritro.app";
    }
}

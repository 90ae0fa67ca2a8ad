// Stand-in for App Inventor, the host that loads this extension: only what ConnectivityPremium uses.
package com.google.appinventor.components.annotations;

public @interface UsesPermissions {
    String permissionNames() default "";
}

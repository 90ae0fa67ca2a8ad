// Stand-in for App Inventor, the host that loads this extension: only what ConnectivityPremium uses.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

public @interface DesignerComponent {
    int version();
    String description() default "";
    String helpUrl() default "";
    ComponentCategory category();
    boolean nonVisible() default false;
    String iconName() default "";
}

// Stand-in for App Inventor, the host that loads this extension: only what ConnectivityPremium uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/**
 * Only $context and $form are declared here; App Inventor's container also has $add and setters
 * for child sizes.
 */
public interface ComponentContainer {
    Activity $context();

    Form $form();
}

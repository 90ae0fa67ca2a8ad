// Stand-in for App Inventor, the host that loads this extension: only what ConnectivityPremium uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/**
 * A Screen: an Activity that is the container of its own components.
 */
public class Form extends Activity implements Component, ComponentContainer {

    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form $form() {
        return this;
    }
}

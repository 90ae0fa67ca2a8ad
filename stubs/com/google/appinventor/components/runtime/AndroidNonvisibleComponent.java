// Stand-in for App Inventor, the host that loads this extension: only what ConnectivityPremium uses.
package com.google.appinventor.components.runtime;

/**
 * App Inventor's class also offers getDispatchDelegate, which returns the form; this stub has no
 * such method.
 */
public abstract class AndroidNonvisibleComponent implements Component {

    protected final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }
}

// Stand-in for App Inventor, the host that loads this extension: only what ConnectivityPremium uses.
package com.google.appinventor.components.runtime;

/**
 * The companion's Screen.
 */
public class ReplForm extends Form {
}

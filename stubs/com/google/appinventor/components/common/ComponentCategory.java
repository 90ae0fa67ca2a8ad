// Stand-in for App Inventor, the host that loads this extension: only what ConnectivityPremium uses.
package com.google.appinventor.components.common;

/**
 * Only EXTENSION is defined here; App Inventor's enum lists many more categories.
 */
public enum ComponentCategory {
    EXTENSION
}

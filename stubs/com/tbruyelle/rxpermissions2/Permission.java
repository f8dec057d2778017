// Small stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which no registry here
// serves; written from the app's callers.
package com.tbruyelle.rxpermissions2;

/**
 * The answer for one runtime permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** True when refused but the system would still show the dialog again (not "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}

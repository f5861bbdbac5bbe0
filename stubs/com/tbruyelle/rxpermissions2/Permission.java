// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions 2, not served): the answer to a
// permission request: its name(s), whether granted, and whether a rationale should be shown.
package com.tbruyelle.rxpermissions2;

/**
 * Has no equals, hashCode or toString, which the real class overrides.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}

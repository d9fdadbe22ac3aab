/*
 * A package-private enum with three states: GRANTED, DENIED and NOT_FOUND.
 */
package com.taltanix.qianxun.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}

/*
 * Base for one permission: it reports whether the permission is granted and asks for it.
 */
package com.lorrarix.ui.inerface

abstract class PermissionData(val permissionName: String) {
    abstract fun checkPermission(): Boolean
    abstract fun requestPermission()
}

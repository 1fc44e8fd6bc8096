/*
 * A Parcelable action that starts a service from a nested Intent, using the context returned by
 * AppLogicUtil.get(). On API 26 and later it calls startForegroundService; on older releases it
 * calls startService. A null intent makes invoke() a no-op that still returns true.
 */
package com.lorrarix.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LogUtil

class StartServiceAction : IEmptyActivityAction {
    var intent: Intent? = null

    /**
     * The other two constructors delegate to this one through this().
     */
    constructor() {

    }

    constructor(intent: Intent) : this() {
        this.intent = intent
    }

    constructor(parcel: Parcel) : this() {
        intent = parcel.readParcelable(Intent::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(intent, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun invoke(): Boolean {
        intent?.let {
            LogUtil.d(TAG, "real start Service ${it.action}")
            // From Android O, a service started with startForegroundService must call
            // startForeground shortly afterwards, or the system stops it with an error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppLogicUtil.get().startForegroundService(it)
            } else {
                AppLogicUtil.get().startService(it)
            }
        }
        return true
    }

    companion object CREATOR : Parcelable.Creator<StartServiceAction> {
        private const val TAG = "StartServiceAction"

        override fun createFromParcel(parcel: Parcel): StartServiceAction {
            return StartServiceAction(parcel)
        }

        override fun newArray(size: Int): Array<StartServiceAction?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a nested Intent as a Parcelable action that launches an activity. invoke() starts it from
 * the context returned by AppLogicUtil.get() with FLAG_ACTIVITY_NEW_TASK added. invoke(activity)
 * starts it from the given activity without adding flags. Both skip the launch when intent is null
 * and return true either way. The parcel constructor and writeToParcel carry only the intent
 * field, so CREATOR rebuilds the same state.
 */
package com.lorrarix.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LogUtil

class StartActivityAction() : IEmptyActivityAction {
    var intent: Intent? = null

    constructor(intent: Intent) : this() {
        this.intent = intent
    }

    constructor(parcel: Parcel) : this() {
        // Reads with Intent's class loader, mirroring writeParcelable in writeToParcel. A null
        // written there reads back as null.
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
            // The flag is added to the stored Intent object itself. It therefore stays set for
            // later calls, including invoke(activity).
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            LogUtil.d(TAG, "start activity ${it.`package`}")
            AppLogicUtil.get().startActivity(it)
        }
        return true
    }

    /**
     * Starting from an Activity keeps the caller's task by default, so no NEW_TASK flag is added
     * here.
     */
    fun invoke(activity: Activity): Boolean {
        intent?.let {
            LogUtil.d(TAG, "start activity ${it.`package`}")
            activity.startActivity(it)
        }
        return true
    }

    companion object CREATOR : Parcelable.Creator<StartActivityAction> {
        private const val TAG = "StartActivityAction"

        override fun createFromParcel(parcel: Parcel): StartActivityAction {
            return StartActivityAction(parcel)
        }

        override fun newArray(size: Int): Array<StartActivityAction?> {
            return arrayOfNulls(size)
        }
    }
}

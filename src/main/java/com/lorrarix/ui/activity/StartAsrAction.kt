/*
 * A Parcelable action that only carries a nested Intent. Its invoke() starts nothing and always
 * returns false, so the actual launch must happen elsewhere, as SdkEmptyActivity does before
 * building it. The intent field round-trips through writeToParcel and the parcel constructor used
 * by CREATOR.
 */
package com.lorrarix.ui.activity

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class StartAsrAction() : IEmptyActivityAction {
    var intent: Intent? = null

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
        return false
    }

    companion object CREATOR : Parcelable.Creator<StartAsrAction> {
        private const val TAG = "StartAsrAction"

        override fun createFromParcel(parcel: Parcel): StartAsrAction {
            return StartAsrAction(parcel)
        }

        override fun newArray(size: Int): Array<StartAsrAction?> {
            return arrayOfNulls(size)
        }
    }
}

package com.lorrarix.ui.activity

import android.os.Parcelable

/**
 * An action SdkEmptyActivity runs once it is up, passed to it as a Parcelable.
 */
interface IEmptyActivityAction : Parcelable {
    fun invoke(): Boolean
}

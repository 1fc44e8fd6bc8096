/*
 * Shows a short centred toast with a custom layout whose icon reflects the result, keeping the
 * last toast so each new call can cancel it first.
 */
package com.lorrarix.ui.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.lorrarix.comm.R

/**
 * The result toast of a log upload: a success or failure icon above the text. Show it on the UI
 * thread.
 */
class UploadSuccessToast(private val context: Context) {
    private var toast: Toast? = null

    fun show(text: String, success: Boolean) {
        // Cancelling the previous toast makes repeated calls replace one another instead of
        // queueing.
        toast?.cancel()
        // Inflated with no parent, so the layout's root parameters are not applied before the
        // toast hosts it.
        val view = LayoutInflater.from(context).inflate(R.layout.lorrarix_upload_toast, null)
        (view.findViewById<View>(R.id.lorrarix_upload_toast_icon) as ImageView).setImageResource(
            if (success) R.drawable.lorrarix_upload_toast_success else R.drawable.lorrarix_upload_toast_fail
        )
        (view.findViewById<View>(R.id.lorrarix_upload_toast_text) as TextView).text = text
        toast = Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            @Suppress("DEPRECATION")
            setView(view)
            show()
        }
    }

    companion object {
        @JvmStatic
        fun make(context: Context): UploadSuccessToast = UploadSuccessToast(context)
    }
}

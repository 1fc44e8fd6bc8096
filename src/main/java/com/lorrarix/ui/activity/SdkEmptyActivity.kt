/*
 * Acts as an almost invisible trampoline. It reads a string selector and a nested Intent from its
 * own launch Intent, turns them into an action object that starts an activity or service, and then
 * finishes. When the launch Intent is non-null, every path runs the finally block, even the early
 * returns and caught exceptions. That block shows a transparent full-screen system-alert dialog,
 * which dismisses itself, and then finishes the activity. The "activity", "service" and "asr"
 * selectors go through the shared IEmptyActivityAction invoke(). The "startByActivity" selector
 * launches from this activity's own context instead.
 */
package com.lorrarix.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorrarix.comm.R
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LogUtil

class SdkEmptyActivity : Activity() {
    var taskNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        val window = window
        // LEFT|TOP gravity makes the x and y offsets below count from the top-left corner.
        window.setGravity(Gravity.LEFT or Gravity.TOP)
        val params = window.attributes
        // Shrink this activity to a 1x1 window in the top-left corner
        params.x = 0
        params.y = 0
        params.height = 1
        params.width = 1
        // Assigning attributes back applies the edited params to the window; editing the returned
        // object alone does not.
        window.attributes = params

        taskNum++

        val launchIntent = intent
        if (launchIntent != null) {
            try {
                // A null data falls to the else branch. A missing intent extra makes the !! below
                // throw NullPointerException, which the catch prints before finally runs.
                var data = launchIntent.getStringExtra(KEY_DATA)
                var intent = launchIntent.getParcelableExtra<Intent>(KEY_INTENT)

                // For example, data "service" with a nested Intent yields a StartServiceAction,
                // which is invoked after the when.
                val action = when (data) {
                    DATA_ACTIVITY -> {
                        StartActivityAction(intent!!)
                    }

                    DATA_SERVICE -> {
                        StartServiceAction(intent!!)
                    }

                    // The nested Intent is started here, directly from this activity. The
                    // StartAsrAction built next does nothing when invoked.
                    DATA_ASR -> {
                        Log.d(TAG, "onCreate: REQUEST_ASR = $REQUEST_ASR")
                        startActivity(intent!!)
                        StartAsrAction(intent)
                    }

                    // Starts from this activity without adding FLAG_ACTIVITY_NEW_TASK. The return
                    // still passes through finally, so refreshUI and a second finish() run.
                    DATA_START_BY_ACTIVITY -> {
                        StartActivityAction(intent!!).invoke((this))
                        finish()
                        return
                    }

                    else -> {
                        finish()
                        return
                    }
                }
                action.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                refreshUI()
                finish()
            }
        } else {
            LogUtil.d(TAG, "on onCreate")
            finish()
        }
    }

    fun refreshUI() {
        LogUtil.i(TAG, "refreshUI")
        // The dialog is created from the context returned by AppLogicUtil.get() rather than from
        // this activity.
        val fullScreenDialog = Dialog(AppLogicUtil.get(), R.style.No_Shadow_Dialog_Style)
        val contentView = View(AppLogicUtil.get())
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contentView.alpha = 0f

        contentView.setOnTouchListener { v, event ->
            handleFullScreenTouch(fullScreenDialog, v, event)
        }

        fullScreenDialog.setContentView(contentView)

        // Dismisses the dialog as soon as it appears, so it is on screen only momentarily.
        fullScreenDialog.setOnShowListener {
            dismissOnShow(it)
        }
        // The type is set before show(). Android allows TYPE_SYSTEM_ALERT windows only when the
        // app holds the system-alert-window permission.
        fullScreenDialog.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        fullScreenDialog.show()
    }

    private fun handleFullScreenTouch(
        fullScreenDialog: Dialog,
        view: View,
        event: MotionEvent
    ): Boolean {
        // Dismisses on the first finger-down. Returning false leaves the touch unconsumed.
        if (event.action == MotionEvent.ACTION_DOWN) {
            fullScreenDialog.dismiss()
        }
        return false
    }

    private fun dismissOnShow(dialog: DialogInterface) {
        dialog.dismiss()
    }

    companion object {
        const val TAG = "EmptyActivity"
        const val REQUEST_ASR = 1
        /**
         * KEY_DATA carries one of the DATA_* selectors, and KEY_INTENT carries the nested
         * Parcelable Intent.
         */
        const val KEY_DATA = "data"
        const val KEY_INTENT = "intent"
        const val KEY_TYPE = "type"
        const val KEY_CLASS = "class"
        const val KEY_COMPONENT = "component"
        const val DATA_ACTIVITY = "activity"
        const val DATA_SERVICE = "service"
        const val DATA_ASR = "asr"
        const val DATA_START_BY_ACTIVITY = "startByActivity"

        const val TYPE_ZING_MP3 = 1
        const val TYPE_GOOGLE_MAP = 2
        const val TYPE_YOUTUBE = 3
        const val TYPE_SPOTIFY = 4
        const val TYPE_GOOGLE_MAP_INTENT_URI = 5
        const val TYPE_WAZE_MAP = 6
        const val TYPE_YANDEX_MUSIC = 7
        const val TYPE_EDITION = 8
        const val TYPE_NAVITEL = 9
    }
}

/*
 * Reports soft keyboard changes for a window by installing a window-insets listener on its decor
 * root view, which passes the focused view and the IME inset's visibility to a callback.
 * getSystemWindow picks the window to pass in, and unregisterKeyboardListener clears the listener
 * on the same root view.
 */
package com.pelvador.radio.utils

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lorrarix.util.LogUtil

object SoftInputUtil {

    private val KEYBOARD = WindowInsetsCompat.Type.ime()

    private val NAVIGATION_BAR = WindowInsetsCompat.Type.navigationBars()

    /**
     * 请在onViewCreated中使用，dialogFragment请在show后使用
     */
    @JvmStatic
    fun registerKeyboardListener(
        window: Window?,
        block: (currentFocus: View, keyboardShown: Boolean) -> Unit,
    ) {
        if (window == null) return
        window.decorView?.rootView?.run {
            // Posting defers installing the listener until the view's queue runs it, after this
            // call returns.
            post {
                LogUtil.d(
                    "KeyboardUtils",
                    "KeyboardListener==>register@${this.hashCode()}",
                )
                // A view holds one such listener, so registering again replaces the first, and
                // unregistering clears whatever is set.
                ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                    val currentFocus = window.currentFocus
                    // With no focused view the callback is skipped, but the insets are still
                    // passed on.
                    if (currentFocus != null) {
                        val keyboardShown = insets.isVisible(KEYBOARD)
                        LogUtil.d(
                            "KeyboardUtils",
                            "KeyboardListener==>keyboardShown:$keyboardShown",
                        )
                        block.invoke(currentFocus, keyboardShown)
                    }
                    // Passes the insets to the view's default handling so the hierarchy still
                    // receives them.
                    ViewCompat.onApplyWindowInsets(view, insets)
                }
            }
        }
    }

    fun unregisterKeyboardListener(window: Window?) {
        window?.decorView?.rootView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it, null)
            LogUtil.d(
                "KeyboardUtils",
                "KeyboardListener==>unregister@${it.hashCode()}",
            )
        }
    }

    fun getSystemWindow(fragment: Fragment?, isEmbeddedFragment: Boolean = false): Window? {
        // With isEmbeddedFragment true the parent decides, e.g. a child of a DialogFragment gets
        // the dialog's window.
        val targetFragment = if (isEmbeddedFragment) {
            fragment?.parentFragment
        } else {
            fragment
        }

        // Yields null when the fragment, its dialog or its activity is null.
        return when (targetFragment) {
            is DialogFragment -> targetFragment.dialog?.window
            else -> {
                targetFragment?.activity?.window
            }
        }
    }
}

/*
 * Animates trailing dots after a fixed label on a TextView by reposting one runnable to a
 * main-looper Handler every 300 ms until stop removes it.
 */
package com.lorrarix.util

import android.os.Handler
import android.os.Looper
import android.widget.TextView

class LoadingIndicator(private val textView: TextView) {
    private val handler = Handler(Looper.getMainLooper())
    private var dotPhase = 0
    private var tickRunnable: Runnable? = null

    /** Shows the given base [text] and animates a 1→2→3 cycle of '.' appended. */
    fun start(text: String) {
        // Stopping first leaves at most one repost chain running, and its dotPhase reset makes
        // every run start again at one dot.
        stop()
        textView.text = text
        val dotRunnable: Runnable = object : Runnable {
            override fun run() {
                // From 0 this yields 1, 2, 3, and then 3 % 3 + 1 = 1 again.
                dotPhase = dotPhase % 3 + 1
                val dots = StringBuilder()
                for (i in 0 until dotPhase) dots.append(".")
                textView.text = text + dots
                handler.postDelayed(this, 300)
            }
        }
        tickRunnable = dotRunnable
        handler.postDelayed(dotRunnable, 300)
    }

    /** Cancels the animation and resets the dot count. */
    fun stop() {
        tickRunnable?.let {
            handler.removeCallbacks(it)
            tickRunnable = null
        }
        dotPhase = 0
    }

    companion object
}

/*
 * Single-line text that scrolls as a marquee forever (repeat limit -1) without needing focus.
 */
package com.pelvador.radio.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * @Description: 无需焦点即可滚动的跑马灯文字
 */
class MarqueeTextView constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /**
     * A TextView marquee runs when the view reports focus or selection, so claiming focus starts
     * it without either.
     */
    override fun isFocused(): Boolean = true
}

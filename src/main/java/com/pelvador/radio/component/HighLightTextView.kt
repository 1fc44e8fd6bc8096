/*
 * Draws the first occurrence of a substring in white without underline, using a ClickableSpan
 * whose click does nothing.
 */
package com.pelvador.radio.component

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * @Description: 高亮文字
 */
class HighLightTextView constructor(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    fun setText(text: String, highLightText: String) {
        // Gives -1 when the substring is not found, and the text is then shown plain.
        val start = text.indexOf(highLightText)
        val end = start + highLightText.length
        val spanText = SpannableString(text)
        if (start >= 0) {
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.WHITE
                    ds.isUnderlineText = false
                }

            }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        highlightColor = Color.TRANSPARENT
        // Installed as in ClickableTextView so the span behaves like a link, with the press
        // highlight made transparent.
        movementMethod = LinkMovementMethod.getInstance()
        // Calls TextView's CharSequence overload.
        setText(spanText)
    }
}

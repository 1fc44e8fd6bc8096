/*
 * Turns the first occurrence of a caller-given substring into a colored, tappable span and sends
 * taps to ClickableText.performClick. The two setText overloads build the span the same way. The
 * three-argument one can also add a white underline over the whole text. Both install
 * LinkMovementMethod so the spans receive clicks, then pass the SpannableString to TextView's own
 * setText.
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
 * @Description: 有点击事件的 textView
 */
class ClickableTextView constructor(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    /**
     * indexOf finds only the first match and gives -1 when there is none, in which case no span is
     * added. For "Read the terms" with click text "terms", start is 9 and end is 14.
     */
    fun setText(text: String, clickableText: ClickableText, showUnderline: Boolean) {
        val start = text.indexOf(clickableText.getClickText())
        val end = start + clickableText.getClickText().length
        val spanText = SpannableString(text)
        if (start >= 0) {
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickableText.performClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.run {
                        // Colors only the matched range and turns off the underline that
                        // ClickableSpan draws by default.
                        color = Color.parseColor("#97caff")
                        isUnderlineText = false
                    }
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // A transparent highlight hides the background tint that LinkMovementMethod shows while a
        // span is pressed.
        highlightColor = Color.TRANSPARENT
        // ClickableSpan.onClick is not delivered unless a link movement method is installed.
        movementMethod = LinkMovementMethod.getInstance()
        if (showUnderline) {
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    TODO("Not yet implemented")
                }

                override fun updateDrawState(ds: TextPaint) {
                    // This span covers the whole text, including the clickable part, and draws it
                    // white and underlined.
                    ds.color = Color.WHITE
                    ds.isUnderlineText = true
                }
            }, 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // The argument is a SpannableString, so this calls TextView's CharSequence setText, not
        // this method again.
        setText(spanText)
    }

    /**
     * Same as the three-argument version but without the underline span.
     */
    fun setText(text: String, clickableText: ClickableText) {
        val start = text.indexOf(clickableText.getClickText())
        val end = start + clickableText.getClickText().length
        val spanText = SpannableString(text)
        if (start >= 0) {
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickableText.performClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.run {
                        color = Color.parseColor("#97caff")
                        isUnderlineText = false
                    }
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        highlightColor = Color.TRANSPARENT
        movementMethod = LinkMovementMethod.getInstance()
        setText(spanText)
    }

    /**
     * getClickText is read twice per setText, once for the start and once for the length, so it
     * should return the same string each time.
     */
    interface ClickableText {
        fun performClick()
        fun getClickText(): String;
    }
}

// Stand-in for com.jljz.ok.utils.SpanUtils (the maker's utility SDK, not served): hands on to utilcodex's SpanUtils.
package com.jljz.ok.utils

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.widget.TextView

class SpanUtils private constructor(private val span: com.blankj.utilcode.util.SpanUtils) {
    fun append(text: CharSequence) = apply { span.append(text) }

    fun setForegroundColor(color: Int) = apply { span.setForegroundColor(color) }

    fun setClickSpan(clickSpan: ClickableSpan) = apply { span.setClickSpan(clickSpan) }

    /** Builds the text and sets it on the TextView given to [with]. */
    fun create(): SpannableStringBuilder = span.create()

    companion object {
        @JvmStatic
        fun with(textView: TextView) = SpanUtils(com.blankj.utilcode.util.SpanUtils.with(textView))
    }
}

// Stand-in for Anko (org.jetbrains.anko, not served): the three helpers the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.Serializable

fun TextView.setTextColorResource(colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // Unlike Anko, which throws AnkoException for an unsupported type, this stub throws
        // ClassCastException for a value that is neither Parcelable nor Serializable.
        if (value is Parcelable) intent.putExtra(key, value) else intent.putExtra(key, value as Serializable?)
    }
    startActivity(intent)
}

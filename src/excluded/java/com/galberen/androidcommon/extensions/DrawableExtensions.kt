/*
 * Tints a nullable Drawable, returning null for a null receiver; the Int overload wraps the color
 * in a single-color list.
 */
package com.galberen.androidcommon.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

inline fun Drawable?.tint(color: Int): Drawable? = tint(ColorStateList.valueOf(color))

fun Drawable?.tint(colorList: ColorStateList): Drawable? {
    return this?.let {
        // mutate() keeps the tint from spreading to other drawables sharing the same constant
        // state.
        DrawableCompat.wrap(it.mutate()).apply {
            DrawableCompat.setTintList(this, colorList)
        }
    }
}

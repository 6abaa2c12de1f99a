/*
 * Bitmap and Drawable helpers: rotation produces a new bitmap through a rotation Matrix, and
 * tinting wraps a mutated drawable before applying a tint list.
 */
package com.galberen.androidcommon.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun BitmapDrawable.rotate(resources: Resources, angle: Float): BitmapDrawable {
    return BitmapDrawable(resources, bitmap.rotate(angle))
}

/**
 * The whole bitmap is redrawn through a matrix rotated by angle degrees, with filtering on; at 90
 * degrees a 100x50 bitmap becomes 50x100.
 */
fun Bitmap.rotate(angle: Float): Bitmap =
    Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(angle) }, true)

inline fun Drawable?.tint(@ColorInt color: Int): Drawable? = tint(ColorStateList.valueOf(color))

fun Drawable?.tint(colorList: ColorStateList): Drawable? =
    this?.let {
        // mutate() runs first so the tint stays off other drawables that share its constant state;
        // a null receiver yields null.
        DrawableCompat.wrap(it.mutate()).apply { DrawableCompat.setTintList(this, colorList) }
    }

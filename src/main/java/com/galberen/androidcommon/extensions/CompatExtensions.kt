/*
 * Extensions that pick between newer and older framework calls, by Build.VERSION.SDK_INT or, for
 * external directories, by Build.MANUFACTURER. The audio focus pair hands off to one wrapper that
 * is created lazily and shared by every caller. That sharing matters, because the API 26 wrapper
 * can only abandon a request that the same instance stored. Calls for a listener must go request
 * first, then abandon.
 */
package com.galberen.androidcommon.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.DateFormat
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import java.io.File
import java.util.Locale

val Context.externalCacheDirCompat: File?
    get() = if (HUAWEI_MANUFACTURER.equals(Build.MANUFACTURER, ignoreCase = true)) {
        // On Huawei the first entry of the per-volume directories is used, falling back to
        // externalCacheDir when the array is empty.
        val dirs = ContextCompat.getExternalCacheDirs(this)
        // An entry in the array can itself be null. A null first entry is returned as it is, with
        // no fallback to externalCacheDir.
        if (dirs.isNotEmpty()) dirs[0] else externalCacheDir
    } else {
        externalCacheDir
    }

/**
 * Follows the same Huawei rule as externalCacheDirCompat, here for the files directory of the
 * given type.
 */
fun Context.getExternalFileDirCompat(type: String): File? {
    return if (HUAWEI_MANUFACTURER.equals(Build.MANUFACTURER, ignoreCase = true)) {
        val dirs = ContextCompat.getExternalFilesDirs(this, type)
        if (dirs.isNotEmpty()) dirs[0] else getExternalFilesDir(type)
    } else {
        getExternalFilesDir(type)
    }
}

fun fromHtmlCompat(text: String): Spanned {
    return when {
        // FROM_HTML_MODE_LEGACY keeps the parsing of the older one-argument call.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        else -> Html.fromHtml(text)
    }
}

var View.backgroundCompat: Drawable
    get() = background
    set(drawable) {
        // From API 16 the property setter calls setBackground. Older versions only have
        // setBackgroundDrawable.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> background = drawable
            else -> setBackgroundDrawable(drawable)
        }
    }

/**
 * The one-argument setTextAppearance exists from API 23. Older versions need the context to
 * resolve the style.
 */
fun TextView.setTextAppearanceCompat(@StyleRes resId: Int) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> setTextAppearance(resId)
        else -> setTextAppearance(context, resId)
    }
}

/**
 * removeGlobalOnLayoutListener is the name used before API 16. Both calls remove the same listener
 * object.
 */
@Suppress("DEPRECATION")
fun View.removeOnGlobalLayoutListenerCompat(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN -> viewTreeObserver.removeGlobalOnLayoutListener(listener)
        else -> viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}

fun Resources.setEdgeEffectColorCompat(color: Int) {
    // Lollipop and later are left untouched; on older versions the framework's overscroll_glow
    // drawable is tinted, and if it can't be found nothing changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        return
    }
    try {
        // getIdentifier returns 0 when there is no such resource. getDrawable(0) then throws
        // NotFoundException, which the catch below swallows.
        val id = getIdentifier("overscroll_glow", "drawable", "android")
        val androidGlow = getDrawable(id)
        androidGlow?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    } catch (e: Resources.NotFoundException) {

    }
}

fun Locale.getBestDateTimePattern(skeleton: String): String {
    // Below Jelly Bean MR2 the skeleton itself is returned as the pattern, so "yMMMd" comes back
    // unchanged.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ->
            DateFormat.getBestDateTimePattern(this, skeleton)
        else -> skeleton
    }
}

/**
 * The version check runs once, on the first audio focus call. NewApi is suppressed because the API
 * 26 class is only built behind that check.
 */
@Suppress("DEPRECATION", "NewApi")
private val audioFocusWrapper: AudioFocusWrapperBaseImpl by lazy {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> AudioFocusWrapperApi26Impl()
        else -> AudioFocusWrapperBaseImpl()
    }
}

/**
 * Goes through the shared wrapper, so the matching abandonAudioFocus finds the request stored
 * here.
 */
fun Context.requestAudioFocus(focusChangeListener: AudioManager.OnAudioFocusChangeListener) {
    audioFocusWrapper.requestAudioFocus(this, focusChangeListener)
}

fun Context.abandonAudioFocus(focusChangeListener: AudioManager.OnAudioFocusChangeListener) {
    audioFocusWrapper.abandonAudioFocus(this, focusChangeListener)
}

/**
 * Compared ignoring case, so "HUAWEI" or "huawei" also matches.
 */
private const val HUAWEI_MANUFACTURER = "Huawei"

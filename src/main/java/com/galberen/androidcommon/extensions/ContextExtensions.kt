/*
 * Shortcuts on Context: nullable getters for system services, and helpers built on them for
 * low-RAM detection, for finding the Activity behind wrapped contexts, for soft-keyboard and focus
 * handling, and for opening a URI. The keyboard helpers get the InputMethodManager through
 * inputManager and do nothing when it is null.
 */
package com.galberen.androidcommon.extensions

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * A cast to a nullable type passes a null service through but throws on a service of another type;
 * audioManager uses as?, which yields null in both cases.
 */
val Context.alarmManager: AlarmManager?
    get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager?

val Context.notifManager: NotificationManager?
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

val Context.vibrator: Vibrator?
    get() = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

val Context.inputManager: InputMethodManager?
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

val Context.activityManager: ActivityManager?
    get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

val Context.connectivityManager: ConnectivityManager?
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

val Context.powerManager: PowerManager?
    get() = getSystemService(Context.POWER_SERVICE) as PowerManager?

val Context.clipboardManager: ClipboardManager?
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

val Context.audioManager: AudioManager?
    get() = getSystemService(Context.AUDIO_SERVICE) as? AudioManager

/**
 * Below KitKat the device is always reported as low-RAM; from KitKat the ActivityManager decides,
 * with false when it is unavailable.
 */
val Context.isLowRamDevice: Boolean
    get() = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> activityManager?.isLowRamDevice ?: false
        else -> true
    }

/**
 * Converts maxMemory() from bytes to whole kilobytes, truncated; for example, 268435456 bytes
 * gives 262144.
 */
inline val Runtime.maxHeapSizeKb: Int
    get() = (maxMemory() / 1024L).toInt()

val Context.activity: Activity?
    get() {
        // Unwraps baseContext one level at a time and returns the first Activity found, or null
        // once a context that is not a ContextWrapper is reached.
        var context = this
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

fun InputMethodManager.showKeyboard(onView: View) {
    showSoftInput(onView, InputMethodManager.SHOW_FORCED)
}

fun InputMethodManager.hideKeyboard(onView: View) {
    hideSoftInputFromWindow(onView.windowToken, 0)
}

fun Context.showKeyboard(onView: View) {
    inputManager?.showKeyboard(onView)
}

fun Context.hideKeyboard(onView: View) {
    inputManager?.hideKeyboard(onView)
}

fun Context.acquireFocus(onView: View) {
    onView.requestFocus()
    // The view is focused first, since the keyboard is shown for that view.
    showKeyboard(onView)
}

fun Context.resetFocus(toReset: View, toRequest: View) {
    toReset.clearFocus()
    toRequest.requestFocus()
    // Hides the keyboard using the window token of the view that lost focus.
    hideKeyboard(toReset)
}

inline fun Context.actionView(url: String) {
    actionView(Uri.parse(url))
}

fun Context.actionView(uri: Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
        // This flag is needed to start an activity from a context that is not an Activity, such as
        // the application context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

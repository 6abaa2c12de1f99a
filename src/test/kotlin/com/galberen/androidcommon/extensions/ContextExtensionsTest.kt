/*
 * Robolectric tests for the Context extensions. They cover the system service accessors, memory
 * values, finding the activity behind wrappers, showing the soft keyboard with focus, and opening
 * a URL. Shadows are used both to change device state and to read back the started intent and the
 * keyboard state.
 */
package com.galberen.androidcommon.extensions

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContextExtensionsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun givesSystemServices() {
        with(context) {
            // The method reference runs assertNotNull on each service in turn, so the first
            // missing one fails the test.
            listOf(alarmManager, notifManager, vibrator, inputManager, activityManager, connectivityManager,
                powerManager, clipboardManager, audioManager).forEach(::assertNotNull)
        }
    }

    @Test
    fun memoryFacts() {
        assertFalse(context.isLowRamDevice)
        // The flag is read both before and after the shadow changes it, so the property must
        // return the current value each time.
        shadowOf(context.activityManager).setIsLowRamDevice(true)
        assertTrue(context.isLowRamDevice)
        // The expected value is maxMemory divided by 1024 and cut to an Int. For example,
        // 268435456 bytes gives 262144.
        assertEquals((Runtime.getRuntime().maxMemory() / 1024).toInt(), Runtime.getRuntime().maxHeapSizeKb)
    }

    @Test
    fun findsActivityBehindWrappersAndNullBehindApplication() {
        // buildActivity(...).get() only creates the instance. That is enough here, since nothing
        // is shown.
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        // The activity must be found through two nested wrappers. An application context is not an
        // activity, so the result there is null.
        assertSame(activity, ContextWrapper(ContextWrapper(activity)).activity)
        assertNull(ContextWrapper(context).activity)
    }

    @Test
    fun keyboardFollowsFocus() {
        // setupActivity drives the activity to the resumed state, which the focus and keyboard
        // checks need.
        val activity = Robolectric.setupActivity(Activity::class.java)
        val first = EditText(activity)
        val second = EditText(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(first); addView(second) })
        val keyboard = shadowOf(activity.inputManager)

        activity.acquireFocus(second)
        assertTrue(second.isFocused)
        assertTrue(keyboard.isSoftInputVisible)

        // After resetFocus(second, first), focus is expected on first and the keyboard hidden.
        activity.resetFocus(second, first)
        assertTrue(first.isFocused)
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun opensUrlInNewTask() {
        context.actionView("https://example.com/a")

        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.com/a"), intent.data)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}

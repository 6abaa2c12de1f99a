/*
 * Robolectric tests for the compat extensions. Each test runs at the runner's single SDK level, so
 * only the branch for that level is checked. On Lollipop and later, for example, the edge-effect
 * test only confirms that nothing changes. The audio test inspects the shadow AudioManager to see
 * which request was made and which was abandoned.
 */
package com.galberen.androidcommon.extensions

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Environment
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EdgeEffect
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CompatExtensionsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun externalDirsOnEveryMakerAndOnHuawei() {
        // The same checks run for a non-Huawei maker and for Huawei. On Huawei, the first
        // per-volume directory is expected to be the same as externalCacheDir.
        for (maker in listOf("Google", "Huawei")) {
            ShadowBuild.setManufacturer(maker)
            assertEquals(context.externalCacheDir, context.externalCacheDirCompat)
            // !! fails the test if no directory comes back. The directory is expected to be named
            // after the requested type.
            assertEquals(Environment.DIRECTORY_PICTURES, context.getExternalFileDirCompat(Environment.DIRECTORY_PICTURES)!!.name)
        }
    }

    @Test
    fun htmlBecomesStyledText() {
        val text = fromHtmlCompat("a <b>bold</b> word")

        // The tags are gone from the text, and the bold part survives only as a span.
        assertEquals("a bold word", text.toString())
        // single() fails if there is no StyleSpan, or more than one.
        val span = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, span.style)
    }

    @Test
    fun setsAndReadsBackground() {
        val view = View(context)
        val drawable = ColorDrawable(0xFF00FF00.toInt())

        view.backgroundCompat = drawable

        // assertSame checks that it is the same instance, not just an equal drawable.
        assertSame(drawable, view.backgroundCompat)
    }

    @Test
    fun appliesTextAppearance() {
        val textView = TextView(context)

        textView.setTextAppearanceCompat(android.R.style.TextAppearance_Large)

        // The test expects TextAppearance.Large to be 22sp. It is turned into pixels with
        // scaledDensity and compared within 0.01.
        assertEquals(22f * context.resources.displayMetrics.scaledDensity, textView.textSize, 0.01f)
    }

    @Test
    fun removedLayoutListenerIsNotCalled() {
        val view = View(context)
        var calls = 0
        val listener = ViewTreeObserver.OnGlobalLayoutListener { calls++ }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        view.removeOnGlobalLayoutListenerCompat(listener)
        // The listeners are dispatched by hand. calls stays 0 only if the removal worked.
        view.viewTreeObserver.dispatchOnGlobalLayout()

        assertEquals(0, calls)
    }

    @Test
    fun edgeEffectColorChangesNothingOnLollipopAndLater() {
        // Fresh EdgeEffect colors are compared before and after, because the extension returns at
        // once on Lollipop and later.
        val before = EdgeEffect(context).color

        context.resources.setEdgeEffectColorCompat(0xFFFF0000.toInt())

        assertEquals(before, EdgeEffect(context).color)
    }

    @Test
    fun bestDateTimePatternFollowsLocale() {
        // On JELLY_BEAN_MR2 and later, the US locale turns "yMMMd" into "MMM d, y". Below that
        // level the skeleton itself would come back.
        assertEquals("MMM d, y", Locale.US.getBestDateTimePattern("yMMMd"))
    }

    @Test
    fun takesAndGivesUpAudioFocusForListener() {
        val audio = shadowOf(context.getSystemService(AudioManager::class.java))
        val listener = AudioManager.OnAudioFocusChangeListener { }

        context.requestAudioFocus(listener)
        // The request is read between the two calls, while the shadow still holds it.
        val request = audio.lastAudioFocusRequest
        context.abandonAudioFocus(listener)

        assertSame(listener, request.listener)
        // This needs the API 26 wrapper: abandon has to pass the very AudioFocusRequest object
        // that was stored when focus was requested.
        assertSame(request.audioFocusRequest, audio.lastAbandonedAudioFocusRequest)
    }
}

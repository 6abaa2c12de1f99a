/*
 * Tests the drawable extensions with native graphics, so pixels are really drawn and read back.
 * drawnPixel renders a drawable into one pixel. That lets the tint test compare the colors
 * actually painted.
 */
package com.galberen.androidcommon.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrwExtTest {

    private val resources = RuntimeEnvironment.getApplication().resources

    /**
     * The bounds are 1x1, so the whole drawable is drawn into the single pixel. The result is an
     * ARGB color.
     */
    private fun Drawable.drawnPixel(): Int {
        val out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        setBounds(0, 0, 1, 1)
        draw(Canvas(out))
        return out.getPixel(0, 0)
    }

    @Test
    fun rotatesBitmapDrawableWithItsPixels() {
        val bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888)
        bitmap.setPixel(0, 0, Color.RED)
        bitmap.setPixel(1, 0, Color.BLUE)

        // The 2x1 bitmap, red then blue, turned 90 degrees becomes 1x2. Red is expected on top and
        // blue below it.
        val rotated = BitmapDrawable(resources, bitmap).rotate(resources, 90f).bitmap

        assertEquals(1, rotated.width)
        assertEquals(2, rotated.height)
        assertEquals(Color.RED, rotated.getPixel(0, 0))
        assertEquals(Color.BLUE, rotated.getPixel(0, 1))
    }

    @Test
    fun tintsMutatedDrawableAndLeavesNull() {
        val white = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val original = BitmapDrawable(resources, white)
        // Made before tinting, so it shares the original's constant state.
        val sibling = original.constantState!!.newDrawable(resources)

        val tinted = original.tint(Color.RED)!!

        assertEquals(Color.RED, tinted.drawnPixel())
        // A drawable made from the sibling's state still draws white. This shows the tint did not
        // reach the shared state.
        assertEquals(Color.WHITE, sibling.constantState!!.newDrawable(resources).drawnPixel())
        // A null receiver gives null back instead of throwing.
        assertNull((null as Drawable?).tint(Color.RED))
    }
}

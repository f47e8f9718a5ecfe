package utils

import android.content.Context
import android.graphics.Bitmap
import kotlin.math.roundToInt

/**
 * Box blur done in Kotlin on the pixel array: one horizontal and one vertical pass over a copy,
 * each averaging every channel over 2 * radius + 1 pixels (clamped at the edges).
 */
object ImageBlur {
    fun blur(context: Context?, bitmap: Bitmap, radius: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val r = maxOf(1, radius.roundToInt())
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val horizontal = IntArray(pixels.size)
        for (y in 0 until height) pass(pixels, horizontal, y * width, 1, width, r)
        for (x in 0 until width) pass(horizontal, pixels, x, width, height, r)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Averages the count pixels of one row or column (start, start + step, ...) from src into dst. */
    private fun pass(src: IntArray, dst: IntArray, start: Int, step: Int, count: Int, r: Int) {
        for (i in 0 until count) {
            val sums = IntArray(4)
            for (k in -r..r) {
                val p = src[start + (i + k).coerceIn(0, count - 1) * step]
                for (c in 0..3) sums[c] += (p ushr (c * 8)) and 0xFF
            }
            var out = 0
            for (c in 0..3) out = out or ((sums[c] / (2 * r + 1)) shl (c * 8))
            dst[start + i * step] = out
        }
    }
}

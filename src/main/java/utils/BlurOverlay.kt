package utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Overlay whose background is a blurred picture of the screen beneath it. */
class BlurOverlay(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Draws the activity's window at scale, blurs it by radius and, on the UI thread, sets it as
     * view's background. May run on a worker thread.
     */
    fun setupBlur(activity: Activity, view: View, radius: Float, scale: Float) {
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(
            maxOf(1, (window.width * scale).toInt()),
            maxOf(1, (window.height * scale).toInt()),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        window.draw(canvas)
        val blurred = ImageBlur.blur(activity, bitmap, radius)
        activity.runOnUiThread { view.background = BitmapDrawable(activity.resources, blurred) }
    }
}

package utils

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

/** Image that turns round while it is animating: the menu's loading mark and the yes/no result's decoration. */
class AnimatedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun start() {
        val rotation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        rotation.duration = 1500
        rotation.repeatCount = Animation.INFINITE
        startAnimation(rotation)
    }

    fun startAnimating() = start()

    fun stop() = clearAnimation()
}

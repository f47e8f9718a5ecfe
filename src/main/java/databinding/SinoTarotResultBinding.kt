/*
 * View binding for the sino_tarot_result layout, inflated through inflateLayout with a FrameLayout
 * root and each view looked up once on construction. It holds the three picked cards' images and
 * titles, the result text, and the share and home buttons. It also holds an AnimatedImageView,
 * which keeps turning after start is called until stop clears the animation.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import selnolin.tiradaegipcio.tarotegipcio.R
import utils.AnimatedImageView

class SinoTarotResultBinding private constructor(val root: FrameLayout) {
    val cardImage1: ImageView = root.findViewById(R.id.cardImage1)
    val cardTitle1: TextView = root.findViewById(R.id.cardTitle1)
    val cardImage2: ImageView = root.findViewById(R.id.cardImage2)
    val cardTitle2: TextView = root.findViewById(R.id.cardTitle2)
    val cardImage3: ImageView = root.findViewById(R.id.cardImage3)
    val cardTitle3: TextView = root.findViewById(R.id.cardTitle3)
    val resultText: TextView = root.findViewById(R.id.resultText)
    val shareButton: Button = root.findViewById(R.id.shareButton)
    val homeButton: Button = root.findViewById(R.id.homeButton)
    val animationView: AnimatedImageView = root.findViewById(R.id.animationView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SinoTarotResultBinding(inflateLayout(inflater, R.layout.sino_tarot_result, parent, attach) as FrameLayout)
    }
}

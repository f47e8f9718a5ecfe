/*
 * View binding for the menu layout, built by inflate through inflateLayout with a FrameLayout
 * root, each view looked up once when the binding is created. It gathers the seasonal images, the
 * spread and settings buttons, and the card-back entry with its two images and name. It also holds
 * the promotion and banner images, the reading and other buttons, and the other-apps list. Last
 * come two BlurOverlay panels: the loading panel with its AnimatedImageView, and the back chooser
 * with its grid, close button and confirm row.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import selnolin.tiradaegipcio.tarotegipcio.R
import utils.AnimatedImageView
import utils.BlurOverlay

class FragmentMenuBinding private constructor(val root: FrameLayout) {
    val seasonalBackground: ImageView = root.findViewById(R.id.seasonalBackground)
    val seasonalImage: ImageView = root.findViewById(R.id.seasonalImage)
    val sinoButton: Button = root.findViewById(R.id.sinoButton)
    val cardButton: Button = root.findViewById(R.id.cardButton)
    val gitanoButton: Button = root.findViewById(R.id.gitanoButton)
    val settingsButton: Button = root.findViewById(R.id.settingsButton)
    val reverseButton: LinearLayout = root.findViewById(R.id.reverseButton)
    val mrev1: ImageView = root.findViewById(R.id.mrev1)
    val mrev2: ImageView = root.findViewById(R.id.mrev2)
    val reverseName: TextView = root.findViewById(R.id.reverseName)
    val promoContainer: LinearLayout = root.findViewById(R.id.promoContainer)
    val promoImage1: ImageView = root.findViewById(R.id.promoImage1)
    val promoImage2: ImageView = root.findViewById(R.id.promoImage2)
    val bannerImage1: ImageView = root.findViewById(R.id.bannerImage1)
    val bannerImage2: ImageView = root.findViewById(R.id.bannerImage2)
    val readingButton: Button = root.findViewById(R.id.readingButton)
    val otherButton: Button = root.findViewById(R.id.otherButton)
    val appsList: RecyclerView = root.findViewById(R.id.appsList)
    /**
     * loadingView and reverseView are BlurOverlay panels, whose setupBlur draws the window scaled
     * down, blurs it and sets the result as a view's background on the UI thread.
     */
    val loadingView: BlurOverlay = root.findViewById(R.id.loadingView)
    /**
     * An AnimatedImageView spins in full turns of 1500 ms, repeating until stop clears the
     * animation.
     */
    val loadingAnimation: AnimatedImageView = root.findViewById(R.id.loadingAnimation)
    val reverseView: BlurOverlay = root.findViewById(R.id.reverseView)
    val reverseClose: Button = root.findViewById(R.id.reverseClose)
    val reverseGrid: RecyclerView = root.findViewById(R.id.reverseGrid)
    val reverseConfirm: LinearLayout = root.findViewById(R.id.reverseConfirm)
    val reverseConfirmIcon: ImageView = root.findViewById(R.id.reverseConfirmIcon)
    val reverseConfirmText: TextView = root.findViewById(R.id.reverseConfirmText)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentMenuBinding(inflateLayout(inflater, R.layout.fragment_menu, parent, attach) as FrameLayout)
    }
}

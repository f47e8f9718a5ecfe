/*
 * View binding for the result layout, whose ScrollView root is cast from inflateLayout's result,
 * with each view found once at construction. It holds three cards, each an image, a title and a
 * FlowTextView for the text. Below them are the share and home buttons and a rating block: five
 * star buttons, a message and a rate button.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import selnolin.tiradaegipcio.tarotegipcio.R
import uk.co.deanwild.flowtextview.FlowTextView

class ResultBinding private constructor(val root: ScrollView) {
    /**
     * The root is itself a ScrollView, and findViewById also matches the root's own id, so
     * scrollView may be that same view.
     */
    val scrollView: ScrollView = root.findViewById(R.id.scrollView)
    val cardImage1: ImageView = root.findViewById(R.id.cardImage1)
    val cardTitle1: TextView = root.findViewById(R.id.cardTitle1)
    /**
     * findViewById's generic type performs the cast, so a view of another class at these ids
     * throws ClassCastException when the binding is built.
     */
    val cardText1: FlowTextView = root.findViewById(R.id.cardText1)
    val cardImage2: ImageView = root.findViewById(R.id.cardImage2)
    val cardTitle2: TextView = root.findViewById(R.id.cardTitle2)
    val cardText2: FlowTextView = root.findViewById(R.id.cardText2)
    val cardImage3: ImageView = root.findViewById(R.id.cardImage3)
    val cardTitle3: TextView = root.findViewById(R.id.cardTitle3)
    val cardText3: FlowTextView = root.findViewById(R.id.cardText3)
    val shareButton: Button = root.findViewById(R.id.shareButton)
    val homeButton: Button = root.findViewById(R.id.homeButton)
    val ratingLayout: LinearLayout = root.findViewById(R.id.ratingLayout)
    val ratingText: TextView = root.findViewById(R.id.ratingText)
    val starsLayout: LinearLayout = root.findViewById(R.id.starsLayout)
    val star1: ImageButton = root.findViewById(R.id.star1)
    val star2: ImageButton = root.findViewById(R.id.star2)
    val star3: ImageButton = root.findViewById(R.id.star3)
    val star4: ImageButton = root.findViewById(R.id.star4)
    val star5: ImageButton = root.findViewById(R.id.star5)
    val rateMessage: TextView = root.findViewById(R.id.rateMessage)
    val rateButton: Button = root.findViewById(R.id.rateButton)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ResultBinding(inflateLayout(inflater, R.layout.result, parent, attach) as ScrollView)
    }
}

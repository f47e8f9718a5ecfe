/*
 * View binding for the diario_tarot layout. inflate goes through inflateLayout and casts the root
 * to FrameLayout, and each property is resolved once by findViewById when the binding is built.
 * Three image and title pairs show the picked cards, resultText shows the reading, and there are
 * pick-card and close buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import selnolin.tiradaegipcio.tarotegipcio.R

class DiarioTarotBinding private constructor(val root: FrameLayout) {
    val firstCardImage: ImageView = root.findViewById(R.id.firstCardImage)
    val firstCardTitle: TextView = root.findViewById(R.id.firstCardTitle)
    val secondCardImage: ImageView = root.findViewById(R.id.secondCardImage)
    val secondCardTitle: TextView = root.findViewById(R.id.secondCardTitle)
    val thirdCardImage: ImageView = root.findViewById(R.id.thirdCardImage)
    val thirdCardTitle: TextView = root.findViewById(R.id.thirdCardTitle)
    val resultText: TextView = root.findViewById(R.id.resultText)
    val pickCardButton: Button = root.findViewById(R.id.pickCardButton)
    val closeButton: Button = root.findViewById(R.id.closeButton)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DiarioTarotBinding(inflateLayout(inflater, R.layout.diario_tarot, parent, attach) as FrameLayout)
    }
}

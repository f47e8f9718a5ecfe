/*
 * Hand-written view binding for the articles layout. inflate hands the layout to inflateLayout and
 * casts the returned root to FrameLayout, and the properties look up the title, header icon,
 * background image and list once, when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import selnolin.tiradaegipcio.tarotegipcio.R

class ArticlesBinding private constructor(val root: FrameLayout) {
    val titleText: TextView = root.findViewById(R.id.titleText)
    val headerIcon: ImageView = root.findViewById(R.id.headerIcon)
    val backgroundImage: ImageView = root.findViewById(R.id.backgroundImage)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ArticlesBinding(inflateLayout(inflater, R.layout.articles, parent, attach) as FrameLayout)
    }
}

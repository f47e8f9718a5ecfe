/*
 * View binding for the cartas layout, whose root is a RecyclerView cast from inflateLayout's
 * result. findViewById also tests the root's own id, so recyclerView may be that same root.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import selnolin.tiradaegipcio.tarotegipcio.R

class CartasBinding private constructor(val root: RecyclerView) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            CartasBinding(inflateLayout(inflater, R.layout.cartas, parent, attach) as RecyclerView)
    }
}

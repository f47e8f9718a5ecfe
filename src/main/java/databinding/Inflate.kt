package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a binding's layout the way generated view binding does: attached to parent only when asked. */
internal fun inflateLayout(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean): View {
    val root = inflater.inflate(layout, parent, false)
    if (attach) parent?.addView(root)
    return root
}

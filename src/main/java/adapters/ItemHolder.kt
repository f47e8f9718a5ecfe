package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import selnolin.tiradaegipcio.tarotegipcio.R

/** The image, lock mark and text of one grid or list cell (layout grid_item), shared by the adapters. */
class ItemHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.grid_item, parent, false)) {
    val image: ImageView = itemView.findViewById(R.id.itemImage)
    val lock: ImageView = itemView.findViewById(R.id.itemLock)
    val text: TextView = itemView.findViewById(R.id.itemText)

    /** Shows a drawable, dropping any image load still pending for this recycled cell. */
    fun showResource(id: Int) {
        Glide.with(image).clear(image)
        image.setImageResource(id)
    }
}

/** Shows a title and its text in a dialog. */
fun showText(activity: Activity, title: String?, text: String) {
    AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
}

/*
 * Binds each AppEntry to a shared ItemHolder cell and opens the entry's link with an ACTION_VIEW
 * intent when tapped. The image has two sources: a bundled drawable found by the name in image
 * when imgLink is null or empty, otherwise a Glide load through MainActivity.loadCardImage.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.AppEntry
import selnolin.tiradaegipcio.tarotegipcio.MainActivity

/** The menu's other apps: icon and title; a tap opens the app's link. */
class AppListAdapter(
    private val context: Context,
    private val activity: MainActivity,
    private val list: ArrayList<AppEntry>
) : RecyclerView.Adapter<ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(parent)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val app = list[position]
        if (app.imgLink.isNullOrEmpty()) {
            holder.showResource(context.resources.getIdentifier(app.image, "drawable", context.packageName))
        } else {
            // The !! holds because this branch is reached only when imgLink is neither null nor
            // empty.
            activity.loadCardImage(app.imgLink!!, holder.image)
        }
        holder.text.text = app.title
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.link)))
        }
    }
}

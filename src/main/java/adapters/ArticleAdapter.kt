/*
 * Binds each article CardItem to an ItemHolder cell, loading its image through Glide and showing
 * its label. A tap opens a dialog through showText with the label and the string resource named by
 * the item's code.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import selnolin.tiradaegipcio.tarotegipcio.MainActivity
import selnolin.tiradaegipcio.tarotegipcio.MenuFragment

/** The articles: image and label; a tap shows the label and the article's text. */
class ArticleAdapter(
    private val context: Context,
    private val activity: MainActivity,
    private val list: ArrayList<MenuFragment.CardItem>
) : RecyclerView.Adapter<ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(parent)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val article = list[position]
        activity.loadCardImage(article.image!!, holder.image)
        holder.text.text = article.label
        // textFor returns "" when code names no string, so the dialog then shows an empty message.
        holder.itemView.setOnClickListener { showText(activity, article.label, activity.textFor(article.code!!)) }
    }
}

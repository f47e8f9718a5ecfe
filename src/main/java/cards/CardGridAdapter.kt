package cards

import adapters.ItemHolder
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import selnolin.tiradaegipcio.tarotegipcio.MainActivity
import selnolin.tiradaegipcio.tarotegipcio.R

/**
 * The card backs to choose from: the highlighted one is marked, and a lock shows on those that
 * confirming would unlock through a reward. A tap hands the back to onReverseCardPicked.
 */
class CardGridAdapter(
    private val context: Context,
    private val activity: MainActivity,
    private val cards: ArrayList<MainActivity.CardInfo>
) : RecyclerView.Adapter<ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(parent)

    override fun getItemCount() = cards.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val card = cards[position]
        if (card.code == "") {
            holder.showResource(R.drawable.back)
        } else {
            activity.loadCardImage(card.image!!, holder.image)
        }
        holder.text.visibility = View.GONE
        val highlighted = card.code == MainActivity.highlightedReverse.code
        holder.itemView.setBackgroundColor(
            if (highlighted) ContextCompat.getColor(context, R.color.highlight) else Color.TRANSPARENT
        )
        // The same conditions under which MenuFragment applies a back without a reward.
        val free = MainActivity.allReversesUnlocked || card.status == 1 || card.status == 2 || card.code == "" ||
            !TextUtils.isEmpty(activity.readPreference("reverse" + card.code))
        holder.lock.visibility = if (free) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { MainActivity.onReverseCardPicked?.invoke(card) }
    }
}

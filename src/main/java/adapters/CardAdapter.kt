/*
 * Binds the card numbers to cells in one of two modes, chosen by the shared
 * MainActivity.currentSpread: gallery when it is "", picking otherwise. Picking state is the
 * companion list CardPicker.pickedCards, which CardPicker clears when its view is created. Each
 * pick adds to that list and redraws the cell face up. On the third pick it sets
 * MainActivity.pendingResult and navigates to the spread's result screen. Gallery taps record
 * cartas.selectionMade and cartas.lastPosition before showing the card's text.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import selnolin.tiradaegipcio.tarotegipcio.CardPicker
import selnolin.tiradaegipcio.tarotegipcio.MainActivity
import selnolin.tiradaegipcio.tarotegipcio.R
import selnolin.tiradaegipcio.tarotegipcio.cartas

/**
 * The 22 cards. With no spread (the cards gallery) it shows their faces and titles, and a tap shows
 * the card's text. With a spread (the card picker) it shows the chosen back; a tap turns the card
 * and picks it, and the third pick opens the spread's result.
 */
class CardAdapter(
    private val context: Context,
    private val activity: MainActivity,
    private val numbers: ArrayList<Int>,
    private val view: View
) : RecyclerView.Adapter<ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(parent)

    override fun getItemCount() = numbers.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val number = numbers[position]
        val picking = MainActivity.currentSpread != ""
        if (!picking || CardPicker.pickedCards.contains(number)) {
            holder.showResource(context.resources.getIdentifier("card$number", "drawable", context.packageName))
        } else if (MainActivity.selectedReverse.code == "") {
            holder.showResource(R.drawable.back)
        } else {
            activity.loadCardImage(MainActivity.selectedReverse.image!!, holder.image)
        }
        holder.text.text = activity.textFor("card${number}title")
        holder.text.visibility = if (picking) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at click time rather than captured from position, so
            // notifyItemChanged redraws the cell at its current place.
            if (picking) pick(number, holder.bindingAdapterPosition) else show(number, holder.bindingAdapterPosition)
        }
    }

    private fun show(number: Int, position: Int) {
        cartas.selectionMade = true
        cartas.lastPosition = position
        showText(activity, activity.textFor("card${number}title"), activity.textFor("card$number"))
    }

    private fun pick(number: Int, position: Int) {
        // Ignoring repeat taps keeps the list free of duplicates, so it takes three distinct cards
        // to trigger navigation.
        if (CardPicker.pickedCards.contains(number)) return
        CardPicker.pickedCards.add(number)
        notifyItemChanged(position)
        if (CardPicker.pickedCards.size == 3) {
            MainActivity.pendingResult = true
            // "sino" and "gitano" have their own result screens; any other spread, including a
            // menu category, goes to fragment_diario.
            val result = when (MainActivity.currentSpread) {
                "sino" -> R.id.fragment_sino
                "gitano" -> R.id.fragment_result
                else -> R.id.fragment_diario
            }
            view.findNavController().navigate(result)
        }
    }
}

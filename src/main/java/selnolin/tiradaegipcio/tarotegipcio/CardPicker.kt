/*
 * Shows the 22 card numbers shuffled in a three-column grid backed by CardAdapter, after setting
 * up the shared picking state. onViewCreated clears the companion pickedCards, so each visit
 * starts with no picks. It then sets MainActivity.currentSpread from the spread argument, falling
 * back to MenuFragment.selectedCategory. CardAdapter reads both of these while it binds cells and
 * handles picks. The title and back-button texts come from arguments when given, else from string
 * resources.
 */
package selnolin.tiradaegipcio.tarotegipcio

import adapters.CardAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The 22 cards face down and shuffled, three to a row; the third card picked opens the result of
 * the spread passed in, or else of the menu's category.
 */
class CardPicker : Fragment() {

    companion object {
        /**
         * Shared with CardAdapter, which adds to it and navigates at three entries; because it
         * lives in the companion, it outlives this fragment's views.
         */
        val pickedCards = ArrayList<Int>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.card_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pickedCards.clear()
        MainActivity.currentSpread = arguments?.getString("spread") ?: MenuFragment.selectedCategory
        view.findViewById<TextView>(R.id.titleText).text = arguments?.getString("title") ?: getString(R.string.pick_a_card)
        val backButton = view.findViewById<Button>(R.id.backButton)
        backButton.text = arguments?.getString("back") ?: getString(R.string.go_back)
        backButton.setOnClickListener { findNavController().popBackStack() }
        val grid = view.findViewById<RecyclerView>(R.id.recyclerView)
        grid.layoutManager = GridLayoutManager(context, 3)
        grid.adapter = CardAdapter(requireContext(), activity as MainActivity, ArrayList((1..22).shuffled()), view)
    }
}

/*
 * Shows the 22 cards, numbered 1 to 22, in a three-column grid handled by CardAdapter, which also
 * receives the activity and the fragment's root view. Each time the view is created,
 * MainActivity.currentSpread is reset to an empty string.
 */
package selnolin.tiradaegipcio.tarotegipcio

import adapters.CardAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import databinding.CartasBinding

import java.util.ArrayList

class cartas : Fragment() {
    private var _binding: CartasBinding? = null
    private val binding get() = _binding!!
    private var cardAdapter: CardAdapter? = null

    /**
     * Companion fields are shared by all instances and outlive each fragment view, so their values
     * persist across visits to this screen.
     */
    companion object {
        var selectionMade: Boolean = false
        var lastPosition = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CartasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setLayoutManager(GridLayoutManager(context, 3))
        MainActivity.currentSpread = ""
        val arrayList = ArrayList<Int>()
        // Card numbers 1 through 22 inclusive; with three columns the grid has seven full rows and
        // one card in the last row.
        for (i in 1..22) {
            arrayList.add(i)
        }
        var adapter: CardAdapter? = null
        val context = context
        // With no context the adapter stays null and the RecyclerView gets no adapter.
        if (context != null) {
            adapter = CardAdapter(
                context, activity as MainActivity, arrayList, requireView()
            )
        }
        cardAdapter = adapter
        binding.recyclerView.setAdapter(cardAdapter)
    }
}

/*
 * Shows a three-card daily reading. The three numbers in CardPicker.pickedCards choose each card's
 * drawable and title, and how many of them fall into a fixed set chooses one of six result texts
 * from MainActivity.textFor. onCreateView must run first so the binding exists. onViewCreated then
 * fixes a variant (0 or 1), wires the pick and close buttons, draws the cards and writes the
 * result. The same variant goes to the card picker and chooses between each pair of texts.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import databinding.DiarioTarotBinding

class DiarioTarotResult : Fragment() {

    private var _binding: DiarioTarotBinding? = null
    /**
     * Valid only from onCreateView onwards. Before that, _binding is null and this throws.
     */
    private val binding get() = _binding!!


    /**
     * Each card's resource name is "card" plus its number, so card 5 loads drawable card5 and
     * title key card5title; pickedCards needs at least three entries.
     */
    fun showCardImages() {

        var drawablePrimeraCartaId =
            resources.getIdentifier("card"+CardPicker.pickedCards[0],
                "drawable", activity?.packageName)

        binding.firstCardImage.setImageResource(drawablePrimeraCartaId)
        binding.firstCardTitle.text = (activity as MainActivity).textFor( "card"+CardPicker.pickedCards[0] + "title")

        var drawableSegundaCartaId =
            resources.getIdentifier("card"+CardPicker.pickedCards[1],
                "drawable", activity?.packageName)
        binding.secondCardImage.setImageResource(drawableSegundaCartaId)
        binding.secondCardTitle.text = (activity as MainActivity).textFor("card"+CardPicker.pickedCards[1] + "title")

        var drawableTerceraCartaId =
            resources.getIdentifier("card"+CardPicker.pickedCards[2],
                "drawable", activity?.packageName)

        binding.thirdCardImage.setImageResource(drawableTerceraCartaId)
        binding.thirdCardTitle.text = (activity as MainActivity).textFor("card"+CardPicker.pickedCards[2] + "title")

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = DiarioTarotBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The variant is 0 or 1 at random; it selects the odd-numbered or even-numbered text of
        // each pair below.
        var selection = (0..1).random()
        // Tirada de Test de un modo específico//////////////////
        if (MainActivity.testReadingEnabled) {
            // Clearing the flag makes the forced selection apply to one display only;
            // testReadingSelection must be non-null whenever the flag is set, or the !! throws.
            MainActivity.testReadingEnabled = false
            selection = MainActivity.testReadingSelection!!
        }
        // Tirada de Test de un modo específico/////////////////

        val animation =
            AnimationUtils.loadAnimation(context, R.anim.card_click_animation)

        // Opens the picker with the current cards, the "tarotDiario" tag, the same variant and the
        // two label strings.
        binding.pickCardButton.setOnClickListener {
            val backButton = getString(R.string.go_back)
            val pickACard = getString(R.string.pick_a_card)
            binding.pickCardButton.startAnimation(animation)
            (activity as MainActivity).launchCardPickerFragment(CardPicker.pickedCards,
                "tarotDiario", selection, backButton, pickACard)
        }

        showCardImages()

        // Navigation action id that leaves this screen
        binding.closeButton.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_diario_home))
        // Raises the close button above sibling views it overlaps so it stays visible and
        // tappable.
        binding.closeButton.bringToFront()

        var pocosArcanosMenores = 0
        var muchosArcanosMenores = 0

        // Sorts each of the three cards by whether its number is in 1, 3, 7, 11, 14, 17, 19, 20,
        // 21; cards 1, 5, 7 give muchosArcanosMenores 2 and pocosArcanosMenores 1.
        for (i in 0..2) {

            if ((CardPicker.pickedCards[i] == 1) || (CardPicker.pickedCards[i] == 19) || (CardPicker.pickedCards[i] == 17)||
                (CardPicker.pickedCards[i] == 20) || (CardPicker.pickedCards[i] == 14) || (CardPicker.pickedCards[i] == 21) ||
                (CardPicker.pickedCards[i] == 3) || (CardPicker.pickedCards[i] == 7)|| (CardPicker.pickedCards[i] == 11)) {
                muchosArcanosMenores++
            } else {
                pocosArcanosMenores++
            }
        }

            // More cards in the set picks diario1 or diario2, and fewer picks diario3 or diario4,
            // by variant; cards 1, 5, 7 with variant 1 show diario2.
            if (muchosArcanosMenores > pocosArcanosMenores) {
                if (selection == 0) {

                    binding.resultText.text = (activity as MainActivity).textFor( "diario1")
                } else {
                    binding.resultText.text = (activity as MainActivity).textFor( "diario2")
                }
            } else if (muchosArcanosMenores < pocosArcanosMenores) {
                if (selection == 0) {

                    binding.resultText.text = (activity as MainActivity).textFor( "diario3")
                } else {
                    binding.resultText.text = (activity as MainActivity).textFor( "diario4")
                }
            } else {
                if (selection == 0) {

                    binding.resultText.text = (activity as MainActivity).textFor( "diario5")
                } else {
                    binding.resultText.text = (activity as MainActivity).textFor( "diario6")
                }
            }
        }

    }

/*
 * Shows the result of a three-card spread in the sino mode: three card images and titles plus one
 * verdict line, chosen by how many picked cards fall in a fixed set. onViewCreated clears
 * MainActivity.pendingResult, wires the share and home buttons, calls bindCards, then sets
 * MenuFragment.selectedCategory to "sino". The animation view runs only between onStart and
 * onStop, which fall inside the window where binding is valid.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import databinding.SinoTarotResultBinding

class SinoTarotResult : Fragment() {
	private var _binding: SinoTarotResultBinding? = null

	private val binding get() = _binding!!

	/**
	 * Reads the first three entries of CardPicker.pickedCards; the drawable name and the title key
	 * both use "card" plus the number, with no deck prefix.
	 */
	fun bindCards() {
		val cardsId = CardPicker.pickedCards
		val cardName = "card" + cardsId[0]
		val cardName2 = "card" + cardsId[1]
		val cardName3 = "card" + cardsId[2]
		val id = resources.getIdentifier(cardName, "drawable", activity?.packageName)
		val id2 = resources.getIdentifier(cardName2, "drawable", activity?.packageName)
		val id3 = resources.getIdentifier(cardName3, "drawable", activity?.packageName)
		binding.cardImage1.setImageResource(id)
		binding.cardTitle1.setText((activity as MainActivity).textFor(cardName + "title"))
		binding.cardImage2.setImageResource(id2)
		binding.cardTitle2.setText((activity as MainActivity).textFor(cardName2 + "title"))
		binding.cardImage3.setImageResource(id3)
		binding.cardTitle3.setText((activity as MainActivity).textFor(cardName3 + "title"))

		// count how many of the picked cards belong to this set
		val filanesList = listOf<Int?>(1, 3, 7, 11, 14, 17, 19, 20, 21)
		var filanesIncidence = 0
		// Each picked entry is checked on its own, so duplicates count each time. With picks 3, 5,
		// 7, two match and the youarefilan text shows; with 3, 5, 8, only one matches and
		// youarescorpio shows.
		for (i in cardsId) { if (filanesList.contains(i)) { filanesIncidence++ } }
		if (filanesIncidence >= 2) {
			binding.resultText.setText(getString(R.string.youarefilan))
		} else {
			binding.resultText.setText(getString(R.string.youarescorpio))
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		_binding = SinoTarotResultBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onStart() {
		super.onStart()
		binding.animationView.start()
	}

	override fun onStop() {
		// Stops the animation before super.onStop, while binding is still valid.
		binding.animationView.stop()
		super.onStop()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (MainActivity.pendingResult) {
			MainActivity.pendingResult = false
		}
		val scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scaleup)
		binding.shareButton.setOnClickListener {
			binding.shareButton.startAnimation(scaleAnimation)
			val title = getString(R.string.sharetitle)
			val text = getString(R.string.sharetext)
			(activity as MainActivity).shareCard(
				CardPicker.pickedCards[0], "sinotarot",
				title, text, (activity as MainActivity).textFor("shareres")
			)
		}
		bindCards()
		// Set after bindCards. Result applies its gitano prefixes only when selectedCategory is "gitano",
		// so this value turns them off there.
		MenuFragment.selectedCategory = "sino"
		binding.homeButton.setOnClickListener(
			Navigation.createNavigateOnClickListener(
				R.id.homeFrag,
				null
			)
		)
		binding.homeButton.bringToFront()
		}
}

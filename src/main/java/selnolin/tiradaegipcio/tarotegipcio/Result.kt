/*
 * Shows a three-card spread result and asks the user for a star rating. onViewCreated picks the
 * deck prefixes from MenuFragment.selectedCategory, wires the share and home buttons, then calls
 * bindCards. bindCards reads CardPicker.pickedCards and fills three image, title and text slots
 * through MainActivity.textFor. The rating block appears only while the "rated" float preference
 * is not 1f; each star tap runs showRating, which repaints the stars and installs the submit
 * handler that writes that preference. All view access goes through binding, which is valid only
 * between onCreateView and onDestroyView.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import databinding.ResultBinding

class Result : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if read outside
     * that window, so handlers must only run while the view exists.
     */
    private var _binding: ResultBinding? = null
    private val binding get() = _binding!!
    /**
     * Star count from the most recent showRating call, from 1 to 5; the submit handler reads it
     * when clicked, not when installed.
     */
    private var rating = 0
    /**
     * The five star buttons in order, filled only when the rating prompt is shown; showRating
     * indexes it from 0 to r - 1.
     */
    private var buttons: ArrayList<ImageButton>? = null
    /**
     * Both prefixes stay empty unless MenuFragment.selectedCategory is "gitano". They are set in
     * onViewCreated before bindCards builds text keys from cardPrefix and the share action reads
     * deckPrefix.
     */
    private var cardPrefix = ""
    private var deckPrefix = ""

    /**
     * Needs at least three entries in CardPicker.pickedCards. Each slot takes its drawable from
     * the resource named "card" plus the number and its title from key "card<n>title" in every
     * deck. Its text comes from cardPrefix plus the number, so card 7 reads key "7" by default and
     * "card7" for the gitano deck.
     */
    fun bindCards(){
        val cards = CardPicker.pickedCards
        // getIdentifier returns 0 when no drawable of that name exists in the package.
        val id = resources.getIdentifier("card" + cards[0], "drawable", activity?.packageName)
        binding.cardImage1.setImageResource(id)
        val context = requireContext()
        val textSize = dpToPx(16f, context)
        binding.cardText1.setTypeface(Typeface.SERIF)
        binding.cardText2.setTypeface(Typeface.SERIF)
        binding.cardText3.setTypeface(Typeface.SERIF)
        binding.cardText1.setTextColor(Color.parseColor("#FFFFFF"))
        binding.cardText1.setTextSize(textSize)
        binding.cardText2.setTextColor(Color.parseColor("#FFFFFF"))
        binding.cardText2.setTextSize(textSize)
        binding.cardText3.setTextColor(Color.parseColor("#FFFFFF"))
        binding.cardText3.setTextSize(textSize)
        val title1 = (activity as MainActivity).textFor("card" + cards[0] + "title")
        binding.cardTitle1.setText(title1)
        val content1 = (activity as MainActivity).textFor(cardPrefix + cards[0])
        binding.cardText1.setText(content1)
        val id2 = resources.getIdentifier(
            "card" + cards[1], "drawable",
            activity?.packageName
        )
        binding.cardImage2.setImageResource(id2)
        val title2 = (activity as MainActivity).textFor("card" + cards[1] + "title")
        binding.cardTitle2.setText(title2)
        val content2 = (activity as MainActivity).textFor(cardPrefix + cards[1])
        binding.cardText2.setText(content2)
        val id3 = resources.getIdentifier(
            "card" + cards[2], "drawable",
            activity?.packageName
        )
        binding.cardImage3.setImageResource(id3)
        val title3 = (activity as MainActivity).textFor("card" + cards[2] + "title")
        binding.cardTitle3.setText(title3)
        val content3 = (activity as MainActivity).textFor(cardPrefix + cards[2])
        binding.cardText3.setText(content3)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before bindCards and before any share tap, since both read the prefixes set
        // here.
        if (MenuFragment.selectedCategory == "gitano") {
            val actionBar = (activity as? AppCompatActivity)?.supportActionBar
            actionBar?.setTitle(getString(R.string.gitanotarot))
            cardPrefix = "card"
            deckPrefix = "gitanotarot"
        }
        if (MainActivity.pendingResult) { MainActivity.pendingResult = false }
        val scaleAnimation =
            AnimationUtils.loadAnimation(context, R.anim.scaleup)
        binding.shareButton.setOnClickListener {
            binding.shareButton.startAnimation(scaleAnimation)
            val title = getString(R.string.sharetitle)
            val text = getString(R.string.sharetext)
            (activity as MainActivity).shareSpread(
                CardPicker.pickedCards, deckPrefix,
                title, text, (activity as MainActivity).textFor("shareres")
            )
        }
        bindCards()
        binding.homeButton.setOnClickListener(
            Navigation.createNavigateOnClickListener(
                R.id.homeFrag,
                null
            )
        )
        binding.homeButton.bringToFront()
        // A stored value of exactly 1f means a rating was already submitted, so the whole prompt
        // is hidden; any other value returned shows it.
        if ((activity as MainActivity).getFloatPref("rated") == 1f) {
            binding.ratingLayout.setVisibility(View.GONE)
        } else {
            binding.star1.setOnClickListener { showRating(1) }
            binding.star2.setOnClickListener { showRating(2) }
            binding.star3.setOnClickListener { showRating(3) }
            binding.star4.setOnClickListener { showRating(4) }
            binding.star5.setOnClickListener { showRating(5) }
            buttons = arrayListOf(
                binding.star1,
                binding.star2, binding.star3, binding.star4, binding.star5
            )
            // The message and submit button stay hidden until the first star tap makes showRating
            // reveal them.
            binding.ratingLayout.setVisibility(View.VISIBLE)
            binding.rateMessage.setVisibility(View.GONE)
            binding.rateButton.setVisibility(View.GONE)
        }
        }
    /**
     * Multiplies by the display density, so 16 dp at density 2.0 gives 32f.
     */
    fun dpToPx(dp: Float, context: Context): Float {
        return dp * context.resources.displayMetrics.density
    }

    /**
     * Called only from star listeners that are set when the prompt is visible, and buttons is
     * filled in that same branch, so it is non-null here.
     */
    private fun showRating(r: Int) {
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.scaleup2)
        // Posted so the scroll runs after this method returns, once the message and button below
        // have been made visible; it scrolls down by the rating layout's bottom offset.
        binding.scrollView.post(Runnable { binding.scrollView.smoothScrollBy(0, binding.ratingLayout.getBottom()) })
        binding.rateButton.startAnimation(anim)
        // All stars reset to grey first, so choosing a lower rating after a higher one clears the
        // extra gold stars.
        binding.star1.setBackgroundResource(R.drawable.greystar)
        binding.star2.setBackgroundResource(R.drawable.greystar)
        binding.star3.setBackgroundResource(R.drawable.greystar)
        binding.star4.setBackgroundResource(R.drawable.greystar)
        binding.star5.setBackgroundResource(R.drawable.greystar)
        // Paints the first r stars gold; for r = 3, indices 2, 1 and 0 turn gold while 3 and 4
        // stay grey.
        for (i in r - 1 downTo 0) {
            buttons!![i].setBackgroundResource(R.drawable.goldstar)
        }
        binding.rateMessage.setVisibility(View.VISIBLE)
        binding.rateButton.setVisibility(View.VISIBLE)
        rating = r
        binding.rateButton.alpha = 1f
        // Each star tap replaces this listener, and the handler reads the rating field at click
        // time, so the last tapped star decides which path runs.
        binding.rateButton.setOnClickListener {
            // Four or five stars open the store page when a store app is there. Lower ratings only
            // show thanks. Both paths store rated = 1f, so the prompt does not return.
            if (rating >= 4) {
                binding.starsLayout.setVisibility(View.GONE)
                binding.rateButton.setVisibility(View.GONE)
                binding.rateMessage.setVisibility(View.GONE)
                binding.ratingText.setText(getString(R.string.thanksfeedback))
                val main = activity as MainActivity
                // Called before the store intent is launched, so it is set even when no store app
                // then handles the intent.
                main.setLeavingForStore(true)
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=" + requireContext().packageName
                    )
                )
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No store app: only the thanks shows.
                }
                (activity as MainActivity).putFloatPref(1f, "rated")
            } else {
                binding.starsLayout.setVisibility(View.GONE)
                binding.rateButton.setVisibility(View.GONE)
                binding.rateMessage.setVisibility(View.GONE)
                binding.ratingText.setText(getString(R.string.thanksfeedback))
                (activity as MainActivity).putFloatPref(1f, "rated")
            }
        }
    }
}

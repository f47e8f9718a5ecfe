/*
 * The tests reach the yes/no, daily and gypsy results either through the real picker, tapping
 * three grid items, or through showResult, which fills CardPicker.pickedCards and navigates
 * straight to the result. Expected texts are computed from the picked cards with the same rules as
 * the app: the count of cards in the yes set decides the verdict and which daily text appears. The
 * rating tests set MenuFragment.selectedCategory by hand, as the menu would, before opening a
 * gypsy result, and read the stored "rated" preference.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The three readings: pick three cards from the menu's buttons, then each result screen. */
class ReadingTest : AppTest() {
    /**
     * Card numbers counted by the yes/no verdict and the daily text; with three cards drawn, the
     * count runs 0 to 3.
     */
    private val yes = listOf(1, 3, 7, 11, 14, 17, 19, 20, 21)

    private fun text(id: Int) = find<TextView>(id).text.toString()

    /**
     * Resource text keyed as "card" followed by the card number and "title".
     */
    private fun title(card: Int) = activity.textFor("card${card}title")

    /** From the menu button through three taps in the picker. */
    private fun pickThree(menuButton: Int) {
        click(menuButton)
        assertEquals(R.id.fragment_tarot, navController.currentDestination!!.id)
        for (position in 0..2) tapItem(R.id.recyclerView, position)
        // A set of size 3 shows the three taps picked three different cards.
        assertEquals(3, CardPicker.pickedCards.toSet().size)
    }

    /** Opens a result screen for the given cards, as the picker does after its third pick. */
    private fun showResult(destination: Int, vararg cards: Int) {
        // Cleared first, so the list holds exactly these cards and nothing from an earlier pick.
        CardPicker.pickedCards.clear()
        CardPicker.pickedCards.addAll(cards.toList())
        navController.navigate(destination)
        waitUntil { true }
    }

    /** The daily text for these cards and selection, by DiarioTarotResult's rule. */
    private fun dailyText(cards: List<Int>, selection: Int): String {
        val many = cards.count { it in yes }
        // Two or more yes cards beat the rest (2 > 1), giving base 1, else base 3; the selection
        // adds 0 or 1. Example: 1, 19, 5 holds two yes cards, so selection 1 gives diario2; 2, 4,
        // 5 holds none, giving diario4.
        return activity.textFor("diario" + ((if (many > 3 - many) 1 else 3) + selection))
    }

    @Test
    fun yesNoReadingShowsCardsAndVerdict() {
        launch()
        click(R.id.sinoButton)
        assertEquals(activity.getString(R.string.pick_a_card), text(R.id.titleText))
        click(R.id.backButton)
        assertEquals(R.id.homeFrag, navController.currentDestination!!.id)
        pickThree(R.id.sinoButton)
        assertEquals(R.id.fragment_sino, navController.currentDestination!!.id)
        val cards = CardPicker.pickedCards.toList()
        assertEquals(title(cards[0]), text(R.id.cardTitle1))
        assertEquals(title(cards[2]), text(R.id.cardTitle3))
        // Two or more of the three cards in the yes set give the first verdict.
        val verdict = if (cards.count { it in yes } >= 2) R.string.youarefilan else R.string.youarescorpio
        assertEquals(activity.getString(verdict), text(R.id.resultText))
        click(R.id.homeButton)
        assertEquals(R.id.homeFrag, navController.currentDestination!!.id)
    }

    @Test
    fun verdictNeedsTwoOfTheNineNumbers() {
        launch()
        // 3 and 20 are both in the yes set, so two count; with 3, 5, 6 only one does.
        showResult(R.id.fragment_sino, 3, 5, 20)
        assertEquals(activity.getString(R.string.youarefilan), text(R.id.resultText))
        showResult(R.id.fragment_sino, 3, 5, 6)
        assertEquals(activity.getString(R.string.youarescorpio), text(R.id.resultText))
    }

    @Test
    fun dailyReadingKeepsItsSelectionWhenCardsArePickedAgain() {
        launch()
        pickThree(R.id.cardButton)
        assertEquals(R.id.fragment_diario, navController.currentDestination!!.id)
        var cards = CardPicker.pickedCards.toList()
        assertEquals(title(cards[1]), text(R.id.secondCardTitle))
        // The selection is not known beforehand, so it is inferred from whether the shown text
        // matches selection 0; the next line then confirms the other case.
        val selection = if (text(R.id.resultText) == dailyText(cards, 0)) 0 else 1
        assertEquals(dailyText(cards, selection), text(R.id.resultText))

        click(R.id.pickCardButton)
        assertEquals(R.id.fragment_tarot, navController.currentDestination!!.id)
        // When reached from the daily result, the picker's back button reads go_back.
        assertEquals(activity.getString(R.string.go_back), text(R.id.backButton))
        for (position in 0..2) tapItem(R.id.recyclerView, position)
        assertEquals(R.id.fragment_diario, navController.currentDestination!!.id)
        cards = CardPicker.pickedCards.toList()
        // Same selection as before, now applied to the new cards.
        assertEquals(dailyText(cards, selection), text(R.id.resultText))
        click(R.id.closeButton)
        assertEquals(R.id.homeFrag, navController.currentDestination!!.id)
    }

    @Test
    fun dailyTextFollowsTheCountOfTheNineNumbers() {
        launch()
        for ((cards, expected) in listOf(listOf(1, 19, 5) to "diario2", listOf(2, 4, 5) to "diario4")) {
            // Both test hooks are set again each round, because the result screen switches the
            // hook off once used, as the assert below checks.
            MainActivity.testReadingSelection = 1
            MainActivity.testReadingEnabled = true
            showResult(R.id.fragment_diario, *cards.toIntArray())
            assertEquals(activity.textFor(expected), text(R.id.resultText))
            assertFalse(MainActivity.testReadingEnabled)
        }
    }

    @Test
    fun gypsyReadingShowsTitlesTextsAndItsName() {
        launch()
        pickThree(R.id.gitanoButton)
        assertEquals(R.id.fragment_result, navController.currentDestination!!.id)
        val cards = CardPicker.pickedCards.toList()
        assertEquals("Gypsy Tarot", activity.supportActionBar!!.title)
        assertEquals(title(cards[0]), text(R.id.cardTitle1))
        assertEquals(activity.textFor("card" + cards[0]), text(R.id.cardText1))
        assertEquals(activity.textFor("card" + cards[2]), text(R.id.cardText3))

        click(R.id.shareButton)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(activity.getString(R.string.sharetitle), chooser.getStringExtra(Intent.EXTRA_TITLE))
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        for (part in listOf(activity.getString(R.string.sharetext), "Gypsy Tarot", title(cards[0]), title(cards[2]), activity.textFor("shareres"))) {
            // The part is the failure message, so a failure names the missing text.
            assertTrue(part, shared.contains(part))
        }
        click(R.id.homeButton)
        assertEquals(R.id.homeFrag, navController.currentDestination!!.id)
    }

    @Test
    fun highRatingOpensTheStoreAndThePromptStaysHidden() {
        launch()
        MenuFragment.selectedCategory = "gitano"
        // The rate button stays GONE until a star is chosen.
        showResult(R.id.fragment_result, 1, 2, 3)
        assertEquals(View.GONE, find<View>(R.id.rateButton).visibility)
        click(R.id.star5)
        click(R.id.rateButton)
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        // The rating is stored as 1f whatever the star count, as the later tests show.
        assertEquals(1f, activity.getFloatPref("rated"))
        showResult(R.id.fragment_result, 4, 5, 6)
        // Once rated, a later result hides the whole rating layout.
        assertEquals(View.GONE, find<View>(R.id.ratingLayout).visibility)
    }

    @Test
    fun highRatingWithNoStoreAppStillStoresIt() {
        launch()
        // Robolectric then throws ActivityNotFoundException for intents no activity resolves, so
        // the store intent cannot open.
        shadowOf(activity.application).checkActivities(true)
        MenuFragment.selectedCategory = "gitano"
        showResult(R.id.fragment_result, 1, 2, 3)
        click(R.id.star4)
        click(R.id.rateButton)
        assertEquals(activity.getString(R.string.thanksfeedback), text(R.id.ratingText))
        assertEquals(1f, activity.getFloatPref("rated"))
    }

    @Test
    fun lowRatingOnlyThanks() {
        launch()
        MenuFragment.selectedCategory = "gitano"
        showResult(R.id.fragment_result, 1, 2, 3)
        click(R.id.star3)
        click(R.id.rateButton)
        // Three stars starts no activity, unlike four or five.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.thanksfeedback), text(R.id.ratingText))
        assertEquals(1f, activity.getFloatPref("rated"))
    }
}

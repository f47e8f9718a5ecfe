/*
 * Each test starts from the menu, opens one screen and checks what it shows, reading alert dialogs
 * through ShadowDialog and started intents through the activity's shadow.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The articles, the cards gallery and the settings, each from the menu's buttons. */
class ScreensTest : AppTest() {
    private fun dialogText(): Pair<String, String> {
        // The latest dialog shown; its title sits in the appcompat alertTitle view, its text in
        // the standard message view.
        val dialog = ShadowDialog.getLatestDialog()
        val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString()
        return title to dialog.findViewById<TextView>(android.R.id.message).text.toString()
    }

    @Test
    fun articlesListOverBlurredBackgroundAndTappedArticleShowsItsText() {
        launch()
        // The articles and cards buttons are inside the promo block, which appears only after
        // posted work runs.
        waitUntil { find<View>(R.id.promoContainer).visibility == View.VISIBLE }
        click(R.id.readingButton)
        assertEquals(activity.getString(R.string.articles), find<TextView>(R.id.titleText).text.toString())
        assertEquals(MainActivity.articleList.size, find<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The background turns into a bitmap once the blur has finished on its worker and posted
        // back.
        waitUntil { find<ImageView>(R.id.backgroundImage).drawable is BitmapDrawable }
        tapItem(R.id.recyclerView, 1)
        // Positions count from 0, so position 1 pairs with article2.
        assertEquals(MainActivity.articleList[1].label to activity.getString(R.string.article2), dialogText())
    }

    @Test
    fun cardsGalleryShowsThe22CardsAndATappedCardsText() {
        launch()
        waitUntil { find<View>(R.id.promoContainer).visibility == View.VISIBLE }
        click(R.id.otherButton)
        val grid = find<RecyclerView>(R.id.recyclerView)
        assertEquals(22, grid.adapter!!.itemCount)
        tapItem(R.id.recyclerView, 4)
        assertEquals("", MainActivity.currentSpread)
        assertTrue(cartas.selectionMade)
        assertEquals(4, cartas.lastPosition)
        // Position 4 likewise gives card5.
        assertEquals(activity.getString(R.string.card5title) to activity.getString(R.string.card5), dialogText())
        assertEquals(activity.getString(R.string.card5title),
            grid.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TextView>(R.id.itemText).text.toString())
    }

    @Test
    fun settingsOpenTheSystemPageOfThisApp() {
        launch()
        click(R.id.settingsButton)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + activity.packageName, opened.dataString)
    }
}

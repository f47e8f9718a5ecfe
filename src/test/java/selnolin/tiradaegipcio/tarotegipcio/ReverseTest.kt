/*
 * The tests open the card back chooser from the menu, tap grid items, and confirm or close, then
 * check the name shown, MainActivity's shared reverse fields and the stored preferences. Rewarded
 * ads come from RewardedAd, which loads after a delay on the main looper and posts its reward at
 * once when shown, so passTime decides whether an ad is ready. Other tests step the looper by hand
 * or hold a worker thread, to check the reward or blur arriving while the menu is away or gone.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** The card back chooser: free backs, locked backs and their reward, with and without an ad ready. */
class ReverseTest : AppTest() {
    private fun text(id: Int) = find<TextView>(id).text.toString()

    private fun openChooser() {
        click(R.id.reverseButton)
        // The chooser becomes visible only after posted work runs, so the test waits instead of
        // reading it at once.
        waitUntil { find<View>(R.id.reverseView).visibility == View.VISIBLE }
    }

    private fun lockShown(position: Int) =
        find<RecyclerView>(R.id.reverseGrid).findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.itemLock).visibility == View.VISIBLE

    /**
     * idleFor advances the main looper's clock, running delayed posts such as the ad load; 2
     * seconds covers its 1000 ms wait.
     */
    private fun passTime(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun freeBackIsAppliedAndStillChosenWhenTheMenuIsCreatedAgain() {
        launch()
        assertEquals(activity.getString(R.string.no_reverse), text(R.id.reverseName))
        openChooser()
        tapItem(R.id.reverseGrid, 1)
        assertEquals(activity.getString(R.string.confirm_selection), text(R.id.reverseConfirmText))
        click(R.id.reverseConfirm)
        assertEquals(View.GONE, find<View>(R.id.reverseView).visibility)
        assertEquals("Nile blue", text(R.id.reverseName))
        // The new activity and menu read the choice back, so it survives recreation.
        controller.recreate()
        waitUntil { true }
        assertEquals("Nile blue", text(R.id.reverseName))
        assertEquals("1", MainActivity.selectedReverse.code)
    }

    @Test
    fun lockedBackIsUnlockedByTheRewardAndThenApplied() {
        launch()
        // Lets the delayed ad load finish before the chooser opens.
        passTime(2)
        assertEquals(true, activity.isRewardedAdReady())
        openChooser()
        tapItem(R.id.reverseGrid, 2)
        assertEquals(true, lockShown(2))
        assertEquals(activity.getString(R.string.call_reader), text(R.id.reverseConfirmText))
        click(R.id.reverseConfirm)
        // Confirming a locked back with an ad ready shows it; its reward stores the back as JSON
        // under reverse2 with code "2".
        assertEquals("2", JSONObject(activity.readPreference("reverse2")!!).getString("code"))
        assertEquals(activity.getString(R.string.confirm_selection), text(R.id.reverseConfirmText))
        // Tapping again shows the lock gone; a second confirm applies the back.
        tapItem(R.id.reverseGrid, 2)
        assertEquals(false, lockShown(2))
        click(R.id.reverseConfirm)
        assertEquals("Green scarab", text(R.id.reverseName))
        assertEquals("2", activity.readPreference("sel_rev"))
    }

    @Test
    fun withNoAdReadyTheLoadingOverlayWaitsForTheAd() {
        launch()
        openChooser()
        tapItem(R.id.reverseGrid, 2)
        // performClick without idling, so nothing posted by the click has run yet.
        find<View>(R.id.reverseConfirm).performClick()
        assertEquals(false, activity.isRewardedAdReady())
        // Only the tasks that are due: the overlay shows before any time passes for the ad.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10000
        while (find<View>(R.id.loadingView).visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            // runOneTask runs only tasks already due and never moves the clock, so the delayed ad
            // load cannot fire before the overlay shows.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
        assertEquals(View.VISIBLE, find<View>(R.id.loadingView).visibility)
        assertNull(activity.readPreference("reverse2"))
        // Moving the clock lets the ad load, show and reward, which hides the overlay and stores
        // the back.
        passTime(2)
        assertEquals(View.INVISIBLE, find<View>(R.id.loadingView).visibility)
        assertEquals("Green scarab", JSONObject(activity.readPreference("reverse2")!!).getString("name"))
    }

    @Test
    fun rewardWhileTheMenuIsAwayIsAppliedWhenItReturns() {
        launch()
        passTime(2)
        openChooser()
        tapItem(R.id.reverseGrid, 2)
        // The reward is posted but not yet run when the menu is left below.
        find<View>(R.id.reverseConfirm).performClick()
        navController.navigate(R.id.fragment_other)
        // Commits the navigation now, so the menu is gone before the looper runs the reward.
        fragment.parentFragmentManager.executePendingTransactions()
        waitUntil { true }
        // The reward arrived with no menu, so it was kept as a pending action.
        assertEquals(true, MainActivity.pendingMenuAction)
        navController.popBackStack()
        waitUntil { true }
        assertEquals("Green scarab", text(R.id.reverseName))
        assertEquals("2", activity.readPreference("sel_rev"))
    }

    @Test
    fun leavingTheMenuWhileTheBlurIsBuiltCrashesNothing() {
        launch()
        val release = CountDownLatch(1)
        // Drawn last in the window, it holds the blur's drawing until the menu has been left.
        class Hold : View(activity) {
            override fun onDraw(canvas: Canvas) {
                if (Thread.currentThread() != Looper.getMainLooper().thread) release.await()
            }
        }
        (activity.window.decorView as ViewGroup).addView(Hold(), ViewGroup.LayoutParams(1, 1))
        waitUntil { true }
        // Kept before leaving, because the fragment getter returns whichever fragment is current.
        val menu = fragment
        find<View>(R.id.reverseButton).performClick()
        // thrownAfter finds the worker held in Hold.onDraw, leaves the menu and waits until its
        // view is gone, then releases the worker; null means it threw nothing uncaught.
        assertNull(thrownAfter("Hold.onDraw", release) {
            navController.navigate(R.id.fragment_other)
            waitUntil { menu.view == null }
        })
        // Runs anything the released worker posted back to the main looper.
        waitUntil { true }
    }

    @Test
    fun closingTheChooserKeepsTheEarlierChoice() {
        launch()
        openChooser()
        tapItem(R.id.reverseGrid, 1)
        click(R.id.reverseClose)
        assertEquals(View.GONE, find<View>(R.id.reverseView).visibility)
        // Closing after only a highlight keeps the earlier choice and stores nothing.
        assertEquals(activity.getString(R.string.no_reverse), text(R.id.reverseName))
        assertNull(activity.readPreference("sel_rev"))
        openChooser()
        // Reopening clears the highlight left by the closed session.
        assertEquals("", MainActivity.highlightedReverse.code)
    }
}

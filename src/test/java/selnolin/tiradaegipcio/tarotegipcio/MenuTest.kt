/*
 * Each test builds MainActivity through AppTest, which resets the shared menu state first, then
 * drives the menu on the main looper and checks the apps list, started intents and destinations.
 * Without a server, api.base points at a port that refuses, so the list stays at the 47 built-in
 * entries. Tests that need replies wrap their steps in withServer, or run their own HttpServer,
 * and read its request counter to tell a fresh request from the cached list that reopenMenu makes
 * the new menu view reuse.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import getapps.GetAppsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CountDownLatch

/** The menu: other apps (built-in and from the server), promo block and December decoration. */
class MenuTest : AppTest() {
    /**
     * A getter rather than a stored field, because reopenMenu and recreate build a new menu view,
     * and a held RecyclerView would then be stale.
     */
    private val apps get() = find<RecyclerView>(R.id.appsList)

    private fun titleAt(position: Int): String {
        // Tapping first also measures and lays out the list, so the view holder read below exists.
        tapItem(R.id.appsList, position)
        // Consumes the link intent that the tap started, so later nextStartedActivity checks do
        // not see it.
        shadowOf(activity).nextStartedActivity
        return apps.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.itemText).text.toString()
    }

    /** Leaves the menu and comes back, so that a new menu view loads the apps again. */
    private fun reopenMenu() {
        navController.navigate(R.id.fragment_other)
        navController.popBackStack()
        // waitUntil with true only idles the main looper once, which lets the rebuilt menu run its
        // loading code.
        waitUntil { true }
    }

    @Test
    fun menuShowsBuiltInAppsAndOpensTheirLinks() {
        launch()
        assertEquals(R.id.homeFrag, navController.currentDestination!!.id)
        // 47 is the built-in count, since requests to the refused port fail at once.
        assertEquals(47, apps.adapter!!.itemCount)
        for (id in listOf(R.id.sinoButton, R.id.cardButton, R.id.gitanoButton, R.id.settingsButton)) {
            assertEquals(View.VISIBLE, find<View>(id).visibility)
        }
        tapItem(R.id.appsList, 0)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://bit.ly/newtarotapp", opened.dataString)
        // English, because the @Before step sets the default locale to English.
        assertEquals("Original Tarot", titleAt(0))
    }

    @Test
    fun builtInListFollowsTheDeviceLanguage() {
        // Set before launch, so the built-in titles resolve from the Spanish resources.
        Locale.setDefault(Locale("es"))
        launch()
        assertEquals(47, apps.adapter!!.itemCount)
        assertEquals("Tarot Original", titleAt(0))
    }

    @Test
    fun serverListReplacesBuiltInAndIsReusedWithoutRequest() {
        withServer { server ->
            launch()
            // The default catalog's reply holds three apps, so a count of 3 shows the server list
            // replaced the built-in one.
            waitUntil { apps.adapter!!.itemCount == 3 }
            assertEquals("Gypsy Tarot", titleAt(0))
            reopenMenu()
            assertEquals(3, apps.adapter!!.itemCount)
            // One request after reopening proves the new menu view used the cached list; @Before
            // clears that cache between tests.
            assertEquals(1, server.requests.get())
        }
    }

    @Test
    fun replyThatIsNotAListKeepsBuiltInAndIsNotAskedAgain() {
        val catalog = Files.createTempDirectory("catalog").toFile()
        // GetAppsServer falls back to en.json when the requested language has no file, so whatever
        // lang the app sends, it gets this object reply.
        File(catalog, "en.json").writeText("{\"error\":\"busy\"}")
        withServer(GetAppsServer(catalog = catalog)) { server ->
            launch()
            waitUntil { server.requests.get() == 1 }
            // Gives the worker time to parse the reply and post back before the looper is idled.
            Thread.sleep(200)
            waitUntil { true }
            assertEquals(47, apps.adapter!!.itemCount)
            reopenMenu()
            Thread.sleep(200)
            assertEquals(47, apps.adapter!!.itemCount)
            assertEquals(1, server.requests.get())
        }
    }

    @Test
    fun replyAfterTheMenuLeftItsActivityIsDropped() {
        val release = CountDownLatch(1)
        // A raw server whose handler blocks on the latch, so the request stays in flight until
        // thrownAfter opens it.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            release.await()
            // The declared length 2 matches the two bytes of "[]".
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("[]".toByteArray()) }
        }
        server.start()
        System.setProperty("api.base", "http://localhost:${server.address.port}")
        launch()
        try {
            // thrownAfter finds the worker inside fetchAppsFromServer, recreates the activity
            // while it waits, then releases it; a null result means the late reply threw nothing
            // uncaught.
            assertNull(thrownAfter("MenuFragment.fetchAppsFromServer", release) { controller.recreate() })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun promoBlockShowsAndItsButtonsOpenReadingAndOther() {
        launch()
        waitUntil { find<View>(R.id.promoContainer).visibility == View.VISIBLE }
        click(R.id.readingButton)
        assertEquals(R.id.fragment_reading, navController.currentDestination!!.id)
        navController.popBackStack()
        // After popping back, the menu view is new, so the promo block must appear again before
        // its button exists.
        waitUntil { find<View>(R.id.promoContainer).visibility == View.VISIBLE }
        click(R.id.otherButton)
        assertEquals(R.id.fragment_other, navController.currentDestination!!.id)
    }

    @Test
    fun decorationShowsFromTheEighthOfDecember() {
        launch()
        val today = Calendar.getInstance()
        // The expectation comes from the same clock the app reads, so the test holds on any day; a
        // day above 7 in December expects VISIBLE.
        val december = today.get(Calendar.MONTH) == Calendar.DECEMBER && today.get(Calendar.DAY_OF_MONTH) > 7
        assertEquals(if (december) View.VISIBLE else View.GONE, find<View>(R.id.seasonalImage).visibility)
        assertEquals(if (december) View.VISIBLE else View.GONE, find<View>(R.id.seasonalBackground).visibility)
    }
}

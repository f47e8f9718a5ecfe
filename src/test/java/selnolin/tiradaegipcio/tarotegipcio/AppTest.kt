package selnolin.tiradaegipcio.tarotegipcio

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import getapps.GetAppsServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Locale
import java.util.concurrent.CountDownLatch

/** Launches MainActivity under Robolectric with the app's shared state as at a fresh start. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()

    @Before
    fun freshStart() {
        Locale.setDefault(Locale.ENGLISH)
        // No server unless a test starts the stand-in: requests fail at once.
        System.setProperty("api.base", "http://localhost:9")
        MenuFragment::class.java.getDeclaredField("cachedApps").apply { isAccessible = true }.set(null, "")
        MenuFragment.selectedCategory = ""
        MainActivity.pendingMenuAction = false
        MainActivity.pendingReverse = null
        MainActivity.testReadingEnabled = false
        CardPicker.pickedCards.clear()
    }

    @After
    fun close() {
        System.clearProperty("api.base")
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /** Runs test with the getApps stand-in serving and api.base pointing at it. */
    fun withServer(server: GetAppsServer = GetAppsServer(), test: (GetAppsServer) -> Unit) {
        try {
            System.setProperty("api.base", server.baseUrl)
            test(server)
        } finally {
            server.stop()
        }
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return activity
    }

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController

    val fragment: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    fun <T : View> find(id: Int): T = activity.findViewById(id)

    /** Runs the main looper, letting worker threads (image loads, requests, blurs) post back, until done. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Finds the worker thread that is held in frame (Class.method) until release opens, runs leave,
     * opens release and returns what that thread then threw, which on a device would crash the app.
     */
    fun thrownAfter(frame: String, release: CountDownLatch, leave: () -> Unit): Throwable? {
        var worker: Thread? = null
        waitUntil {
            worker = Thread.getAllStackTraces().entries.firstOrNull { (_, stack) -> stack.any { (it.className + "." + it.methodName).endsWith(frame) } }?.key
            worker != null
        }
        var thrown: Throwable? = null
        worker!!.setUncaughtExceptionHandler { _, e -> thrown = e }
        leave()
        release.countDown()
        worker!!.join(10000)
        return thrown
    }

    fun click(id: Int) {
        find<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the item at position of the list or grid id. */
    fun tapItem(listId: Int, position: Int) {
        val list = find<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

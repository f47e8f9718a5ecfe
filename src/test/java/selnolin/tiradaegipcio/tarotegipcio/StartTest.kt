/*
 * One test launches the app against a local GetAppsServer, waits for the three served apps, then
 * draws the whole window with native graphics into target/menu.png.
 */
package selnolin.tiradaegipcio.tarotegipcio

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: MainActivity opens the menu, with the getApps stand-in serving, and a picture of it goes to target/menu.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun startShowsMenuWithItsApps() {
        withServer {
            launch()
            assertEquals(R.id.homeFrag, navController.currentDestination!!.id)
            waitUntil { find<RecyclerView>(R.id.appsList).adapter!!.itemCount == 3 }
            // Lets worker image loads finish and post back; the next line idles them in.
            Thread.sleep(500)
            waitUntil { true }
            val root = activity.window.decorView
            val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(picture))
            // The path is relative to the working directory; for PNG the quality argument is
            // ignored.
            File("target/menu.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

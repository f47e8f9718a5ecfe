/*
 * Sets up the navigation host and keeps the app's shared state in its companion, which fragments
 * and adapters read and write directly. onCreate wires two fun-interface hooks. reverseSelector
 * makes the matching back the selected one and then passes the code to onReverseChosen.
 * promoLoader posts onPromoAppsReady to the main thread. The instance methods serve the screens:
 * string lookup by name, the settings preferences, Glide image loading, sharing, relaunching the
 * card picker, and the rewarded ad, whose reward goes to the ReverseCallback set through
 * setRewardCallback.
 */
package selnolin.tiradaegipcio.tarotegipcio

import ads.RewardedAd

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide

/**
 * Hosts the navigation graph (the menu first) and holds what the screens share: the built-in
 * content, the preferences, sharing, the card picker's launch and the rewarded ad.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Set when a load completes and cleared by showRewardedAd; DelayedRunnable and ReadingRunnable
     * read it to decide whether to load or show.
     */
    var rewardedAd: RewardedAd? = null
    /**
     * Stops loadRewardedAd from starting a second load while one is in flight; only the load's
     * callback clears it.
     */
    private var adLoading = false
    private var rewardCallback: ReverseCallback? = null
    private var leavingForStore = false

    class CardInfo(var code: String?, var name: String?, var image: String?, var status: Int)

    class Banner(var imageUrl: String)

    fun interface ReverseSelector {
        fun select(code: String)
    }

    fun interface PromoLoader {
        fun load()
    }

    companion object {
        private const val ASSETS = "file:///android_asset/"
        const val blurRadius = 8f
        const val blurScale = 0.25f
        const val appIdPrefix = "selnolin."

        var allReversesUnlocked = false
        /** "menu" while the menu is started, else "". */
        var currentScreen = ""
        /** The card picker's spread; "" in the cards gallery. */
        var currentSpread = ""
        var pendingResult = false
        var pendingMenuAction = false
        /** A back unlocked by a reward while the menu was not showing. */
        var pendingReverse: String? = null
        var testReadingEnabled = false
        var testReadingSelection: Int? = null
        /**
         * Both must be assigned before any adapter binds, because reading a lateinit property
         * first throws UninitializedPropertyAccessException. reverseSelector assigns
         * selectedReverse only when a back with that code exists.
         */
        lateinit var selectedReverse: CardInfo
        lateinit var highlightedReverse: CardInfo
        var onPromoAppsReady: (() -> Unit)? = null
        var onReverseChosen: ((String) -> Unit)? = null
        var onReverseCardPicked: ((CardInfo) -> Unit)? = null
        var reverseSelector: ReverseSelector? = null
        var promoLoader: PromoLoader? = null

        val articleList = arrayListOf(
            MenuFragment.CardItem("The 22 arcana", "article1", ASSETS + "article1.png"),
            MenuFragment.CardItem("Reading three cards", "article2", ASSETS + "article2.png")
        )
        /** status 1 or 2: free; 0: unlocked by a reward. */
        val reverseCards = arrayListOf(
            CardInfo("", null, null, 1),
            CardInfo("1", "Nile blue", ASSETS + "reverse1.png", 1),
            CardInfo("2", "Green scarab", ASSETS + "reverse2.png", 0)
        )
        val promoApps = arrayListOf(
            MenuFragment.AppInfo(link = ASSETS + "promo1.png", title = "Gypsy Tarot", appId = "selnolin.tiradadetarot.tarotgitano"),
            MenuFragment.AppInfo(link = ASSETS + "promo2.png", title = "Witches Tarot", appId = "selnolin.tiradabrujas.tarotbrujas")
        )
        val banners = arrayListOf(Banner(ASSETS + "banner1.png"), Banner(ASSETS + "banner2.png"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        reverseSelector = ReverseSelector { code ->
            reverseCards.firstOrNull { it.code == code }?.let { selectedReverse = it }
            onReverseChosen?.invoke(code)
        }
        // Posting runs onPromoAppsReady on a later turn of the main loop, not inside onCreate. The
        // callback invoked is whichever one is set at that moment.
        promoLoader = PromoLoader { Handler(Looper.getMainLooper()).post { onPromoAppsReady?.invoke() } }
        promoLoader?.load()
    }

    /** The string resource of that name, "" when there is none. */
    fun textFor(name: String): String {
        // getIdentifier returns 0 when no string has that name. For example, textFor("card3title")
        // returns that string, while an absent name returns "" instead of throwing.
        val id = resources.getIdentifier(name, "string", packageName)
        return if (id == 0) "" else getString(id)
    }

    /**
     * A getter, so each call fetches the "settings" file. apply writes to disk in the background,
     * but the new value can be read at once.
     */
    private val preferences get() = getSharedPreferences("settings", MODE_PRIVATE)

    fun readPreference(key: String): String? = preferences.getString(key, null)

    fun savePreference(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getFloatPref(key: String) = preferences.getFloat(key, 0f)

    fun putFloatPref(value: Float, key: String) = preferences.edit().putFloat(key, value).apply()

    fun loadCardImage(image: String, view: ImageView) {
        Glide.with(this).load(image).into(view)
    }

    /** Offers the reading to other apps: text, the deck's name, the cards' titles and res. */
    fun shareSpread(cards: List<Int>, deck: String, title: String, text: String, res: String) {
        val titles = cards.joinToString("\n") { textFor("card" + it + "title") }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, listOf(text, textFor(deck), titles, res).joinToString("\n"))
        startActivity(Intent.createChooser(send, title))
    }

    fun shareCard(card: Int, deck: String, title: String, text: String, res: String) =
        shareSpread(listOf(card), deck, title, text, res)

    /** Picks the cards again; the next result keeps selection. */
    fun launchCardPickerFragment(cards: ArrayList<Int>, spread: String, selection: Int, back: String, title: String) {
        // Empties the caller's list in place, so every other reference to that same list sees it
        // cleared too.
        cards.clear()
        testReadingSelection = selection
        testReadingEnabled = true
        val host = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        host.navController.navigate(R.id.fragment_tarot, bundleOf("spread" to spread, "back" to back, "title" to title))
    }

    fun setLeavingForStore(leaving: Boolean) {
        leavingForStore = leaving
    }

    /** Applies what was left for the menu: a back unlocked while it was away becomes the chosen one. */
    fun runPendingMenuAction() {
        // Saves pendingReverse under sel_rev, then resets both pending fields, so a second call
        // saves nothing.
        pendingReverse?.let { savePreference("sel_rev", it) }
        pendingReverse = null
        pendingMenuAction = false
    }

    fun loadRewardedAd() {
        if (adLoading) return
        adLoading = true
        RewardedAd.load { ad ->
            adLoading = false
            rewardedAd = ad
        }
    }

    fun isRewardedAdReady() = rewardedAd != null

    fun showRewardedAd() {
        // rewardedAd is cleared before show, so each loaded ad is shown at most once and
        // isRewardedAdReady turns false at once.
        val ad = rewardedAd ?: return
        rewardedAd = null
        ad.show { rewardCallback?.onReward() }
    }

    fun setRewardCallback(callback: ReverseCallback) {
        rewardCallback = callback
    }
}

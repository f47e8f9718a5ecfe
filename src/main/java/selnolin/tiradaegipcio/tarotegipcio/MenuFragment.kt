/*
 * Runs a menu screen with several parts: buttons that navigate to the reading, other, tarot and
 * config destinations, a promo strip and two banners loaded with Glide, a three-column grid of
 * other apps, a seasonal December image, and an overlay for picking a card reverse. Most shared
 * state lives in MainActivity's companion fields (promo lists, reverse cards, the selected and
 * highlighted reverse, callbacks) and in this class's companion (selectedCategory, cachedApps).
 * onViewCreated registers callbacks on MainActivity that call back into this fragment, and
 * onDestroyView clears them, so every path that uses binding!! assumes it runs between those two
 * calls. Blurs run on plain worker threads and post their UI work back to the view, first checking
 * that the binding is still the same object. The app grid is filled at once from a built-in JSON
 * list for the device language. Meanwhile a background POST fetches a replacement, which is cached
 * for the process once it parses.
 */
package selnolin.tiradaegipcio.tarotegipcio

import adapters.AppListAdapter
import cards.CardGridAdapter
import databinding.FragmentMenuBinding
import model.AppEntry
import network.ApiRequest

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.internal.Ref

import org.json.JSONArray

import java.util.Calendar
import java.util.Locale

/**
 * Every `activity as MainActivity` cast here throws ClassCastException under any other host, so
 * the fragment expects MainActivity as its activity. Its views are reached only through binding,
 * which is non-null from onCreateView until onDestroyView.
 */
class MenuFragment : Fragment() {
    /**
     * Handler() with no looper argument binds to the looper of the thread that constructs the
     * fragment. Only DelayedRunnable is posted on it here, and onDestroyView removes everything
     * queued on it; the main-looper Handler built in startReading is a separate object.
     */
    val handler = Handler()
    /**
     * Replaced on every parseApps call: once for the built-in or cached list, and again if a
     * server reply arrives. It is null when the fragment had no context at that moment.
     */
    private var adapter: AppListAdapter? = null
    /**
     * Non-null only from onCreateView until onDestroyView. Main-thread code dereferences it with
     * !!, while the blur threads read it once into a local and compare that local again before
     * touching views.
     */
    private var binding: FragmentMenuBinding? = null

    /**
     * Holder for one promo entry; MainActivity.promoApps is a list of these. loadMenuContent
     * filters on appId and loads link as an image URL. Every field is nullable and starts as an
     * empty string.
     */
    class AppInfo(
        var image: String? = "",
        var link: String? = "",
        var title: String? = "",
        var appId: String? = ""
    )

    /**
     * Plain holder of three nullable strings, each starting as an empty string.
     */
    class CardItem(
        var label: String? = "",
        var code: String? = "",
        var image: String? = ""
    )

    /**
     * State here outlives any single view or fragment instance and is shared by all of them for
     * the life of the process.
     */
    companion object {
        /**
         * selectCategoryAndNavigate sets this to "sino", "card" or "gitano" just before navigating
         * to the tarot destination. It stays "" until the first such click.
         */
        var selectedCategory: String = ""
        /**
         * Three states drive loadApps. "" means no server list has been accepted yet, so a fetch
         * is started. "error" means the last reply failed to parse, so the built-in list is used
         * and no new fetch starts. Any other value is a server JSON array that has already parsed
         * once and is reused as is.
         */
        private var cachedApps: String = ""

        /**
         * Forwards to updateSelectedCard, which relabels the confirm button. The fragment must
         * still have its view, because the target uses binding!!. code must match an entry in
         * MainActivity.reverseCards, or the target throws NullPointerException.
         */
        fun selectCard(fragment: MenuFragment, code: String) {
            fragment.updateSelectedCard(code)
        }

        /**
         * Forwards to updateLoadingView. true hides the overlay at once and shows it again after a
         * worker-thread blur; false only hides it. The view must still exist, for the same reason
         * as in selectCard.
         */
        fun setLoadingState(fragment: MenuFragment, loading: Boolean) {
            fragment.updateLoadingView(loading)
        }
    }

    /** Binds the promo buttons and loads the promo and banner images. */
    private fun loadMenuContent(fragment: MenuFragment) {
        // Any exception ends the method: fewer than two candidates or banners, a null appId, or a
        // fragment that is no longer attached when requireContext runs. Image loads already
        // requested stay, but promoContainer stays hidden because it is made visible only as the
        // last step.
        try {
            // The listeners are set before any image work, so the two buttons still navigate when
            // a later step throws.
            fragment.binding!!.readingButton.setOnClickListener { fragment.onOpenReadingClicked() }
            fragment.binding!!.otherButton.setOnClickListener { fragment.onOpenOtherClicked() }

            // A list owned by MainActivity. Here it is only iterated and, on the fallback, read by
            // index; it is never changed.
            val apps = MainActivity.promoApps
            // Prefers promo apps whose appId starts with appIdPrefix; when none match, every promo
            // app is a candidate, as when only one matches. Example: prefix "x." over [x.a, y.b, x.c]
            // gives [x.a, x.c].
            var candidates: java.util.ArrayList<AppInfo> = java.util.ArrayList()
            for (app in apps) {
                // appId!! throws for a null id, and the catch below then ends the whole method.
                if (app.appId!!.startsWith(MainActivity.appIdPrefix)) {
                    candidates.add(app)
                }
            }
            // Two candidates are needed because the two promo slots read indexes 0 and 1. When
            // promoApps itself has fewer than two entries the fallback is still too short, and
            // candidates[1] throws into the catch.
            if (candidates.size < 2) {
                // Points candidates at MainActivity's list itself rather than at a copy.
                candidates = MainActivity.promoApps
            }

            // link is used as the image URL. override(200, 400) asks Glide to decode at 200 by 400
            // pixels, and thumbnail(.5f) shows a half-resolution load of the same source until the
            // full one is ready.
            Glide.with(fragment.requireContext())
                .load(candidates[0].link)
                .apply(RequestOptions().override(200, 400))
                .thumbnail(.5f)
                .into(fragment.binding!!.promoImage1)

            // Second slot. With candidates [x.a, x.c] it shows x.c; on the fallback it shows
            // promoApps[1] whatever its appId.
            Glide.with(fragment.requireContext())
                .load(candidates[1].link)
                .apply(RequestOptions().override(200, 400))
                .thumbnail(.5f)
                .into(fragment.binding!!.promoImage2)

            // Banners come from MainActivity.banners at indexes 0 and 1, decoded at 300 by 300. A
            // list with fewer than two entries throws here, after both promo images were already
            // requested.
            Glide.with(fragment.requireContext())
                .load(MainActivity.banners[0].imageUrl)
                .apply(RequestOptions().override(300, 300))
                .thumbnail(.5f)
                .into(fragment.binding!!.bannerImage1)

            Glide.with(fragment.requireContext())
                .load(MainActivity.banners[1].imageUrl)
                .apply(RequestOptions().override(300, 300))
                .thumbnail(.5f)
                .into(fragment.binding!!.bannerImage2)

            // Reached only when every load above was requested without throwing.
            fragment.binding!!.promoContainer.setVisibility(View.VISIBLE)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Uses this fragment's NavController. navigate throws IllegalArgumentException when the id is
     * not reachable from the current destination of the graph.
     */
    private fun onOpenReadingClicked() {
        findNavController().navigate(R.id.fragment_reading)
    }

    private fun onOpenOtherClicked() {
        findNavController().navigate(R.id.fragment_other)
    }

    /**
     * Member extension, so it can only be called inside this fragment's scope. A null key throws
     * Resources.NotFoundException at once. Otherwise getIdentifier looks up key under resType in
     * this package and returns 0 when nothing matches. Example: key "back" with resType "drawable"
     * gives the id of R.drawable.back.
     */
    fun Context.getResourceId(key: String?, resType: String): Int {
        if (key == null) throw Resources.NotFoundException()
        return resources.getIdentifier(key, resType, packageName)
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned root itself. The
     * binding kept here is what every later step reads.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        binding = FragmentMenuBinding.inflate(inflater, parent, false)
        return binding!!.root
    }

    /**
     * The binding and MainActivity's callbacks into this view are dropped and queued callbacks on
     * handler are cancelled together; all happen on the main thread, so nothing posted on handler
     * runs in between. currentScreen stays empty until onStart sets it again.
     */
    override fun onDestroyView() {
        binding = null
        MainActivity.onPromoAppsReady = null
        MainActivity.onReverseChosen = null
        MainActivity.onReverseCardPicked = null
        handler.removeCallbacksAndMessages(null)
        MainActivity.currentScreen = ""
        super.onDestroyView()
    }

    /**
     * currentScreen is set before super.onStart, so it already reads "menu" while the fragment is
     * starting. onDestroyView resets it to "".
     */
    override fun onStart() {
        MainActivity.currentScreen = "menu"
        super.onStart()
    }

    override fun onViewCreated(v: View, state: Bundle?) {
        super.onViewCreated(v, state)

        // A pending action flagged on MainActivity runs first, before any of this view's listeners
        // or callbacks exist.
        if (MainActivity.pendingMenuAction) {
            (activity as MainActivity).runPendingMenuAction()
        }

        // Fixed size lets RecyclerView skip relayout of its own bounds when the adapter contents
        // change.
        binding!!.appsList.setHasFixedSize(true)
        // Hidden until loadMenuContent finishes without an exception.
        binding!!.promoContainer.setVisibility(View.GONE)

        // Replaced each time a view is created and holds this fragment until onDestroyView clears
        // it.
        MainActivity.onPromoAppsReady = {
            loadMenuContent(this)
        }

        // load is requested only when promoApps already has entries, and only after
        // onPromoAppsReady points at this fragment. A loader that reports back at once therefore
        // reaches this view rather than a null or stale callback.
        if (MainActivity.promoApps.isNotEmpty()) {
            MainActivity.promoLoader?.load()
        }

        // Ref.IntRef is a mutable int box. DelayedRunnable receives this same object, so any value
        // stored in element stays visible to everything holding the box. It starts at -1 here; the
        // box in startReading keeps the default 0.
        val tag = Ref.IntRef()
        tag.element = -1
        // A delay of 0 still queues the runnable behind the current main-thread message, so it
        // runs after onViewCreated returns. onDestroyView cancels it if the view goes first.
        handler.postDelayed(DelayedRunnable(tag, this), 0)

        // Three columns. The layout manager is set before loadApps attaches the first adapter.
        binding!!.appsList.setLayoutManager(GridLayoutManager(context, 3))

        // Each of the three category buttons only records its category and opens the tarot
        // destination. The settings button goes to the config destination and leaves
        // selectedCategory alone.
        binding!!.sinoButton.setOnClickListener { v -> onSinoClicked(v) }
        binding!!.cardButton.setOnClickListener { v -> onCardClicked(v) }
        binding!!.gitanoButton.setOnClickListener { v -> onGitanoClicked(v) }
        binding!!.settingsButton.setOnClickListener { v -> onSettingsClicked(v) }

        // Both seasonal views start hidden, so a view created outside the window shows neither.
        binding!!.seasonalBackground.setVisibility(View.GONE)
        binding!!.seasonalImage.setVisibility(View.GONE)
        // Calendar.MONTH is zero-based, so December reads 11 and the +1 below turns it into 12.
        // Example: 8 December gives 12 and 8 > 7, so the image is shown. 7 December fails 7 > 7,
        // and 20 January gives month 1; both stay hidden.
        val calendar: Calendar = Calendar.getInstance()
        // Shown in December from the 8th on
        if (calendar.get(Calendar.MONTH) + 1 == 12 && calendar.get(Calendar.DAY_OF_MONTH) > 7) {
            // The animation from R.anim.seasonal_animation is applied to the image only; the
            // background is just made visible.
            val fadeIn: Animation? =
                AnimationUtils.loadAnimation(getContext(), R.anim.seasonal_animation)
            binding!!.seasonalImage.startAnimation(fadeIn)
            binding!!.seasonalBackground.setVisibility(View.VISIBLE)
            binding!!.seasonalImage.setVisibility(View.VISIBLE)
        }

        // Shows the built-in or cached app list at once. While no server list is cached, it also
        // starts a background fetch.
        loadApps()

        // Runs last, after the promo callback and DelayedRunnable are in place. It registers
        // onReverseChosen and restores the saved reverse.
        setupReverseView()
    }

    /**
     * Writes the companion field before navigating, so the value is already in place when the
     * tarot destination is built. requireView throws IllegalStateException if the view is already
     * gone.
     */
    private fun selectCategoryAndNavigate(category: String) {
        selectedCategory = category
        requireView().findNavController().navigate(R.id.fragment_tarot)
    }

    private fun onSinoClicked(v: View?) {
        selectCategoryAndNavigate("sino")
    }

    private fun onCardClicked(v: View?) {
        selectCategoryAndNavigate("card")
    }

    private fun onGitanoClicked(v: View?) {
        selectCategoryAndNavigate("gitano")
    }

    private fun onSettingsClicked(v: View?) {
        findNavController().navigate(R.id.fragment_config)
    }

    /**
     * Reached through MainActivity.onReverseChosen with a reverse code. It searches reverseCards
     * for the first card whose code equals code. When none matches, selected!! throws before
     * selectedReverse changes, and the catch leaves the screen as it was.
     */
    private fun showSelectedCard(code: String) {
        try {
            var selected: MainActivity.CardInfo? = null
            for (card in MainActivity.reverseCards) {
                if (card.code == code) {
                    selected = card
                    break
                }
            }
            // Both globals are set together. selectedReverse is the confirmed choice that
            // initCardGrid restores; highlightedReverse is the one the grid and the confirm button
            // reflect.
            MainActivity.selectedReverse = selected!!
            MainActivity.highlightedReverse = selected

            // The entry with an empty code stands for no reverse: it shows the R.string.no_reverse
            // label and the back drawable in both preview slots.
            if (selected.code == "") {
                binding!!.reverseName.setText(getString(R.string.no_reverse))
                binding!!.mrev1.setImageResource(R.drawable.back)
                binding!!.mrev2.setImageResource(R.drawable.back)
            } else {
                // If the card's image is null, image!! throws after the name is already set. The
                // catch then skips the reverseButton step below.
                binding!!.reverseName.setText(selected.name)
                (activity as MainActivity).loadCardImage(selected.image!!, binding!!.mrev1)
                (activity as MainActivity).loadCardImage(selected.image!!, binding!!.mrev2)
            }
            // The reverse button becomes visible only here, after setupReverseView hid it. The
            // picker therefore cannot be opened until a reverse has been resolved.
            binding!!.reverseButton.setVisibility(View.VISIBLE)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Clears any running fade and hides the overlay at once. When show is true, the overlay
     * appears again only after blurLoadingView finishes on its thread. Example: setLoadingState(f,
     * true) hides, blurs on a new Thread, then fades the overlay in; setLoadingState(f, false)
     * only hides.
     */
    private fun updateLoadingView(show: Boolean) {
        binding!!.loadingView.clearAnimation()
        binding!!.loadingView.setVisibility(View.INVISIBLE)
        if (show) {
            // A plain new Thread for each call, not a pooled executor.
            Thread { blurLoadingView() }.start()
        }
    }

    /**
     * Runs off the main thread; the visibility change and animation are posted back to the view's
     * queue because they must run on the UI thread. The binding and activity are read once, so a
     * menu left meanwhile only skips the overlay.
     */
    private fun blurLoadingView() {
        val b = binding ?: return
        // setupBlur runs here on the worker thread with MainActivity's shared blurRadius and
        // blurScale. A null activity returns early and skips both the blur and the show.
        b.loadingView.setupBlur(
            activity ?: return,
            b.loadingView,
            MainActivity.blurRadius,
            MainActivity.blurScale
        )
        // View.post queues the work on the main thread. The === check also fails when the view was
        // destroyed and recreated in the meantime, because the new binding is a different object.
        b.loadingView.post { if (binding === b) showLoadingView() }
    }

    /**
     * Main-thread half of the loading overlay: it makes the view visible, plays a quick fade-in,
     * then starts loadingAnimation. It is reached only through the guarded post, so binding!!
     * holds there.
     */
    private fun showLoadingView() {
        binding!!.loadingView.setVisibility(View.VISIBLE)

        binding!!.loadingView.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.fade_in_quick
            )
        )

        binding!!.loadingAnimation.startAnimating()
    }

    /**
     * When MainActivity holds no rewarded ad, a load is requested now; onConfirmClicked later
     * shows an ad only if isRewardedAdReady. The panel is made INVISIBLE before the blur thread
     * starts, and initCardGrid makes it visible again.
     */
    private fun onReverseClicked(v: View?) {
        if ((activity as MainActivity).rewardedAd == null) {
            (activity as MainActivity).loadRewardedAd()
        }
        binding!!.reverseView.setVisibility(View.INVISIBLE)
        Thread { blurReverseView() }.start()
    }

    /**
     * Same worker-thread pattern as blurLoadingView, applied to reverseView. It ends in
     * initCardGrid on the main thread if the binding is unchanged.
     */
    private fun blurReverseView() {
        val b = binding ?: return
        b.reverseView.setupBlur(
            activity ?: return,
            b.reverseView,
            MainActivity.blurRadius,
            MainActivity.blurScale
        )
        b.reverseView.post { if (binding === b) initCardGrid() }
    }

    /**
     * Rebuilds the picker each time it opens: it restores the highlight, fades the panel in, wires
     * the close and confirm buttons, and attaches a fresh CardGridAdapter over
     * MainActivity.reverseCards.
     */
    private fun initCardGrid() {
        // Drops any highlight left by an earlier opening that was closed without confirming, so
        // the grid starts on the confirmed reverse.
        MainActivity.highlightedReverse = MainActivity.selectedReverse
        binding!!.reverseView.setVisibility(View.VISIBLE)
        binding!!.reverseView.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.fade_in_quick
            )
        )

        binding!!.reverseClose.setOnClickListener { v: View? -> this.onDismissReverseClicked(v) }

        // selectedReverse!! holds because reverseButton, the only way here, is shown only after
        // showSelectedCard set it. A code missing from reverseCards makes selected!! below throw
        // NullPointerException out of initCardGrid.
        var selected: MainActivity.CardInfo? = null
        for (card in MainActivity.reverseCards) {
            if (card.code == MainActivity.selectedReverse!!.code) {
                selected = card
                break
            }
        }

        // Sets the confirm button to match the confirmed reverse before the grid appears.
        updateSelectedCard(selected!!.code!!)

        binding!!.reverseGrid.setHasFixedSize(true)
        binding!!.reverseGrid.setLayoutManager(GridLayoutManager(this.context, 3))
        // With no context the adapter stays null, and setAdapter(null) leaves the grid empty.
        var adap: CardGridAdapter? = null
        if (this.context != null) {
            adap =
                CardGridAdapter(this.context!!, (activity as MainActivity), MainActivity.reverseCards)
        }
        binding!!.reverseGrid.setAdapter(adap)
        adap?.notifyDataSetChanged()

        // Replaces any earlier callback, so only the latest grid's adapter is refreshed on a pick.
        // onDestroyView clears it.
        MainActivity.onReverseCardPicked = { card: MainActivity.CardInfo ->
            this.onCardPicked(
                card,
                adap
            )
        }

        // The confirm listener captures this opening's adapter as well.
        binding!!.reverseConfirm.setOnClickListener { v: View? ->
            this.onConfirmClicked(v, adap)
        }
    }

    /**
     * Only hides the panel. selectedReverse is untouched, and the highlight is reset the next time
     * initCardGrid runs.
     */
    private fun onDismissReverseClicked(v: View?) {
        binding!!.reverseView.setVisibility(View.GONE)
    }

    /**
     * A pick only moves the highlight. notifyDataSetChanged rebinds every cell of the grid and the
     * confirm button is relabelled; nothing is saved until onConfirmClicked.
     */
    private fun onCardPicked(card: MainActivity.CardInfo, adap: CardGridAdapter?) {
        MainActivity.highlightedReverse = card
        adap!!.notifyDataSetChanged()
        updateSelectedCard(card.code!!)
    }

    /**
     * Decides whether the highlighted reverse is applied at once or goes through the rewarded-ad
     * path. selected!! throws when the highlighted code is not in reverseCards.
     */
    private fun onConfirmClicked(v: View?, adap: CardGridAdapter?) {
        var selected: MainActivity.CardInfo? = null
        for (card in MainActivity.reverseCards) {
            if (card.code == MainActivity.highlightedReverse.code) {
                selected = card
                break
            }
        }

        // A non-empty stored value under "reverse" plus the code counts as unlocked; for code "k"
        // the key read is "reversek". TextUtils.isEmpty is true for both null and "", so a missing
        // preference counts as nothing stored.
        val hasJson =
            !TextUtils.isEmpty((activity as MainActivity).readPreference("reverse" + selected!!.code))
        val isCovered = selected.status == 1 || selected.status == 2
        // updateSelectedCard runs the same test to choose the button art, so the button shown and
        // the action taken agree only while both conditions stay identical. Example: status 1, or
        // allReversesUnlocked, applies the reverse at once. Status 0 with no stored value and a
        // non-empty code takes the else branch.
        if (MainActivity.allReversesUnlocked || isCovered || hasJson || selected.code == "") {
            (activity as MainActivity).savePreference("sel_rev", MainActivity.highlightedReverse.code!!)
            MainActivity.reverseSelector?.select(MainActivity.highlightedReverse.code!!)
            binding!!.reverseView.setVisibility(View.GONE)
        } else {
            (activity as MainActivity).setRewardCallback(ReverseCallback(this, selected, adap))

            // With no ad ready, startReading runs instead: it requests a new ad, shows the loading
            // overlay and posts ReadingRunnable.
            if ((activity as MainActivity).isRewardedAdReady()) {
                (activity as MainActivity).showRewardedAd()
            } else {
                startReading()
            }
        }
    }

    /**
     * Relabels the confirm button for code without touching any global. A card that passes the
     * check gets the tick icon, confirm_selection text and confirm_disabled background; any other
     * card gets the widget icon, call_reader text and confirm background.
     */
    private fun updateSelectedCard(code: String) {
        var selected: MainActivity.CardInfo? = null
        for (card in MainActivity.reverseCards) {
            if (card.code == code) {
                selected = card
                break
            }
        }
        // A bare selected!!, so an unknown code throws NullPointerException here, before any view
        // changes. From here on selected is smart-cast to non-null.
        selected!!

        val hasJson = !TextUtils.isEmpty((activity as MainActivity).readPreference("reverse" + selected.code))
        // Mirrors the condition in onConfirmClicked; a change to one has to be made in the other.
        val isDisabled = hasJson || selected.status == 1 || selected.status == 2 || MainActivity.allReversesUnlocked
                || selected.code == ""

        if (isDisabled) {
            binding!!.reverseConfirmIcon.setImageResource(R.drawable.tick)
            binding!!.reverseConfirmText.setText(getString(R.string.confirm_selection))
            binding!!.reverseConfirm.setBackgroundResource(R.drawable.confirm_disabled)
        } else {
            binding!!.reverseConfirmIcon.setImageResource(R.drawable.widget)
            binding!!.reverseConfirmText.setText(getString(R.string.call_reader))
            binding!!.reverseConfirm.setBackgroundResource(R.drawable.confirm)
        }
    }

    /**
     * Blocking network call, so it must run on a worker thread; loadApps starts it on one. It
     * posts the device language and this package id. Only a reply that is both sent and successful
     * is handed on, and that hand-off goes back to the UI thread because parseApps touches views.
     * A reply that returns once the fragment has left its activity is dropped.
     */
    private fun fetchAppsFromServer() {
        // Fixed endpoint, sent as a POST with two fields.
        val url = "https://api.example/wicca/getApps.php"
        // keys and values pair by index. lang gets the device language code, for example "es".
        // appid gets this package id, which parseApps also filters out of the reply.
        val keys = arrayOf("lang", "appid")
        val values = arrayOf(Locale.getDefault().language, "selnolin.tiradaegipcio.tarotegipcio")

        val result = ApiRequest(url, "POST", keys, values)
        // send is called first, and isSuccessful is checked only when send returned true. A reply
        // failing either check leaves cachedApps at "", so the next loadApps fetches again.
        if (result.send() && result.isSuccessful()) {
            activity?.runOnUiThread { handleFetchResult(result) }
        }
    }

    /**
     * Runs on the UI thread. cachedApps takes the body only after parseApps accepted it. Any
     * exception stores "error", after which loadApps keeps the built-in list and starts no further
     * fetch: a null body at json!!, malformed JSON, a missing key, or a view already gone at
     * binding!!.
     */
    private fun handleFetchResult(result: ApiRequest) {
        val json = result.body
        try {
            parseApps(json!!)
            cachedApps = json
        } catch (e: Exception) {
            cachedApps = "error"
        }
    }

    /**
     * The built-in list is parsed at once even when a fetch starts, so the grid is not left empty
     * while waiting; a later reply replaces the adapter. Example: on the first view the cache is
     * "", so a fetch starts and the defaults show. If the reply parses, the next view shows it
     * with no fetch; if it fails, "error" keeps the defaults from then on. Two views created
     * before any reply each start a fetch.
     */
    private fun loadApps() {
        if (cachedApps == "") {
            Thread { fetchAppsFromServer() }.start()
        }

        val json = if (cachedApps == "" || cachedApps == "error") getDefaultAppsJson() else cachedApps
        parseApps(json)
    }

    /**
     * Chooses a built-in app list by the device language prefix, tried in the order es, pt, fr,
     * de, it, pl, with the English list for any other language. Each entry carries title, image,
     * BitlyLink and appId but no imglink, so parseApps gives every default entry an empty imgLink.
     */
    private fun getDefaultAppsJson(): String {
        // Locale.getDefault().language is the lowercase ISO 639 code. For example, both a
        // Brazilian and a Portuguese locale report "pt" and take the pt branch.
        val locale = Locale.getDefault()

        if (locale.language.startsWith("es")) {
            // trimIndent strips the common leading whitespace of the raw string. JSON ignores
            // whitespace between tokens, so the result parses as one JSONArray either way.
            return """
            [{"title":"Tarot Original","image":"original","BitlyLink":"http://bit.ly/newtarotapp","appId":"tiradas.tiradadetarot.selnolin"},
            {"title":"Galleta Fortuna 3D","image":"galleta3d","BitlyLink":"https://bit.ly/galletafortuna3d","appId":"cookie.fortunecookie.Galletafortuna"},
            {"title":"Bola Cristal 3D","image":"bola","BitlyLink":"https://bit.ly/bolavidente","appId":"bolacristal.bolamagica.Bolavidente"},
            {"title":"Tarot 3D","image":"tarot3d","BitlyLink":"http://bit.ly/tarot3d","appId":"tiradatarot.selnolin.TarotReal"},
            {"title":"Tarot Los Ángeles","image":"tarotangeles","BitlyLink":"http://bit.ly/tarotangel","appId":"selnolin.tiradadetarot.tarotangeles"},
            {"title":"Tarot Gitano","image":"tarotgitano","BitlyLink":"http://bit.ly/tarotgitano","appId":"selnolin.tiradadetarot.tarotgitano"},
            {"title":"Wicca","image":"wicca","BitlyLink":"https://bit.ly/calendariowicca","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Tarot del Amor","image":"loveicon","BitlyLink":"http://bit.ly/tarodeltamor","appId":"com.tiradasgratis.tarotdelamor"},
            {"title":"Galleta Fortuna","image":"galleta","BitlyLink":"http://bit.ly/galletafortuna","appId":"com.fortuna.galletafortuna"},
            {"title":"Lectura de Manos","image":"lecturamanos","BitlyLink":"https://bit.ly/lecturamanopro","appId":"leermano.quiromancia.lecturamanos"},
            {"title":"Tarot Mágico","image":"magic","BitlyLink":"https://bit.ly/tarotexperto","appId":"tirada.tarot.tarotmarsella"},
            {"title":"Comunidad Wicca","image":"community","BitlyLink":"https://bit.ly/wiccacommunity","appId":"forum.community.wicca"},
            {"title":"Numerología","image":"numerologia","BitlyLink":"https://bit.ly/numerologiapro","appId":"proposito.angelical.numerologia"},
            {"title":"Horóscopo Diario","image":"horoscopo","BitlyLink":"http://bit.ly/horóscopogratis","appId":"com.horoscopodiario.horoscopo"},
            {"title":"Calendario Lunar","image":"lunar","BitlyLink":"https://bit.ly/horoscopolunar","appId":"horoscopolunar.fasesluna.calendariolunar"},
            {"title":"Quiromancia 3D","image":"palmistry3d","BitlyLink":"https://bit.ly/palmistry3d","appId":"fortune.palmreading.palmistry"},
            {"title":"Trébol Suerte","image":"trebol","BitlyLink":"https://bit.ly/trebolfortuna","appId":"luckyclover.treboladivino.trebolsuerte"},
            {"title":"Herradura Suerte","image":"herradura","BitlyLink":"https://bit.ly/herradurasuerte","appId":"suerte.herradura.herradurasuerte"},
            {"title":"Tarot Español","image":"espanol","BitlyLink":"https://bit.ly/tarotspain","appId":"selnolin.lecturacartasespanolas.tarotespanol"},
            {"title":"Tarot Egipcio","image":"egipcio","BitlyLink":"https://bit.ly/tarotegipto","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Hechizos Magia Blanca","image":"hechizos","BitlyLink":"http://bit.ly/hechizosmagia","appId":"conjuros.magiablanca.hechizosmagiablanca"},
            {"title":"Bola de Cristal","image":"destino","BitlyLink":"http://bit.ly/bolacristalAPP","appId":"com.bolamagica.boladecristal"},
            {"title":"Calculadora del Amor","image":"lovenew","BitlyLink":"https://bit.ly/calcamor","appId":"calculadora.testamor.calculadoraamor"},
            {"title":"Tarotista 3D","image":"tarotista","BitlyLink":"https://bit.ly/tarotista3d","appId":"pitonisa.selnolin.tarotista"},
            {"title":"Adivinación Huella","image":"huellas","BitlyLink":"https://bit.ly/huellaprediccion","appId":"astrologia.adivinaciondedos.adivinacionhuella"},
            {"title":"Péndulo Vidente","image":"pendulo","BitlyLink":"https://bit.ly/penduloclarividencia","appId":"adivinacion.clarividencia.penduloadivinatorio"},
            {"title":"Vidente Adivino","image":"zoltar","BitlyLink":"https://bit.ly/videntezoltar","appId":"vidente.psiquico.videntemagico"},
            {"title":"Espejo Mágico","image":"espejo","BitlyLink":"https://bit.ly/espejoclarividenciamagic","appId":"espejoadivino.clarividencia.espejomagico"},
            {"title":"Vidente Gitana","image":"pitonisa","BitlyLink":"https://bit.ly/videntegitana","appId":"pitonisa.adivino.videntegitana"},
            {"title":"Adivinación Rúnica 3D","image":"runas3d","BitlyLink":"https://bit.ly/runasgratis","appId":"runes.runasvikingas.runesdivination"},
            {"title":"Runas de las Brujas","image":"witchrunes","BitlyLink":"https://bit.ly/witchesrunes","appId":"witchesrunes.wiccarunes.runesdivination"},
            {"title":"Tarot Brujas","image":"brujas","BitlyLink":"https://bit.ly/tarotbrujas","appId":"selnolin.tiradabrujas.tarotbrujas"},
            {"title":"Tarot Negro","image":"negro","BitlyLink":"https://bit.ly/tarotnegro","appId":"selnolin.tiradanegro.tarotnegro"},
            {"title":"I Ching Adivinación","image":"iching","BitlyLink":"https://bit.ly/ichingoracle","appId":"divination.changes.iching"},
            {"title":"Tarot Diosas","image":"diosas","BitlyLink":"https://bit.ly/tarotdiosas","appId":"selnolin.oraculodiosas.tarotdiosas"},
            {"title":"Adivinación Rúnica","image":"rune","BitlyLink":"https://bit.ly/runedivination","appId":"runedivination.odinrune.runasadivinatorias"},
            {"title":"Tarot Hadas","image":"hadas","BitlyLink":"https://bit.ly/tarothadas","appId":"anillohadas.tarotanillohadas.tarothadas"},
            {"title":"Tarot Feng Shui","image":"fengshui","BitlyLink":"https://bit.ly/tarotfengshui","appId":"tarotfeng.fengshui.tarotfengshui"},
            {"title":"Tarot Lenormand","image":"lenormand","BitlyLink":"https://bit.ly/tarotlenormand","appId":"selnolin.tarotlenormand.tarotmadamlenormand"},
            {"title":"Tarot Trabajo","image":"trabajo","BitlyLink":"http://bit.ly/dinerotarot","appId":"dinero.selnolin.tarotdinero"},
            {"title":"Tarot Rider Waite","image":"raiderwaite","BitlyLink":"https://bit.ly/2KWbDJo","appId":"selnolin.tarotwaite.tarotriderwaite"},
            {"title":"Piedras y Atribuciones","image":"gemas","BitlyLink":"https://bit.ly/piedrasyatribuciones","appId":"rocas.minerales.piedrasyatribuciones"},
            {"title":"Hechizos Magia Negra","image":"magianegra","BitlyLink":"https://bit.ly/ritualesymagianegra","appId":"conjuros.magianegra.hechizosmagianegra"},
            {"title":"Plantas Medicinales","image":"plantas","BitlyLink":"https://bit.ly/plantasmedicinaless","appId":"plantas.medicinanatural.plantasmedicinales"},
            {"title":"Ritmos Binaurales","image":"binauralb","BitlyLink":"https://bit.ly/binauralbeatspro","appId":"studymusic.brainwave.binauralbeats"},
            {"title":"Sonidos Relajantes","image":"relax","BitlyLink":"https://bit.ly/bestrelaxing","appId":"naturesounds.relaxrain.sleepsounds"},
            {"title":"Significado Sueños","image":"suenos","BitlyLink":"http://bit.ly/suenosapp","appId":"explicacionsuenos.sonarcon.significadosuenos"},
            {"title":"Significado Nombres","image":"nombres","BitlyLink":"http://bit.ly/AppNombres","appId":"nombres.diccionarionombres.significadonombres"},
            {"title":"Calculadora Amor","image":"calculadoramoricon","BitlyLink":"http://bit.ly/2w6Owoz","appId":"calculadora.amor.calculadoraamor"}]
        """.trimIndent()
        }

        // Reached only after the "es" test failed. The codes tested are distinct two-letter
        // prefixes, so at most one branch can match.
        if (locale.language.startsWith("pt")) {
            return """
            [{"title":"Tarot Original","image":"original","BitlyLink":"http://bit.ly/newtarotapp","appId":"tiradas.tiradadetarot.selnolin"},
            {"title":"Biscoito Fortuna 3D","image":"galleta3d","BitlyLink":"https://bit.ly/galletafortuna3d","appId":"cookie.fortunecookie.Galletafortuna"},
            {"title":"Bola de Cristal 3D","image":"bola","BitlyLink":"https://bit.ly/bolavidente","appId":"bolacristal.bolamagica.Bolavidente"},
            {"title":"Tarot 3D","image":"tarot3d","BitlyLink":"http://bit.ly/tarot3d","appId":"tiradatarot.selnolin.TarotReal"},
            {"title":"Tarot de Anjos","image":"tarotangeles","BitlyLink":"http://bit.ly/tarotangel","appId":"selnolin.tiradadetarot.tarotangeles"},
            {"title":"Tarot cigano","image":"tarotgitano","BitlyLink":"http://bit.ly/tarotgitano","appId":"selnolin.tiradadetarot.tarotgitano"},
            {"title":"Wicca","image":"wicca","BitlyLink":"https://bit.ly/calendariowicca","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Tarot do amor","image":"loveicon","BitlyLink":"http://bit.ly/tarodeltamor","appId":"com.tiradasgratis.tarotdelamor"},
            {"title":"Biscoito da Fortuna","image":"galleta","BitlyLink":"http://bit.ly/galletafortuna","appId":"com.fortuna.galletafortuna"},
            {"title":"Leitura à mão","image":"lecturamanos","BitlyLink":"https://bit.ly/lecturamanopro","appId":"leermano.quiromancia.lecturamanos"},
            {"title":"Magic Tarot","image":"magic","BitlyLink":"https://bit.ly/tarotexperto","appId":"tirada.tarot.tarotmarsella"},
            {"title":"Comunidade Wicca","image":"community","BitlyLink":"https://bit.ly/wiccacommunity","appId":"forum.community.wicca"},
            {"title":"Numerologia","image":"numerologia","BitlyLink":"https://bit.ly/numerologiapro","appId":"proposito.angelical.numerologia"},
            {"title":"Horóscopo Diário","image":"horoscopo","BitlyLink":"http://bit.ly/horóscopogratis","appId":"com.horoscopodiario.horoscopo"},
            {"title":"Calendário Lunar","image":"lunar","BitlyLink":"https://bit.ly/horoscopolunar","appId":"horoscopolunar.fasesluna.calendariolunar"},
            {"title":"Quiromancia 3D","image":"palmistry3d","BitlyLink":"https://bit.ly/palmistry3d","appId":"fortune.palmreading.palmistry"},
            {"title":"Trevo da Sorte","image":"trebol","BitlyLink":"https://bit.ly/trebolfortuna","appId":"luckyclover.treboladivino.trebolsuerte"},
            {"title":"Ferradura Sorte","image":"herradura","BitlyLink":"https://bit.ly/herradurasuerte","appId":"suerte.herradura.herradurasuerte"},
            {"title":"Tarot espanhol","image":"espanol","BitlyLink":"https://bit.ly/tarotspain","appId":"selnolin.lecturacartasespanolas.tarotespanol"},
            {"title":"Tarot egípcio","image":"egipcio","BitlyLink":"https://bit.ly/tarotegipto","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Magia Branca","image":"hechizos","BitlyLink":"http://bit.ly/hechizosmagia","appId":"conjuros.magiablanca.hechizosmagiablanca"},
            {"title":"Bola de Cristal","image":"destino","BitlyLink":"http://bit.ly/bolacristalAPP","appId":"com.bolamagica.boladecristal"},
            {"title":"Calculadora do amor","image":"lovenew","BitlyLink":"https://bit.ly/calcamor","appId":"calculadora.testamor.calculadoraamor"},
            {"title":"Tarotista","image":"tarotista","BitlyLink":"https://bit.ly/tarotista3d","appId":"pitonisa.selnolin.tarotista"},
            {"title":"Divinação de dedos","image":"huellas","BitlyLink":"https://bit.ly/huellaprediccion","appId":"astrologia.adivinaciondedos.adivinacionhuella"},
            {"title":"Pêndulo Vidência","image":"pendulo","BitlyLink":"https://bit.ly/penduloclarividencia","appId":"adivinacion.clarividencia.penduloadivinatorio"},
            {"title":"Vidente","image":"zoltar","BitlyLink":"https://bit.ly/videntezoltar","appId":"vidente.psiquico.videntemagico"},
            {"title":"Espelho Mágico","image":"espejo","BitlyLink":"https://bit.ly/espejoclarividenciamagic","appId":"espejoadivino.clarividencia.espejomagico"},
            {"title":"Cigana Vidente","image":"pitonisa","BitlyLink":"https://bit.ly/videntegitana","appId":"pitonisa.adivino.videntegitana"},
            {"title":"Adivinhação Rúnica 3D","image":"runas3d","BitlyLink":"https://bit.ly/runasgratis","appId":"runes.runasvikingas.runesdivination"},
            {"title":"Runas de Bruxas","image":"witchrunes","BitlyLink":"https://bit.ly/witchesrunes","appId":"witchesrunes.wiccarunes.runesdivination"},
            {"title":"Tarot Bruxas","image":"brujas","BitlyLink":"https://bit.ly/tarotbrujas","appId":"selnolin.tiradabrujas.tarotbrujas"},
            {"title":"Tarot Preto","image":"negro","BitlyLink":"https://bit.ly/tarotnegro","appId":"selnolin.tiradanegro.tarotnegro"},
            {"title":"I Ching Adivinhação","image":"iching","BitlyLink":"https://bit.ly/ichingoracle","appId":"divination.changes.iching"},
            {"title":"Tarot das Deusas","image":"diosas","BitlyLink":"https://bit.ly/tarotdiosas","appId":"selnolin.oraculodiosas.tarotdiosas"},
            {"title":"Adivinhação Runes","image":"rune","BitlyLink":"https://bit.ly/runedivination","appId":"runedivination.odinrune.runasadivinatorias"},
            {"title":"Tarot de fada","image":"hadas","BitlyLink":"https://bit.ly/tarothadas","appId":"anillohadas.tarotanillohadas.tarothadas"},
            {"title":"Tarô Feng Shui","image":"fengshui","BitlyLink":"https://bit.ly/tarotfengshui","appId":"tarotfeng.fengshui.tarotfengshui"},
            {"title":"Tarot de Lenormand","image":"lenormand","BitlyLink":"https://bit.ly/tarotlenormand","appId":"selnolin.tarotlenormand.tarotmadamlenormand"},
            {"title":"Tarô de trabalho","image":"trabajo","BitlyLink":"http://bit.ly/dinerotarot","appId":"dinero.selnolin.tarotdinero"},
            {"title":"Tarot Rider Waite","image":"raiderwaite","BitlyLink":"https://bit.ly/2KWbDJo","appId":"selnolin.tarotwaite.tarotriderwaite"},
            {"title":"Pedras Preciosas","image":"gemas","BitlyLink":"https://bit.ly/piedrasyatribuciones","appId":"rocas.minerales.piedrasyatribuciones"},
            {"title":"Feitiços Magia Negra","image":"magianegra","BitlyLink":"https://bit.ly/ritualesymagianegra","appId":"conjuros.magianegra.hechizosmagianegra"},
            {"title":"Plantas medicinais","image":"plantas","BitlyLink":"https://bit.ly/plantasmedicinaless","appId":"plantas.medicinanatural.plantasmedicinales"},
            {"title":"Ondas Binaurais","image":"binauralb","BitlyLink":"https://bit.ly/binauralbeatspro","appId":"studymusic.brainwave.binauralbeats"},
            {"title":"Sons Relaxantes","image":"relax","BitlyLink":"https://bit.ly/bestrelaxing","appId":"naturesounds.relaxrain.sleepsounds"},
            {"title":"Significado Sonhos","image":"suenos","BitlyLink":"http://bit.ly/suenosapp","appId":"explicacionsuenos.sonarcon.significadosuenos"},
            {"title":"Significado Nomes","image":"nombres","BitlyLink":"http://bit.ly/AppNombres","appId":"nombres.diccionarionombres.significadonombres"},
            {"title":"Calculadora do amor","image":"calculadoramoricon","BitlyLink":"http://bit.ly/2w6Owoz","appId":"calculadora.amor.calculadoraamor"}]
        """.trimIndent()
        }

        if (locale.language.startsWith("fr")) {
            return """
            [{"title":"Tarot original","image":"original","BitlyLink":"http://bit.ly/newtarotapp","appId":"tiradas.tiradadetarot.selnolin"},
            {"title":"Biscuit chinois 3D","image":"galleta3d","BitlyLink":"https://bit.ly/galletafortuna3d","appId":"cookie.fortunecookie.Galletafortuna"},
            {"title":"Boule de cristal 3D","image":"bola","BitlyLink":"https://bit.ly/bolavidente","appId":"bolacristal.bolamagica.Bolavidente"},
            {"title":"Tarot 3D","image":"tarot3d","BitlyLink":"http://bit.ly/tarot3d","appId":"tiradatarot.selnolin.TarotReal"},
            {"title":"Tarot des Anges","image":"tarotangeles","BitlyLink":"http://bit.ly/tarotangel","appId":"selnolin.tiradadetarot.tarotangeles"},
            {"title":"Tarot tzigane","image":"tarotgitano","BitlyLink":"http://bit.ly/tarotgitano","appId":"selnolin.tiradadetarot.tarotgitano"},
            {"title":"Wicca","image":"wicca","BitlyLink":"https://bit.ly/calendariowicca","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Tarot de l'amour","image":"loveicon","BitlyLink":"http://bit.ly/tarodeltamor","appId":"com.tiradasgratis.tarotdelamor"},
            {"title":"Biscuit chinois","image":"galleta","BitlyLink":"http://bit.ly/galletafortuna","appId":"com.fortuna.galletafortuna"},
            {"title":"Lecture des paumes","image":"lecturamanos","BitlyLink":"https://bit.ly/lecturamanopro","appId":"leermano.quiromancia.lecturamanos"},
            {"title":"Tarot Magique","image":"magic","BitlyLink":"https://bit.ly/tarotexperto","appId":"tirada.tarot.tarotmarsella"},
            {"title":"Communauté Wicca","image":"community","BitlyLink":"https://bit.ly/wiccacommunity","appId":"forum.community.wicca"},
            {"title":"Numérologie","image":"numerologia","BitlyLink":"https://bit.ly/numerologiapro","appId":"proposito.angelical.numerologia"},
            {"title":"Horoscope du jour","image":"horoscopo","BitlyLink":"http://bit.ly/horóscopogratis","appId":"com.horoscopodiario.horoscopo"},
            {"title":"Calendrier lunaire","image":"lunar","BitlyLink":"https://bit.ly/horoscopolunar","appId":"horoscopolunar.fasesluna.calendariolunar"},
            {"title":"Chiromancie 3D","image":"palmistry3d","BitlyLink":"https://bit.ly/palmistry3d","appId":"fortune.palmreading.palmistry"},
            {"title":"Trèfle chanceux","image":"trebol","BitlyLink":"https://bit.ly/trebolfortuna","appId":"luckyclover.treboladivino.trebolsuerte"},
            {"title":"Fer à cheval chanceux","image":"herradura","BitlyLink":"https://bit.ly/herradurasuerte","appId":"suerte.herradura.herradurasuerte"}, 
            {"title":"Tarot espagnol","image":"espanol","BitlyLink":"https://bit.ly/tarotspain","appId":"selnolin.lecturacartasespanolas.tarotespanol"},
            {"title":"Tarot égyptien","image":"egipcio","BitlyLink":"https://bit.ly/tarotegipto","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Sorts Magie Blanche","image":"hechizos","BitlyLink":"http://bit.ly/hechizosmagia","appId":"conjuros.magiablanca.hechizosmagiablanca"},
            {"title":"Boule de cristal","image":"destino","BitlyLink":"http://bit.ly/bolacristalAPP","appId":"com.bolamagica.boladecristal"},
            {"title":"Calculatrice d'amour","image":"lovenew","BitlyLink":"https://bit.ly/calcamor","appId":"calculadora.testamor.calculadoraamor"},
            {"title":"Voyant 3D","image":"tarotista","BitlyLink":"https://bit.ly/tarotista3d","appId":"pitonisa.selnolin.tarotista"},
            {"title":"Divination des doigts","image":"huellas","BitlyLink":"https://bit.ly/huellaprediccion","appId":"astrologia.adivinaciondedos.adivinacionhuella"},
            {"title":"Pendule du voyant","image":"pendulo","BitlyLink":"https://bit.ly/penduloclarividencia","appId":"adivinacion.clarividencia.penduloadivinatorio"},
            {"title":"Zoltar","image":"zoltar","BitlyLink":"https://bit.ly/videntezoltar","appId":"vidente.psiquico.videntemagico"},
            {"title":"Miroir magique","image":"espejo","BitlyLink":"https://bit.ly/espejoclarividenciamagic","appId":"espejoadivino.clarividencia.espejomagico"},
            {"title":"Voyant gitan","image":"pitonisa","BitlyLink":"https://bit.ly/videntegitana","appId":"pitonisa.adivino.videntegitana"},
            {"title":"Divination runique 3D","image":"runas3d","BitlyLink":"https://bit.ly/runasgratis","appId":"runes.runasvikingas.runesdivination"},
            {"title":"Runes de Sorcières","image":"witchrunes","BitlyLink":"https://bit.ly/witchesrunes","appId":"witchesrunes.wiccarunes.runesdivination"},
            {"title":"Sorcières du Tarot","image":"brujas","BitlyLink":"https://bit.ly/tarotbrujas","appId":"selnolin.tiradabrujas.tarotbrujas"},
            {"title":"Tarot noir","image":"negro","BitlyLink":"https://bit.ly/tarotnegro","appId":"selnolin.tiradanegro.tarotnegro"},
            {"title":"Divination I Ching","image":"iching","BitlyLink":"https://bit.ly/ichingoracle","appId":"divination.changes.iching"},
            {"title":"Déesses du Tarot","image":"diosas","BitlyLink":"https://bit.ly/tarotdiosas","appId":"selnolin.oraculodiosas.tarotdiosas"},
            {"title":"Divination runique","image":"rune","BitlyLink":"https://bit.ly/runedivination","appId":"runedivination.odinrune.runasadivinatorias"},
            {"title":"Tarot des fées","image":"hadas","BitlyLink":"https://bit.ly/tarothadas","appId":"anillohadas.tarotanillohadas.tarothadas"},
            {"title":"Tarot Feng Shui","image":"fengshui","BitlyLink":"https://bit.ly/tarotfengshui","appId":"tarotfeng.fengshui.tarotfengshui"},
            {"title":"Tarot Lenormand","image":"lenormand","BitlyLink":"https://bit.ly/tarotlenormand","appId":"selnolin.tarotlenormand.tarotmadamlenormand"},
            {"title":"Tarot du travail","image":"trabajo","BitlyLink":"http://bit.ly/dinerotarot","appId":"dinero.selnolin.tarotdinero"},
            {"title":"Tarot de Rider Waite","image":"raiderwaite","BitlyLink":"https://bit.ly/2KWbDJo","appId":"selnolin.tarotwaite.tarotriderwaite"},
            {"title":"Pierres et attributions","image":"gemas","BitlyLink":"https://bit.ly/piedrasyatribuciones","appId":"rocas.minerales.piedrasyatribuciones"},
            {"title":"Sorts de magie noire","image":"magianegra","BitlyLink":"https://bit.ly/ritualesymagianegra","appId":"conjuros.magianegra.hechizosmagianegra"},
            {"title":"Plantes médicinales","image":"plantas","BitlyLink":"https://bit.ly/plantasmedicinaless","appId":"plantas.medicinanatural.plantasmedicinales"},
            {"title":"Binaural Beats","image":"binauralb","BitlyLink":"https://bit.ly/binauralbeatspro","appId":"studymusic.brainwave.binauralbeats"},
            {"title":"Sons relaxants","image":"relax","BitlyLink":"https://bit.ly/bestrelaxing","appId":"naturesounds.relaxrain.sleepsounds"},
            {"title":"Signification des rêves","image":"suenos","BitlyLink":"http://bit.ly/suenosapp","appId":"explicacionsuenos.sonarcon.significadosuenos"},
            {"title":"Signification des noms","image":"nombres","BitlyLink":"http://bit.ly/AppNombres","appId":"nombres.diccionarionombres.significadonombres"},
            {"title":"Calculatrice d'amour","image":"calculadoramoricon","BitlyLink":"http://bit.ly/2w6Owoz","appId":"calculadora.amor.calculadoraamor"}]
        """.trimIndent()
        }

        if (locale.language.startsWith("de")) {
            return """
            [{"title":"Tarot","image":"original","BitlyLink":"http://bit.ly/newtarotapp","appId":"tiradas.tiradadetarot.selnolin"},
            {"title":"3D Glückskeks","image":"galleta3d","BitlyLink":"https://bit.ly/galletafortuna3d","appId":"cookie.fortunecookie.Galletafortuna"},
            {"title":"3D-Kristallkugel","image":"bola","BitlyLink":"https://bit.ly/bolavidente","appId":"bolacristal.bolamagica.Bolavidente"},
            {"title":"3D-Tarot","image":"tarot3d","BitlyLink":"http://bit.ly/tarot3d","appId":"tiradatarot.selnolin.TarotReal"},
            {"title":"Engel Tarot","image":"tarotangeles","BitlyLink":"http://bit.ly/tarotangel","appId":"selnolin.tiradadetarot.tarotangeles"},
            {"title":"Zigeuner-Tarot","image":"tarotgitano","BitlyLink":"http://bit.ly/tarotgitano","appId":"selnolin.tiradadetarot.tarotgitano"},
            {"title":"Wicca","image":"wicca","BitlyLink":"https://bit.ly/calendariowicca","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Liebes-Tarot","image":"loveicon","BitlyLink":"http://bit.ly/tarodeltamor","appId":"com.tiradasgratis.tarotdelamor"},
            {"title":"Glückskeks","image":"galleta","BitlyLink":"http://bit.ly/galletafortuna","appId":"com.fortuna.galletafortuna"},
            {"title":"Handlesen","image":"lecturamanos","BitlyLink":"https://bit.ly/lecturamanopro","appId":"leermano.quiromancia.lecturamanos"},
            {"title":"Magisches Tarot","image":"magic","BitlyLink":"https://bit.ly/tarotexperto","appId":"tirada.tarot.tarotmarsella"},
            {"title":"Wicca-Gemeinschaft","image":"community","BitlyLink":"https://bit.ly/wiccacommunity","appId":"forum.community.wicca"},
            {"title":"Numerologie","image":"numerologia","BitlyLink":"https://bit.ly/numerologiapro","appId":"proposito.angelical.numerologia"},
            {"title":"Tageshoroskop","image":"horoscopo","BitlyLink":"http://bit.ly/horóscopogratis","appId":"com.horoscopodiario.horoscopo"},
            {"title":"Mondkalender","image":"lunar","BitlyLink":"https://bit.ly/horoscopolunar","appId":"horoscopolunar.fasesluna.calendariolunar"},
            {"title":"3D-Handlesen","image":"palmistry3d","BitlyLink":"https://bit.ly/palmistry3d","appId":"fortune.palmreading.palmistry"},
            {"title":"Glücksklee","image":"trebol","BitlyLink":"https://bit.ly/trebolfortuna","appId":"luckyclover.treboladivino.trebolsuerte"},
            {"title":"Hufeisen","image":"herradura","BitlyLink":"https://bit.ly/herradurasuerte","appId":"suerte.herradura.herradurasuerte"}, 
            {"title":"Tarot Spanisch ","image":"espanol","BitlyLink":"https://bit.ly/tarotspain","appId":"selnolin.lecturacartasespanolas.tarotespanol"},
            {"title":"Ägyptisches Tarot","image":"egipcio","BitlyLink":"https://bit.ly/tarotegipto","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Weißmagische Zaubersprüche","image":"hechizos","BitlyLink":"http://bit.ly/hechizosmagia","appId":"conjuros.magiablanca.hechizosmagiablanca"},
            {"title":"Kristallkugel","image":"destino","BitlyLink":"http://bit.ly/bolacristalAPP","appId":"com.bolamagica.boladecristal"},
            {"title":"Liebes-Rechner","image":"lovenew","BitlyLink":"https://bit.ly/calcamor","appId":"calculadora.testamor.calculadoraamor"},
            {"title":"Tarot-Leser","image":"tarotista","BitlyLink":"https://bit.ly/tarotista3d","appId":"pitonisa.selnolin.tarotista"},
            {"title":"Wahrsagerei Fingerabdruck","image":"huellas","BitlyLink":"https://bit.ly/huellaprediccion","appId":"astrologia.adivinaciondedos.adivinacionhuella"},
            {"title":"Seher Pendel","image":"pendulo","BitlyLink":"https://bit.ly/penduloclarividencia","appId":"adivinacion.clarividencia.penduloadivinatorio"},
            {"title":"Wahrsagerin","image":"zoltar","BitlyLink":"https://bit.ly/videntezoltar","appId":"vidente.psiquico.videntemagico"},
            {"title":"Magischer Spiegel","image":"espejo","BitlyLink":"https://bit.ly/espejoclarividenciamagic","appId":"espejoadivino.clarividencia.espejomagico"},
            {"title":"Zigeuner-Wahrsagerin","image":"pitonisa","BitlyLink":"https://bit.ly/videntegitana","appId":"pitonisa.adivino.videntegitana"},
            {"title":"3D Runen Weissagung","image":"runas3d","BitlyLink":"https://bit.ly/runasgratis","appId":"runes.runasvikingas.runesdivination"},
            {"title":"Hexen Runen","image":"witchrunes","BitlyLink":"https://bit.ly/witchesrunes","appId":"witchesrunes.wiccarunes.runesdivination"},
            {"title":"Hexen Tarot","image":"brujas","BitlyLink":"https://bit.ly/tarotbrujas","appId":"selnolin.tiradabrujas.tarotbrujas"},
            {"title":"Schwarzes Tarot","image":"negro","BitlyLink":"https://bit.ly/tarotnegro","appId":"selnolin.tiradanegro.tarotnegro"},
            {"title":"I Ching Weissagung","image":"iching","BitlyLink":"https://bit.ly/ichingoracle","appId":"divination.changes.iching"},
            {"title":"Tarot Göttinnen","image":"diosas","BitlyLink":"https://bit.ly/tarotdiosas","appId":"selnolin.oraculodiosas.tarotdiosas"},
            {"title":"Runen Weissagung","image":"rune","BitlyLink":"https://bit.ly/runedivination","appId":"runedivination.odinrune.runasadivinatorias"},
            {"title":"Feen-Tarot","image":"hadas","BitlyLink":"https://bit.ly/tarothadas","appId":"anillohadas.tarotanillohadas.tarothadas"},
            {"title":"Feng-Shui-Tarot","image":"fengshui","BitlyLink":"https://bit.ly/tarotfengshui","appId":"tarotfeng.fengshui.tarotfengshui"},
            {"title":"Lenormand-Tarot","image":"lenormand","BitlyLink":"https://bit.ly/tarotlenormand","appId":"selnolin.tarotlenormand.tarotmadamlenormand"},
            {"title":"Karriere-Tarot","image":"trabajo","BitlyLink":"http://bit.ly/dinerotarot","appId":"dinero.selnolin.tarotdinero"},
            {"title":"Rider Waite-Tarot","image":"raiderwaite","BitlyLink":"https://bit.ly/2KWbDJo","appId":"selnolin.tarotwaite.tarotriderwaite"},
            {"title":"Edelsteine","image":"gemas","BitlyLink":"https://bit.ly/piedrasyatribuciones","appId":"rocas.minerales.piedrasyatribuciones"},
            {"title":"Schwarzmagische Zaubersprüche","image":"magianegra","BitlyLink":"https://bit.ly/ritualesymagianegra","appId":"conjuros.magianegra.hechizosmagianegra"},
            {"title":"Arzneipflanzen","image":"plantas","BitlyLink":"https://bit.ly/plantasmedicinaless","appId":"plantas.medicinanatural.plantasmedicinales"},
            {"title":"Binaurale Beats","image":"binauralb","BitlyLink":"https://bit.ly/binauralbeatspro","appId":"studymusic.brainwave.binauralbeats"},
            {"title":"Entspannende Klänge","image":"relax","BitlyLink":"https://bit.ly/bestrelaxing","appId":"naturesounds.relaxrain.sleepsounds"},
            {"title":"Bedeutung der Träume","image":"suenos","BitlyLink":"http://bit.ly/suenosapp","appId":"explicacionsuenos.sonarcon.significadosuenos"},
            {"title":"Bedeutung der Namen","image":"nombres","BitlyLink":"http://bit.ly/AppNombres","appId":"nombres.diccionarionombres.significadonombres"},
            {"title":"Liebes-Rechner","image":"calculadoramoricon","BitlyLink":"http://bit.ly/2w6Owoz","appId":"calculadora.amor.calculadoraamor"}]
        """.trimIndent()
        }

        if (locale.language.startsWith("it")) {
            return """
            [{"title":"Tarocchi","image":"original","BitlyLink":"http://bit.ly/newtarotapp","appId":"tiradas.tiradadetarot.selnolin"},
            {"title":"biscotto della fortuna 3D","image":"galleta3d","BitlyLink":"https://bit.ly/galletafortuna3d","appId":"cookie.fortunecookie.Galletafortuna"},
            {"title":"sfera di cristallo 3D","image":"bola","BitlyLink":"https://bit.ly/bolavidente","appId":"bolacristal.bolamagica.Bolavidente"},
            {"title":"Tarocchi 3D","image":"tarot3d","BitlyLink":"http://bit.ly/tarot3d","appId":"tiradatarot.selnolin.TarotReal"},
            {"title":"Tarocchi degli angeli","image":"tarotangeles","BitlyLink":"http://bit.ly/tarotangel","appId":"selnolin.tiradadetarot.tarotangeles"},
            {"title":"Tarocchi zingari","image":"tarotgitano","BitlyLink":"http://bit.ly/tarotgitano","appId":"selnolin.tiradadetarot.tarotgitano"},
            {"title":"Wicca","image":"wicca","BitlyLink":"https://bit.ly/calendariowicca","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Tarocchi dell'amore","image":"loveicon","BitlyLink":"http://bit.ly/tarodeltamor","appId":"com.tiradasgratis.tarotdelamor"},
            {"title":"Biscotto della fortuna","image":"galleta","BitlyLink":"http://bit.ly/galletafortuna","appId":"com.fortuna.galletafortuna"},
            {"title":"Lettura della mano","image":"lecturamanos","BitlyLink":"https://bit.ly/lecturamanopro","appId":"leermano.quiromancia.lecturamanos"},
            {"title":"Tarocchi magici","image":"magic","BitlyLink":"https://bit.ly/tarotexperto","appId":"tirada.tarot.tarotmarsella"},
            {"title":"Comunità Wicca","image":"community","BitlyLink":"https://bit.ly/wiccacommunity","appId":"forum.community.wicca"},
            {"title":"Numerologia","image":"numerologia","BitlyLink":"https://bit.ly/numerologiapro","appId":"proposito.angelical.numerologia"},
            {"title":"Oroscopo quotidiano","image":"horoscopo","BitlyLink":"http://bit.ly/horóscopogratis","appId":"com.horoscopodiario.horoscopo"},
            {"title":"Calendario lunare","image":"lunar","BitlyLink":"https://bit.ly/horoscopolunar","appId":"horoscopolunar.fasesluna.calendariolunar"},
            {"title":"Chiromanzia 3D","image":"palmistry3d","BitlyLink":"https://bit.ly/palmistry3d","appId":"fortune.palmreading.palmistry"},
            {"title":"Trifoglio fortunato","image":"trebol","BitlyLink":"https://bit.ly/trebolfortuna","appId":"luckyclover.treboladivino.trebolsuerte"},
            {"title":"Ferro di cavallo","image":"herradura","BitlyLink":"https://bit.ly/herradurasuerte","appId":"suerte.herradura.herradurasuerte"}, 
            {"title":"Tarocchi spagnoli ","image":"espanol","BitlyLink":"https://bit.ly/tarotspain","appId":"selnolin.lecturacartasespanolas.tarotespanol"},
            {"title":"Tarocchi egiziani","image":"egipcio","BitlyLink":"https://bit.ly/tarotegipto","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Incantesimi di magia bianca","image":"hechizos","BitlyLink":"http://bit.ly/hechizosmagia","appId":"conjuros.magiablanca.hechizosmagiablanca"},
            {"title":"Sfera di cristallo","image":"destino","BitlyLink":"http://bit.ly/bolacristalAPP","appId":"com.bolamagica.boladecristal"},
            {"title":"Calcolatrice dell'amore","image":"lovenew","BitlyLink":"https://bit.ly/calcamor","appId":"calculadora.testamor.calculadoraamor"},
            {"title":"Lettore di tarocchi","image":"tarotista","BitlyLink":"https://bit.ly/tarotista3d","appId":"pitonisa.selnolin.tarotista"},
            {"title":"Impronta divinatoria","image":"huellas","BitlyLink":"https://bit.ly/huellaprediccion","appId":"astrologia.adivinaciondedos.adivinacionhuella"},
            {"title":"Pendolo del veggente","image":"pendulo","BitlyLink":"https://bit.ly/penduloclarividencia","appId":"adivinacion.clarividencia.penduloadivinatorio"},
            {"title":"Cartomante","image":"zoltar","BitlyLink":"https://bit.ly/videntezoltar","appId":"vidente.psiquico.videntemagico"},
            {"title":"Specchio magico","image":"espejo","BitlyLink":"https://bit.ly/espejoclarividenciamagic","appId":"espejoadivino.clarividencia.espejomagico"},
            {"title":"Chiromante zingaro","image":"pitonisa","BitlyLink":"https://bit.ly/videntegitana","appId":"pitonisa.adivino.videntegitana"},
            {"title":"Divinazione runica 3D","image":"runas3d","BitlyLink":"https://bit.ly/runasgratis","appId":"runes.runasvikingas.runesdivination"},
            {"title":"Rune delle streghe","image":"witchrunes","BitlyLink":"https://bit.ly/witchesrunes","appId":"witchesrunes.wiccarunes.runesdivination"},
            {"title":"Tarocchi delle streghe","image":"brujas","BitlyLink":"https://bit.ly/tarotbrujas","appId":"selnolin.tiradabrujas.tarotbrujas"},
            {"title":"Tarocchi neri","image":"negro","BitlyLink":"https://bit.ly/tarotnegro","appId":"selnolin.tiradanegro.tarotnegro"},
            {"title":"Divinazione I Ching","image":"iching","BitlyLink":"https://bit.ly/ichingoracle","appId":"divination.changes.iching"},
            {"title":"Tarocchi Dee","image":"diosas","BitlyLink":"https://bit.ly/tarotdiosas","appId":"selnolin.oraculodiosas.tarotdiosas"},
            {"title":"Rune divinazione","image":"rune","BitlyLink":"https://bit.ly/runedivination","appId":"runedivination.odinrune.runasadivinatorias"},
            {"title":"Fata Tarocchi","image":"hadas","BitlyLink":"https://bit.ly/tarothadas","appId":"anillohadas.tarotanillohadas.tarothadas"},
            {"title":"Tarocchi Feng Shui","image":"fengshui","BitlyLink":"https://bit.ly/tarotfengshui","appId":"tarotfeng.fengshui.tarotfengshui"},
            {"title":"Tarocchi Lenormand","image":"lenormand","BitlyLink":"https://bit.ly/tarotlenormand","appId":"selnolin.tarotlenormand.tarotmadamlenormand"},
            {"title":"Tarocchi della carriera","image":"trabajo","BitlyLink":"http://bit.ly/dinerotarot","appId":"dinero.selnolin.tarotdinero"},
            {"title":"Tarocchi Rider Waite","image":"raiderwaite","BitlyLink":"https://bit.ly/2KWbDJo","appId":"selnolin.tarotwaite.tarotriderwaite"},
            {"title":"Pietre preziose","image":"gemas","BitlyLink":"https://bit.ly/piedrasyatribuciones","appId":"rocas.minerales.piedrasyatribuciones"},
            {"title":"Incantesimi di magia nera","image":"magianegra","BitlyLink":"https://bit.ly/ritualesymagianegra","appId":"conjuros.magianegra.hechizosmagianegra"},
            {"title":"Piante medicinali","image":"plantas","BitlyLink":"https://bit.ly/plantasmedicinaless","appId":"plantas.medicinanatural.plantasmedicinales"},
            {"title":"Battiti binaurali","image":"binauralb","BitlyLink":"https://bit.ly/binauralbeatspro","appId":"studymusic.brainwave.binauralbeats"},
            {"title":"Suoni rilassanti","image":"relax","BitlyLink":"https://bit.ly/bestrelaxing","appId":"naturesounds.relaxrain.sleepsounds"},
            {"title":"Significato dei sogni","image":"suenos","BitlyLink":"http://bit.ly/suenosapp","appId":"explicacionsuenos.sonarcon.significadosuenos"},
            {"title":"Significato dei nomi","image":"nombres","BitlyLink":"http://bit.ly/AppNombres","appId":"nombres.diccionarionombres.significadonombres"},
            {"title":"Calcolatrice dell'amore","image":"calculadoramoricon","BitlyLink":"http://bit.ly/2w6Owoz","appId":"calculadora.amor.calculadoraamor"}]
        """.trimIndent()
        }

        // The last test returns the Polish list for "pl". Any other language, for example "en" or
        // "ja", gets the English list that follows.
        return if (locale.language.startsWith("pl")) {
            """
            [{"title":"Tarot","image":"original","BitlyLink":"http://bit.ly/newtarotapp","appId":"tiradas.tiradadetarot.selnolin"},
            {"title":"3D Fortune Cookie","image":"galleta3d","BitlyLink":"https://bit.ly/galletafortuna3d","appId":"cookie.fortunecookie.Galletafortuna"},
            {"title":"Kryształowa kula 3D","image":"bola","BitlyLink":"https://bit.ly/bolavidente","appId":"bolacristal.bolamagica.Bolavidente"},
            {"title":"Tarot 3D","image":"tarot3d","BitlyLink":"http://bit.ly/tarot3d","appId":"tiradatarot.selnolin.TarotReal"},
            {"title":"Anioły Tarot","image":"tarotangeles","BitlyLink":"http://bit.ly/tarotangel","appId":"selnolin.tiradadetarot.tarotangeles"},
            {"title":"Cygański Tarot","image":"tarotgitano","BitlyLink":"http://bit.ly/tarotgitano","appId":"selnolin.tiradadetarot.tarotgitano"},
            {"title":"Wicca","image":"wicca","BitlyLink":"https://bit.ly/calendariowicca","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Tarot Miłości","image":"loveicon","BitlyLink":"http://bit.ly/tarodeltamor","appId":"com.tiradasgratis.tarotdelamor"},
            {"title":"Ciasteczko z wróżbą","image":"galleta","BitlyLink":"http://bit.ly/galletafortuna","appId":"com.fortuna.galletafortuna"},
            {"title":"Czytanie z ręki","image":"lecturamanos","BitlyLink":"https://bit.ly/lecturamanopro","appId":"leermano.quiromancia.lecturamanos"},
            {"title":"Magiczny Tarot","image":"magic","BitlyLink":"https://bit.ly/tarotexperto","appId":"tirada.tarot.tarotmarsella"},
            {"title":"Wspólnota Wicca","image":"community","BitlyLink":"https://bit.ly/wiccacommunity","appId":"forum.community.wicca"},
            {"title":"Numerologia","image":"numerologia","BitlyLink":"https://bit.ly/numerologiapro","appId":"proposito.angelical.numerologia"},
            {"title":"Horoskop dzienny","image":"horoscopo","BitlyLink":"http://bit.ly/horóscopogratis","appId":"com.horoscopodiario.horoscopo"},
            {"title":"Kalendarz księżycowy","image":"lunar","BitlyLink":"https://bit.ly/horoscopolunar","appId":"horoscopolunar.fasesluna.calendariolunar"},
            {"title":"Palmistyka 3D","image":"palmistry3d","BitlyLink":"https://bit.ly/palmistry3d","appId":"fortune.palmreading.palmistry"},
            {"title":"Szczęśliwa Koniczynka","image":"trebol","BitlyLink":"https://bit.ly/trebolfortuna","appId":"luckyclover.treboladivino.trebolsuerte"},
            {"title":"Szczęśliwa podkowa","image":"herradura","BitlyLink":"https://bit.ly/herradurasuerte","appId":"suerte.herradura.herradurasuerte"}, 
            {"title":"Hiszpańska talia tarota","image":"espanol","BitlyLink":"https://bit.ly/tarotspain","appId":"selnolin.lecturacartasespanolas.tarotespanol"},
            {"title":"Tarot egipski","image":"egipcio","BitlyLink":"https://bit.ly/tarotegipto","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Zaklęcia Białej Magii","image":"hechizos","BitlyLink":"http://bit.ly/hechizosmagia","appId":"conjuros.magiablanca.hechizosmagiablanca"},
            {"title":"Kryształowa Kula","image":"destino","BitlyLink":"http://bit.ly/bolacristalAPP","appId":"com.bolamagica.boladecristal"},
            {"title":"Kalkulator miłości","image":"lovenew","BitlyLink":"https://bit.ly/calcamor","appId":"calculadora.testamor.calculadoraamor"},
            {"title":"Czytnik tarota","image":"tarotista","BitlyLink":"https://bit.ly/tarotista3d","appId":"pitonisa.selnolin.tarotista"},
            {"title":"Wróżenie odcisk palca","image":"huellas","BitlyLink":"https://bit.ly/huellaprediccion","appId":"astrologia.adivinaciondedos.adivinacionhuella"},
            {"title":"Wahadło jasnowidza","image":"pendulo","BitlyLink":"https://bit.ly/penduloclarividencia","appId":"adivinacion.clarividencia.penduloadivinatorio"},
            {"title":"Wróżbita","image":"zoltar","BitlyLink":"https://bit.ly/videntezoltar","appId":"vidente.psiquico.videntemagico"},
            {"title":"Magiczne lustro","image":"espejo","BitlyLink":"https://bit.ly/espejoclarividenciamagic","appId":"espejoadivino.clarividencia.espejomagico"},
            {"title":"Cygański wróżbita","image":"pitonisa","BitlyLink":"https://bit.ly/videntegitana","appId":"pitonisa.adivino.videntegitana"},
            {"title":"Wróżenie z run 3D","image":"runas3d","BitlyLink":"https://bit.ly/runasgratis","appId":"runes.runasvikingas.runesdivination"},
            {"title":"Runy czarownic","image":"witchrunes","BitlyLink":"https://bit.ly/witchesrunes","appId":"witchesrunes.wiccarunes.runesdivination"},
            {"title":"Czarownice Tarot","image":"brujas","BitlyLink":"https://bit.ly/tarotbrujas","appId":"selnolin.tiradabrujas.tarotbrujas"},
            {"title":"Czarny Tarot","image":"negro","BitlyLink":"https://bit.ly/tarotnegro","appId":"selnolin.tiradanegro.tarotnegro"},
            {"title":"Wróżenie z I Ching","image":"iching","BitlyLink":"https://bit.ly/ichingoracle","appId":"divination.changes.iching"},
            {"title":"Tarot Boginie","image":"diosas","BitlyLink":"https://bit.ly/tarotdiosas","appId":"selnolin.oraculodiosas.tarotdiosas"},
            {"title":"Runy Wróżenie","image":"rune","BitlyLink":"https://bit.ly/runedivination","appId":"runedivination.odinrune.runasadivinatorias"},
            {"title":"Wróżka Tarot","image":"hadas","BitlyLink":"https://bit.ly/tarothadas","appId":"anillohadas.tarotanillohadas.tarothadas"},
            {"title":"Tarot Feng Shui","image":"fengshui","BitlyLink":"https://bit.ly/tarotfengshui","appId":"tarotfeng.fengshui.tarotfengshui"},
            {"title":"Tarot Lenormand","image":"lenormand","BitlyLink":"https://bit.ly/tarotlenormand","appId":"selnolin.tarotlenormand.tarotmadamlenormand"},
            {"title":"Tarot kariery","image":"trabajo","BitlyLink":"http://bit.ly/dinerotarot","appId":"dinero.selnolin.tarotdinero"},
            {"title":"Rider Waite Tarot","image":"raiderwaite","BitlyLink":"https://bit.ly/2KWbDJo","appId":"selnolin.tarotwaite.tarotriderwaite"},
            {"title":"Kamienie szlachetne","image":"gemas","BitlyLink":"https://bit.ly/piedrasyatribuciones","appId":"rocas.minerales.piedrasyatribuciones"},
            { "title":"Zaklęcia Czarnej Magii","image":"magianegra","BitlyLink":"https://bit.ly/ritualesymagianegra","appId":"conjuros.magianegra.hechizosmagianegra"},
            {"title":"Rośliny lecznicze","image":"plantas","BitlyLink":"https://bit.ly/plantasmedicinaless","appId":"plantas.medicinanatural.plantasmedicinales"},
            {"title":"Binaural Beats","image":"binauralb","BitlyLink":"https://bit.ly/binauralbeatspro","appId":"studymusic.brainwave.binauralbeats"},
            {"title":"Dźwięki relaksujące","image":"relax","BitlyLink":"https://bit.ly/bestrelaxing","appId":"naturesounds.relaxrain.sleepsounds"},
            {"title":"Znaczenie snów","image":"suenos","BitlyLink":"http://bit.ly/suenosapp","appId":"explicacionsuenos.sonarcon.significadosuenos"},
            {"title":"Znaczenie imion","image":"nombres","BitlyLink":"http://bit.ly/AppNombres","appId":"nombres.diccionarionombres.significadonombres"},
            {"title":"Kalkulator miłości","image":"calculadoramoricon","BitlyLink":"http://bit.ly/2w6Owoz","appId":"calculadora.amor.calculadoraamor"}]
        """.trimIndent()
        } else """
            [{"title":"Original Tarot","image":"original","BitlyLink":"http://bit.ly/newtarotapp","appId":"tiradas.tiradadetarot.selnolin"},
            {"title":"3D Fortune Cookie","image":"galleta3d","BitlyLink":"https://bit.ly/galletafortuna3d","appId":"cookie.fortunecookie.Galletafortuna"},
            {"title":"3D Crystal Ball","image":"bola","BitlyLink":"https://bit.ly/bolavidente","appId":"bolacristal.bolamagica.Bolavidente"},
            {"title":"3D Tarot","image":"tarot3d","BitlyLink":"http://bit.ly/tarot3d","appId":"tiradatarot.selnolin.TarotReal"},
            {"title":"Tarot of Angels","image":"tarotangeles","BitlyLink":"http://bit.ly/tarotangel","appId":"selnolin.tiradadetarot.tarotangeles"},
            {"title":"Gypsy Tarot","image":"tarotgitano","BitlyLink":"http://bit.ly/tarotgitano","appId":"selnolin.tiradadetarot.tarotgitano"},
            {"title":"Wicca","image":"wicca","BitlyLink":"https://bit.ly/calendariowicca","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"Love Tarot","image":"loveicon","BitlyLink":"http://bit.ly/tarodeltamor","appId":"com.tiradasgratis.tarotdelamor"},
            {"title":"Fortune Cookie","image":"galleta","BitlyLink":"http://bit.ly/galletafortuna","appId":"com.fortuna.galletafortuna"},
            {"title":"Hand Reading","image":"lecturamanos","BitlyLink":"https://bit.ly/lecturamanopro","appId":"leermano.quiromancia.lecturamanos"},
            {"title":"Magic Tarot","image":"magic","BitlyLink":"https://bit.ly/tarotexperto","appId":"tirada.tarot.tarotmarsella"},
            {"title":"Wicca Community","image":"community","BitlyLink":"https://bit.ly/wiccacommunity","appId":"forum.community.wicca"},
            {"title":"Numerology","image":"numerologia","BitlyLink":"https://bit.ly/numerologiapro","appId":"proposito.angelical.numerologia"},
            {"title":"Daily Horoscope","image":"horoscopo","BitlyLink":"http://bit.ly/horóscopogratis","appId":"com.horoscopodiario.horoscopo"},
            {"title":"Moon Calendar","image":"lunar","BitlyLink":"https://bit.ly/horoscopolunar","appId":"horoscopolunar.fasesluna.calendariolunar"},
            {"title":"3D Palmistry","image":"palmistry3d","BitlyLink":"https://bit.ly/palmistry3d","appId":"fortune.palmreading.palmistry"},
            {"title":"Lucky Clover","image":"trebol","BitlyLink":"https://bit.ly/trebolfortuna","appId":"luckyclover.treboladivino.trebolsuerte"},
            {"title":"Lucky Horseshoe","image":"herradura","BitlyLink":"https://bit.ly/herradurasuerte","appId":"suerte.herradura.herradurasuerte"}, 
            {"title":"Spanish Tarot","image":"espanol","BitlyLink":"https://bit.ly/tarotspain","appId":"selnolin.lecturacartasespanolas.tarotespanol"},
            {"title":"Egyptian Tarot","image":"egipcio","BitlyLink":"https://bit.ly/tarotegipto","appId":"selnolin.tiradaegipcio.tarotegipcio"},
            {"title":"White Magic Spells","image":"hechizos","BitlyLink":"http://bit.ly/hechizosmagia","appId":"conjuros.magiablanca.hechizosmagiablanca"},
            {"title":"Crystal Ball","image":"destino","BitlyLink":"http://bit.ly/bolacristalAPP","appId":"com.bolamagica.boladecristal"},
            {"title":"Love Calculator","image":"lovenew","BitlyLink":"https://bit.ly/calcamor","appId":"calculadora.testamor.calculadoraamor"},
            {"title":"Tarot reader","image":"tarotista","BitlyLink":"https://bit.ly/tarotista3d","appId":"pitonisa.selnolin.tarotista"},
            {"title":"Divination Fingerprint","image":"huellas","BitlyLink":"https://bit.ly/huellaprediccion","appId":"astrologia.adivinaciondedos.adivinacionhuella"},
            {"title":"Seer Pendulum","image":"pendulo","BitlyLink":"https://bit.ly/penduloclarividencia","appId":"adivinacion.clarividencia.penduloadivinatorio"},
            {"title":"Fortune Teller","image":"zoltar","BitlyLink":"https://bit.ly/videntezoltar","appId":"vidente.psiquico.videntemagico"},
            {"title":"Magic Mirror","image":"espejo","BitlyLink":"https://bit.ly/espejoclarividenciamagic","appId":"espejoadivino.clarividencia.espejomagico"},
            {"title":"Gypsy Fortune Teller","image":"pitonisa","BitlyLink":"https://bit.ly/videntegitana","appId":"pitonisa.adivino.videntegitana"},
            {"title":"3D Runic Divination","image":"runas3d","BitlyLink":"https://bit.ly/runasgratis","appId":"runes.runasvikingas.runesdivination"},
            {"title":"Witches Runes","image":"witchrunes","BitlyLink":"https://bit.ly/witchesrunes","appId":"witchesrunes.wiccarunes.runesdivination"},
            {"title":"Witches Tarot","image":"brujas","BitlyLink":"https://bit.ly/tarotbrujas","appId":"selnolin.tiradabrujas.tarotbrujas"},
            {"title":"Black Tarot","image":"negro","BitlyLink":"https://bit.ly/tarotnegro","appId":"selnolin.tiradanegro.tarotnegro"},
            {"title":"I Ching Divination","image":"iching","BitlyLink":"https://bit.ly/ichingoracle","appId":"divination.changes.iching"},
            {"title":"Tarot Goddesses","image":"diosas","BitlyLink":"https://bit.ly/tarotdiosas","appId":"selnolin.oraculodiosas.tarotdiosas"},
            {"title":"Runes Divination","image":"rune","BitlyLink":"https://bit.ly/runedivination","appId":"runedivination.odinrune.runasadivinatorias"},
            {"title":"Fairy Tarot","image":"hadas","BitlyLink":"https://bit.ly/tarothadas","appId":"anillohadas.tarotanillohadas.tarothadas"},
            {"title":"Feng Shui Tarot","image":"fengshui","BitlyLink":"https://bit.ly/tarotfengshui","appId":"tarotfeng.fengshui.tarotfengshui"},
            {"title":"Lenormand Tarot","image":"lenormand","BitlyLink":"https://bit.ly/tarotlenormand","appId":"selnolin.tarotlenormand.tarotmadamlenormand"},
            {"title":"Career Tarot","image":"trabajo","BitlyLink":"http://bit.ly/dinerotarot","appId":"dinero.selnolin.tarotdinero"},
            {"title":"Rider Waite Tarot","image":"raiderwaite","BitlyLink":"https://bit.ly/2KWbDJo","appId":"selnolin.tarotwaite.tarotriderwaite"},
            {"title":"Crystal Gemstones","image":"gemas","BitlyLink":"https://bit.ly/piedrasyatribuciones","appId":"rocas.minerales.piedrasyatribuciones"},
            {"title":"Black Magic Spells","image":"magianegra","BitlyLink":"https://bit.ly/ritualesymagianegra","appId":"conjuros.magianegra.hechizosmagianegra"},
            {"title":"Medicinal Plants","image":"plantas","BitlyLink":"https://bit.ly/plantasmedicinaless","appId":"plantas.medicinanatural.plantasmedicinales"},
            {"title":"Binaural Beats","image":"binauralb","BitlyLink":"https://bit.ly/binauralbeatspro","appId":"studymusic.brainwave.binauralbeats"},
            {"title":"Relaxing Sounds","image":"relax","BitlyLink":"https://bit.ly/bestrelaxing","appId":"naturesounds.relaxrain.sleepsounds"},
            {"title":"Meaning of dreams","image":"suenos","BitlyLink":"http://bit.ly/suenosapp","appId":"explicacionsuenos.sonarcon.significadosuenos"},
            {"title":"Meaning of Names","image":"nombres","BitlyLink":"http://bit.ly/AppNombres","appId":"nombres.diccionarionombres.significadonombres"},
            {"title":"Love Calculator","image":"calculadoramoricon","BitlyLink":"http://bit.ly/2w6Owoz","appId":"calculadora.amor.calculadoraamor"}]
        """.trimIndent()
    }

    /**
     * Turns a JSON array into AppEntry objects and installs a new AppListAdapter on appsList.
     * title, image, BitlyLink and appId are read with getString, which throws JSONException when a
     * key is missing, so one incomplete entry aborts the whole parse before the adapter changes.
     * Only imglink is optional and falls back to "". An empty array yields an empty list and an
     * empty grid.
     */
    private fun parseApps(json: String) {
        val list = ArrayList<AppEntry>()
        val array = JSONArray(json)
        for (i in 0..<array.length()) {
            // Built empty, then filled field by field below.
            val entry = AppEntry(
                null,
                null,
                null,
                null,
                null
            )

            val title = array.getJSONObject(i).getString("title")
            val image = array.getJSONObject(i).getString("image")
            val link = array.getJSONObject(i).getString("BitlyLink")
            val appId = array.getJSONObject(i).getString("appId")
            var imgLink = ""
            try {
                // A missing imglink throws into the empty catch, which leaves imgLink at "".
                imgLink = array.getJSONObject(i).getString("imglink")
            } catch (e: Exception) {
            }

            entry.title = title
            entry.image = image
            entry.link = link
            entry.appId = appId
            entry.imgLink = imgLink
            // This app itself is not listed
            if (appId != "selnolin.tiradaegipcio.tarotegipcio") {
                // Example: an array of three entries in which one has this package's appId yields
                // two list items.
                list.add(entry)
            }
        }
        // With no context the grid gets null and shows nothing. Otherwise the adapter also
        // receives the hosting MainActivity.
        adapter = if (this.context != null) AppListAdapter(
            this.context!!,
            (activity as MainActivity),
            list
        ) else null
        // Setting a new adapter makes RecyclerView rebind from scratch and drops the previous
        // adapter.
        binding!!.appsList.setAdapter(adapter)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Registers onReverseChosen, restores the last confirmed reverse and resets the overlays. The
     * try wraps only the restore, so the hides and the click listener below are set even when the
     * restore fails.
     */
    private fun setupReverseView() {
        binding!!.reverseButton.setVisibility(View.GONE)
        MainActivity.onReverseChosen = { code: String ->
            showSelectedCard(
                code
            )
        }

        try {
            // null means nothing has been saved under "sel_rev" yet; onConfirmClicked is what
            // writes it.
            var lastReverseCard = (activity as MainActivity).readPreference("sel_rev")

            if (lastReverseCard == null) {
                // With nothing saved, this falls back to the card whose code is empty, the
                // no-reverse entry. If reverseCards has no such card, selected!! throws and the
                // catch skips the select call.
                var selected: MainActivity.CardInfo? = null
                for (card in MainActivity.reverseCards) {
                    if (card.code == "") {
                        selected = card
                        break
                    }
                }
                lastReverseCard = selected!!.code
            }

            // reverseButton stays GONE until showSelectedCard runs through onReverseChosen. A null
            // reverseSelector skips this select call.
            MainActivity.reverseSelector?.select(lastReverseCard!!)
        } catch (e: Exception) {
            // ignore
        }

        // Both overlays start hidden; they are shown only through the blur threads.
        binding!!.loadingView.setVisibility(View.GONE)
        binding!!.reverseView.setVisibility(View.GONE)
        binding!!.reverseButton.setOnClickListener { v: View? -> this.onReverseClicked(v) }
    }

    /**
     * Reached from onConfirmClicked when no rewarded ad is ready. The cast throws
     * ClassCastException under any other host.
     */
    private fun startReading() {
        val activity = activity as MainActivity

        // Requests another ad and shows the loading overlay before ReadingRunnable is queued.
        activity.loadRewardedAd()
        updateLoadingView(true)

        // A fresh box for each call, left at Ref.IntRef's default of 0, where DelayedRunnable's
        // box starts at -1.
        val tag = Ref.IntRef()
        // mainHandler is separate from the handler field, so the removeCallbacksAndMessages call
        // in onDestroyView does not remove this post. The runnable receives mainHandler along with
        // the activity, the box and this fragment.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(ReadingRunnable(activity, tag, this, mainHandler))
    }
}

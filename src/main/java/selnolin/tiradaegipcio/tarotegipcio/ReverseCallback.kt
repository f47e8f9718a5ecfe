package selnolin.tiradaegipcio.tarotegipcio

import cards.CardGridAdapter

import org.json.JSONObject

/**
 * The reward for a locked card back: unlocks it ("reverse" + code holds the card as JSON) and,
 * with the menu showing, marks it chosen in the chooser; otherwise the menu applies it when it
 * comes back (runPendingMenuAction).
 */
class ReverseCallback(
    private val fragment: MenuFragment,
    private val card: MainActivity.CardInfo,
    private val adapter: CardGridAdapter?
) {
    fun onReward() {
        val activity = fragment.activity as? MainActivity ?: return
        val json = JSONObject()
            .put("code", card.code)
            .put("name", card.name)
            .put("image", card.image)
            .put("status", card.status)
        activity.savePreference("reverse" + card.code, json.toString())
        if (MainActivity.currentScreen == "menu") {
            MenuFragment.selectCard(fragment, card.code!!)
            MenuFragment.setLoadingState(fragment, false)
            adapter?.notifyDataSetChanged()
        } else {
            MainActivity.pendingReverse = card.code
            MainActivity.pendingMenuAction = true
        }
    }
}

package selnolin.tiradaegipcio.tarotegipcio

import kotlin.jvm.internal.Ref

/**
 * Once the menu is laid out, asks for a rewarded ad when none is held; tag counts the runs. It
 * tries again on the menu's handler, a bounded number of times, until an ad is held.
 */
class DelayedRunnable(private val tag: Ref.IntRef, private val fragment: MenuFragment) : Runnable {
    override fun run() {
        tag.element++
        val activity = fragment.activity as? MainActivity ?: return
        if (activity.rewardedAd != null) return
        if (fragment.view?.isLaidOut == true) activity.loadRewardedAd()
        if (tag.element < MAX_RUNS) fragment.handler.postDelayed(this, RETRY_MILLIS)
    }

    companion object {
        private const val MAX_RUNS = 5
        private const val RETRY_MILLIS = 3000L
    }
}

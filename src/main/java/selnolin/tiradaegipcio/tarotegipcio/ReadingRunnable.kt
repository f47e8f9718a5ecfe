package selnolin.tiradaegipcio.tarotegipcio

import android.os.Handler

import kotlin.jvm.internal.Ref

/**
 * The no-ad fallback's wait: as soon as an ad is ready it hides the loading overlay and shows the
 * ad; otherwise it counts in tag and looks again, and past the bound it hides the overlay and stops.
 */
class ReadingRunnable(
    private val activity: MainActivity,
    private val tag: Ref.IntRef,
    private val fragment: MenuFragment,
    private val handler: Handler
) : Runnable {
    override fun run() {
        if (fragment.view == null) return
        if (activity.isRewardedAdReady()) {
            MenuFragment.setLoadingState(fragment, false)
            activity.showRewardedAd()
        } else if (++tag.element > MAX_TRIES) {
            MenuFragment.setLoadingState(fragment, false)
        } else {
            handler.postDelayed(this, WAIT_MILLIS)
        }
    }

    companion object {
        private const val MAX_TRIES = 20
        private const val WAIT_MILLIS = 500L
    }
}

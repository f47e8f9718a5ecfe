/*
 * Stand-in for a rewarded-ad service (an ad service is not rebuilt here): an ad "loads" after a
 * short wait on the main looper, and showing it reports the reward at once.
 */
package ads

import android.os.Handler
import android.os.Looper

class RewardedAd private constructor() {

    fun show(onReward: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onReward)
    }

    companion object {
        const val LOAD_MILLIS = 1000L

        fun load(onLoaded: (RewardedAd) -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed({ onLoaded(RewardedAd()) }, LOAD_MILLIS)
        }
    }
}

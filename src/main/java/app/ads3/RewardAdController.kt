/*
 * Shared reward-ad state: the loaded placement id, null when none, plus the result callback type.
 */
package app.ads3

object RewardAdController {
    var loadedRewardAdId: String? = null

    interface RewardCallback {
        fun onRewardResult(granted: Boolean)
    }
}

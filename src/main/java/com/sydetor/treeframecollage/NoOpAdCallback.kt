package com.sydetor.treeframecollage

/**
 * A default no-operation implementation for [TreeApplication.OnShowAdCompleteListener].
 */
class NoOpAdCallback :  TreeApplication.OnShowAdCompleteListener {
    /**
     * Left empty for callers that need nothing after the ad flow ends.
     */
    override fun onComplete() {}
}

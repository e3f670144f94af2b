package com.sydetor.treeframecollage

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.IOException

/**
 * Tests reach no outside server: a Retrofit call (FrameListActivity's frame list at its fixed base
 * URL) fails at once with an IOException, as on a device without network, and sends nothing.
 */
@Implements(className = "retrofit2.OkHttpCall")
class ShadowOfflineCall {
    @RealObject
    private lateinit var call: Any

    @Implementation
    @Suppress("UNCHECKED_CAST")
    protected fun enqueue(callback: retrofit2.Callback<Any?>) {
        callback.onFailure(call as retrofit2.Call<Any?>, IOException("no network in tests"))
    }
}

/*
 * Builds a TopicsManagerImpl only on SDK 30 or higher, using the value returned by s1.a_2.a.a().
 * At 5 or more the system TopicsManager is wrapped in e_2, and at exactly 4 in d_2. Any other
 * value makes create2 return null. getTopicsAsync then routes each request through the chosen
 * delegate.
 */
package ads.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import androidx.appcompat.app.a0_2
import be.f0_2
import ca.b_2
import com.android.billingclient.api.c_2
import core.runtime.q_2
import x1.d_2
import x1.e_2
import x1.f_2

abstract class TopicsManagerFactory {
    companion object {
        @JvmStatic
        fun create2(context: Context): TopicsManagerImpl? {
            val version = Build.VERSION.SDK_INT
            // Below SDK 30 the value is fixed at 0, so neither branch matches and the result is
            // null.
            val layoutMode = if (version >= 30) {
                s1.a_2.a.a()
            } else 0
            val delegate: f_2? = if (layoutMode >= 5) {
                val manager = context.getSystemService(TopicsManager::class.java)
                e_2(manager)
            } else if (version >= 30 && s1.a_2.a.a() == 4) {
                val manager = context.getSystemService(TopicsManager::class.java)
                d_2(manager)
            } else {
                null
            }
            return if (delegate != null) {
                TopicsManagerImpl(delegate)
            } else {
                null
            }
        }
    }

    class TopicsManagerImpl(delegate: f_2) : TopicsManagerFactory() {
        val delegate: c_2 = delegate

        fun getTopicsAsync(request: x1.a_2): b_2<x1.b_2> {
            return a0_2.h(
                be.e_2.a(
                    f0_2.a(q_2.a),
                    { delegate.a(request) })
            )
        }
    }
}

package collage2

import androidx.lifecycle.d0_2
import androidx.lifecycle.e0_2
import androidx.lifecycle.u_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [LiveData] that ensures events are only delivered to one observer exactly once.
 */
class SingleEventLiveData<T> : d0_2<T>() {

    /**
     * Each set raises the flag before the value is passed on.
     */
    private val pending = AtomicBoolean(false)

    override fun d(owner: u_2, observer: e0_2<in T>) {
        super.d(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.b(t)
            }
        }
    }

    override fun i(value: T) {
        pending.set(true)
        super.i(value)
    }

    override fun j(value: T) {
        pending.set(true)
        super.j(value)
    }
}

/*
 * Wraps ObjectPool so that acquire and release each run while holding one shared lock.
 */
package pool

import app.pool.ObjectPool

class SynchronizedPool<T>(size: Int) : ObjectPool(size, 1) {
    val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) { return super.release(instance) }
    }

    override fun acquire(): Any? = synchronized(lock) { super.acquire() }
}

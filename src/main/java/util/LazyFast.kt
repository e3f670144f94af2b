package util

/** A lazy value for single-threaded (UI) use: no synchronisation. */
fun <T> lazyFast(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/*
 * Exposes one shared instance holding a bounded cache from string keys to f_2 values.
 */
package app.cache;

public final class AnimationCache {
    public static final AnimationCache instance = new AnimationCache();

    // Shared cache sized for 20 entries.
    public final collection.BoundedCache<String, com.airbnb.lottie.f_2> cache = new collection.BoundedCache<>(20);
}

/*
 * Builds one Backend from the context, name and clocks carried in a BackendContext.
 */
package transport.backend;

public interface BackendFactory {
    Backend create(BackendContext context);
}

/*
 * Holds an insertion-ordered set and map, a volatile cleared flag that other threads see at once,
 * a lock object, and a static helper that closes one AutoCloseable.
 */
package viewmodel;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;


public final class ViewModelImpl {
    public final LinkedHashSet closeables = new LinkedHashSet();
    public final LinkedHashMap keyToCloseables = new LinkedHashMap();
    public volatile boolean isCleared;
    public final Object lock = new Object();

    // Closes the resource, wrapping any failure in a RuntimeException
    public static void closeWithRuntimeException(AutoCloseable autoCloseable) {
        // A null argument does nothing; runtime failures from close are wrapped too, since the
        // catch takes every Exception.
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}

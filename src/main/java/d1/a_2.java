package d1;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;


public final class a_2 {
    public final LinkedHashSet c = new LinkedHashSet();
    public final LinkedHashMap b = new LinkedHashMap();
    public volatile boolean d;
    public final Object a = new Object();

    // Closes the resource, wrapping any failure in a RuntimeException
    public static void a(AutoCloseable autoCloseable) {
        // A null argument does nothing. A RuntimeException from close is wrapped too, with the
        // original as its cause.
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}

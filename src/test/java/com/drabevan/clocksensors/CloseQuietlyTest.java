/*
 * Plain JVM unit test, with no Robolectric runner, for ViewModelImpl.closeWithRuntimeException.
 */
package com.drabevan.clocksensors;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

/** ViewModelImpl.closeWithRuntimeException: closes what it is given, wraps a failing close, ignores null. */
public class CloseQuietlyTest {

    @Test
    public void closesWrapsAFailureAndIgnoresNull() {
        boolean[] closed = {false};
        viewmodel.ViewModelImpl.closeWithRuntimeException(() -> closed[0] = true);
        assertTrue(closed[0]);

        IOException failure = new IOException("close failed");
        try {
            // The lambda throws a checked IOException. The helper must rethrow it as the cause of
            // a RuntimeException, and assertSame checks that cause by identity.
            viewmodel.ViewModelImpl.closeWithRuntimeException(() -> { throw failure; });
            fail("a failing close must throw");
        } catch (RuntimeException e) {
            assertSame(failure, e.getCause());
        }

        // Passes as long as the call throws nothing.
        viewmodel.ViewModelImpl.closeWithRuntimeException(null);
    }
}

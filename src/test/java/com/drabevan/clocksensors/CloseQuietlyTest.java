package com.drabevan.clocksensors;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

/** d1.a_2.a(AutoCloseable): closes what it is given, wraps a failing close, ignores null. */
public class CloseQuietlyTest {

    @Test
    public void closesWrapsAFailureAndIgnoresNull() {
        boolean[] closed = {false};
        d1.a_2.a(() -> closed[0] = true);
        assertTrue(closed[0]);

        IOException failure = new IOException("close failed");
        try {
            d1.a_2.a(() -> { throw failure; });
            fail("a failing close must throw");
        } catch (RuntimeException e) {
            assertSame(failure, e.getCause());
        }

        d1.a_2.a(null);
    }
}

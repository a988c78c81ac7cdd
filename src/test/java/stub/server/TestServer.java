package stub.server;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Starts the replacement server once for the test JVM and lets a test wait for the app's replies. */
public final class TestServer {
    private static FreightServer server;

    private TestServer() {
    }

    public static synchronized Store store() {
        if (server == null) {
            try {
                server = FreightServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return server.store;
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

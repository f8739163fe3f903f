package org.dorridex.contentserver;

import java.net.BindException;

/**
 * Tests' way to the content server on the port that the app's URL settings name; another test run
 * on this machine may hold the port for a while, so binding is retried.
 */
public final class AppContentServer {
    public static final int PORT = 8765;

    public interface Bind<T> {
        T on(int port) throws Exception;
    }

    private AppContentServer() {
    }

    public static <T> T onAppPort(Bind<T> bind) throws Exception {
        // Tries up to 601 times, 200 ms apart (about two minutes), before rethrowing the
        // BindException. Any other exception ends the loop at once.
        for (int i = 0; ; i++) {
            try {
                return bind.on(PORT);
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public static ContentServer start() throws Exception {
        return onAppPort(new Bind<ContentServer>() {
            public ContentServer on(int port) throws Exception {
                return ContentServer.start(port);
            }
        });
    }
}

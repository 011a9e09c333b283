package com.lorrirex.backend;

/**
 * The one backend stand-in of the test JVM, on a free loopback port, and the app's server setting
 * pointed at it. Its package stays out of Robolectric's sandbox (AppTestRunner), so the app under
 * test and the tests share this instance. A dfs.server given from outside is kept as it is.
 */
public final class TestServer {
    public static final BackendServer SERVER = System.getProperty("dfs.server") == null ? BackendServer.start(0) : null;

    static {
        if (SERVER != null) {
            System.setProperty("dfs.server", "127.0.0.1:" + SERVER.getPort());
        }
    }

    private TestServer() {
    }
}

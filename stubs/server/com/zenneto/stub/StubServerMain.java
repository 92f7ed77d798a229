// Start command for the stub server: a stand-in HTTP server for tests and manual runs, replacing the
// app's API server, Google Places Nearby Search and the Wikipedia API on http://127.0.0.1:18080.
package com.zenneto.stub;

public final class StubServerMain {
    public static void main(String[] args) throws InterruptedException {
        StubServer.start();
        System.out.println("Stub server listening on " + StubServer.BASE_URL + " (Ctrl-C to stop)");
        Thread.currentThread().join();
    }
}

package guu.vn.lily.main;

import lily.server.LilyServer;

import org.junit.rules.ExternalResource;

/** Development only: LilyTest.server(), waiting while another run on this machine holds the port. */
final class Port {
    static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws InterruptedException {
                LilyServer.stop();
                long end = System.currentTimeMillis() + 300000;
                while (true) {
                    try {
                        LilyServer.start(LilyServer.DEFAULT_PORT);
                        return;
                    } catch (IllegalStateException busy) {
                        if (System.currentTimeMillis() > end) throw busy;
                        Thread.sleep(300);
                    }
                }
            }

            @Override
            protected void after() {
                LilyServer.stop();
            }
        };
    }
}

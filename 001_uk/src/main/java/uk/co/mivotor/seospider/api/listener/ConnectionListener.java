package uk.co.mivotor.seospider.api.listener;

import java.util.concurrent.CountDownLatch;

import seo.spider.spider.SpiderListener;

import uk.co.mivotor.seospider.api.ApiProvider;

/**
 * Counts the latch down once for every callback, so the latch count must match the number of
 * callbacks a waiter expects.
 */
public final class ConnectionListener implements SpiderListener {
    /**
     * Every callback counts down, whatever its error argument; a latch set to one is released by
     * the first callback of any kind.
     */
    private final CountDownLatch latch;
    /**
     * Starts empty so getResult never returns null when no message arrived.
     */
    private String result = "";

    /**
     * Creates an instance with the provided {@link CountDownLatch}.
     *
     * @param latch the latch to count down
     */
    public ConnectionListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void setPaused(boolean error) {
        // The error argument is ignored.
        latch.countDown();
    }

    @Override
    public final void onPageRecorded(ApiProvider request, boolean error) {
        latch.countDown();
    }

    @Override
    public final void onMessage(String message) {
        // The result is stored before the countdown so a thread released by the latch sees the
        // message.
        this.result = message;
        latch.countDown();
    }

    /**
     * Returns only the most recent message; each later onMessage call overwrites it.
     */
    public final String getResult() {
        return result;
    }
}

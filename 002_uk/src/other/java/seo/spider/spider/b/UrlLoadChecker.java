/*
 * Turns the spider's callback-style url check into a blocking call: canLoadUrl hands over a
 * callback that stores the answer and releases a zero-permit semaphore, then waits for that
 * permit.
 */
package seo.spider.spider.b;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.id408850257;

/**
 * Asks the spider whether a url can be loaded and blocks until the answer arrives.
 */
public final class UrlLoadChecker {

    private static final Logger log = LogManager.getLogger(UrlLoadChecker.class);
    private final Semaphore semaphore = new Semaphore(0);
    private final id408850257 spider;
    private boolean canLoad = false;

    UrlLoadChecker(id408850257 spider) {
        this.spider = spider;
    }

    public boolean canLoadUrl(String url) {
        spider.id1986286646(url, (loaded) -> {
            log.debug(() -> String.format("canLoadUrl=%s for url=%s", loaded, url));
            this.canLoad = loaded;
            semaphore.release();
        });
        // Interrupts do not end this wait; the caller stays blocked until the callback runs, and
        // the release before it makes canLoad visible here.
        semaphore.acquireUninterruptibly();
        return canLoad;
    }
}

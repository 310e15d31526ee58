package seo.spider.spider.render;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ResourceLoadFilter;

/**
 * This class provides functionality to check if a URL can be loaded by the renderer.
 * It uses the ResourceLoadFilter to determine if a URL should be blocked.
 */
public final class UrlLoadChecker {

    private static final Logger logger = LogManager.getLogger(UrlLoadChecker.class);

    private final ResourceLoadFilter urlLoader;

    /**
     * Starts with no permits. Each canLoad call consumes the single permit its callback releases.
     */
    private final Semaphore loadSignal = new Semaphore(0);

    private boolean loadable = false;

    /**
     * Constructs a UrlLoadChecker with the specified resource loading filter.
     * @param urlLoader The filter to determine if URLs should be loaded
     */
    UrlLoadChecker(ResourceLoadFilter urlLoader) {
        this.urlLoader = urlLoader;
    }

    /**
     * Checks if the specified URL can be loaded by the renderer.
     * This method blocks until the check is complete.
     *
     * @param url The URL to check
     * @return true if the URL can be loaded, false otherwise
     */
    public final boolean canLoad(String url) {
        // The callback may run synchronously or on another thread. The permit is counted either
        // way, so the wait ends once the answer is stored. If the filter never calls back, this
        // waits indefinitely and ignores interrupts.
        urlLoader.checkLoadable(url, loadable -> {
            logger.debug(() -> String.format("canLoadUrl=%s for url=%s", loadable, url));
            this.loadable = loadable;
            loadSignal.release();
        });
        loadSignal.acquireUninterruptibly();
        return loadable;
    }
}

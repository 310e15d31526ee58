package seo.spider.ui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logger shared by UI helpers that log on behalf of the UI rather than under their own class,
 * such as {@link SemaphoreLogger}'s library-install progress.
 */
final class UiLogging {

    /**
     * Named after this class, so these entries log under UiLogging rather than the caller.
     */
    static final Logger LOG = LogManager.getLogger(UiLogging.class);

    /**
     * Holds a constant only and is never instantiated.
     */
    private UiLogging() {
    }
}

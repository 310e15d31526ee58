package uk.co.mivotor.seospider.oneshot;

/**
 * Moves IDLE to RUNNING, then to COMPLETE or STOPPING, and back to IDLE. Only OneShotSpider's
 * executor thread changes it.
 */
enum State2 {

    /** The spider is not in a running state. */
    IDLE,

    /** The spider is crawling a single url. */
    RUNNING,

    /** The spider is in the process of stopping. */
    STOPPING,

    /**
     * The crawl has completed and is waiting for the {@link OneShotSpider#stop()}
     * method to be called.
     */
    COMPLETE
}

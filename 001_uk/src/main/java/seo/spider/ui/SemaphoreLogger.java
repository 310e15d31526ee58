/*
 * A progress listener that logs each progress message at debug level and releases one semaphore
 * permit on finish. This lets a thread blocked acquiring that semaphore continue once the work
 * reports completion.
 */
package seo.spider.ui;

import java.util.concurrent.Semaphore;

import uk.co.mivotor.utils.C.ProgressListener;
import uk.co.mivotor.utils.utils.Progress;

public final class SemaphoreLogger implements ProgressListener {

    private final Semaphore semaphore;

    public SemaphoreLogger(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    @Override
    public final void publish(Progress message) {
        UiLogging.LOG.debug(message);
    }

    @Override
    public final void finish() {
        semaphore.release();
    }
}

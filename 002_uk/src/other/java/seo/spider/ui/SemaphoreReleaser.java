/*
 * Connects a Semaphore to the id406866189 callback interface. Messages go to a debug log, and the
 * no-argument callback releases one permit, so a thread blocked in acquire can proceed.
 */
package seo.spider.ui;

import java.util.concurrent.Semaphore;

import uk.co.mivotor.utils.C.id406866189;
import uk.co.mivotor.utils.utils.id1442529552;

public final class SemaphoreReleaser implements id406866189 {

    private final Semaphore semaphore;

    public SemaphoreReleaser(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    @Override
    public final void id1986286646(id1442529552 message) {
        id1078286910.id1986286646.debug(message);
    }

    @Override
    public final void id1986286646() {
        this.semaphore.release();
    }
}

/*
 * Final state entered after a cancellation has been reported. Most read and unzip events that
 * still arrive are only logged at info level rather than as the base class's unexpected-message
 * warning, and unzip progress is dropped silently. Late callbacks therefore cause no state change
 * and no further report to the context. Read progress is not overridden here, so it still falls
 * through to the base warning.
 */
package uk.co.mivotor.seospider.P.b;

import java.io.File;

import seo.spider.spider.id1575041401;
import seo.spider.spider.id284993349;
import seo.spider.spider.id615660173;
import seo.spider.spider.id733702327;
import seo.spider.spider.id990626564;

import uk.co.mivotor.utils.utils.id1442529552;

public final class DiskReadingCancelledState
    extends DiskReadingState {

    public DiskReadingCancelledState(id733702327 stateMachine,
                                     id615660173 context) {
        super(stateMachine, context, "DiskReadingCancelledState");
    }

    /**
     * A repeated cancel has nothing left to stop, so it is only recorded.
     */
    @Override
    public void id1986286646(uk.co.mivotor.seospider.l.id406866189 reason) {
        LOG.info("cancel() in DiskReadingCancelledState");
    }

    @Override
    public void id185793919() {
        LOG.info("continueReadingFromDisk() in DiskReadingCancelledState");
    }

    @Override
    public void id1986286646(id284993349 preamble) {
        LOG.info("preambleReadSuccess() in DiskReadingCancelledState");
    }

    @Override
    public void id247932021() {
        LOG.info("readCancelled() in DiskReadingCancelledState");
    }

    @Override
    public void id1986286646(id1575041401 exideFailure) {
        LOG.info("readFailed() in DiskReadingCancelledState");
    }

    @Override
    public void id142006137(id990626564 dbFile) {
        LOG.info("readSuccess() in DiskReadingCancelledState");
    }

    // Unzip events
    @Override
    public void id1986286646(id1442529552 progress) {
        // no op
    }

    /**
     * An unzip that finishes after cancellation is only logged, and the extracted file is not
     * passed on.
     */
    @Override
    public void id185793919(File dbFile) {
        LOG.info("unzipSuccess() in DiskReadingCancelledState");
    }

    @Override
    public void id234677204() {
        LOG.info("unzipFailure() in DiskReadingCancelledState");
    }

    @Override
    public void id1434253325() {
        LOG.info("unzipCancelled() in DiskReadingCancelledState");
    }
}

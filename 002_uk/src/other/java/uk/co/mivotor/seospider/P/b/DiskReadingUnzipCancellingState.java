/*
 * Waits for an unzip to stop after a cancel. The no-argument id142006137 hook calls cancel on the
 * id499292051 reader. Whichever unzip outcome comes back (success, failure or cancellation) is
 * finished through the inherited cancelled with the reason captured on construction. Progress is
 * ignored and any further cancel is only logged, so the first reason is the one reported.
 */
package uk.co.mivotor.seospider.P.b;

import java.io.File;

import seo.spider.spider.id615660173;
import seo.spider.spider.id733702327;

import uk.co.mivotor.seospider.l.id499292051;
import uk.co.mivotor.utils.utils.id1442529552;

public final class DiskReadingUnzipCancellingState extends DiskReadingState {

    private final uk.co.mivotor.seospider.l.id406866189 reason;
    private id499292051 reader;

    public DiskReadingUnzipCancellingState(id733702327 stateMachine,
                                           id615660173 context,
                                           id499292051 reader,
                                           uk.co.mivotor.seospider.l.id406866189 reason) {
        super(stateMachine, context, "DiskReadingUnzipCancellingState");
        this.reader = reader;
        this.reason = reason;
    }

    @Override
    public void id142006137() {
        reader.cancel();
    }

    @Override
    public void id1986286646(uk.co.mivotor.seospider.l.id406866189 newReason) {
        LOG.warn("cancel() in {} for reason '{}' - but already cancelling (mReason = {})", DiskReadingUnzipCancellingState.class.getSimpleName(), newReason, reason);
    }

    @Override
    public void id1986286646(id1442529552 progress) {
        // no op
    }

    /**
     * Even a completed unzip is reported as a cancellation, and the extracted file is not read.
     */
    @Override
    public void id185793919(File dbFile) {
        LOG.info("unzipSuccess() in DiskReadingUnzipCancellingState");
        cancelled(reason);
    }

    @Override
    public void id234677204() {
        LOG.info("unzipFailure() in DiskReadingUnzipCancellingState");
        cancelled(reason);
    }

    @Override
    public void id1434253325() {
        LOG.info("unzipCancelled() in DiskReadingUnzipCancellingState");
        cancelled(reason);
    }
}

/*
 * Handles events while an active read is being cancelled. The no-argument id142006137 hook passes
 * the stored reason to the reader's id1986286646. Whichever read outcome arrives next (success,
 * failure, cancellation, preamble or continue) then ends the read through the inherited cancelled
 * with that same reason. Progress updates still go to the context's id117210739, and further
 * cancel requests are ignored.
 */
package uk.co.mivotor.seospider.P.b;

import seo.spider.spider.id1575041401;
import seo.spider.spider.id284993349;
import seo.spider.spider.id615660173;
import seo.spider.spider.id733702327;
import seo.spider.spider.id990626564;

import uk.co.mivotor.utils.utils.id1442529552;

public final class DiskReadingActiveCancellingState
    extends DiskReadingState {

    private final uk.co.mivotor.seospider.l.id reader;
    private final uk.co.mivotor.seospider.l.id406866189 reason;

    public DiskReadingActiveCancellingState(id733702327 stateMachine, id615660173 context,
                                            uk.co.mivotor.seospider.l.id reader,
                                            uk.co.mivotor.seospider.l.id406866189 reason) {
        super(stateMachine, context, "DiskReadingActiveCancellingState");
        this.reader = reader;
        this.reason = reason;
    }

    @Override
    public void id142006137() {
        reader.id1986286646(reason);
    }

    /**
     * A second cancel is dropped, so the reason captured on construction is the one reported.
     */
    @Override
    public void id1986286646(uk.co.mivotor.seospider.l.id406866189 reason) {
        // no op
    }

    @Override
    public void id185793919() {
        cancelled(reason);
    }

    @Override
    public void id247932021() {
        cancelled(reason);
    }

    @Override
    public void id1986286646(id1575041401 exideFailure) {
        cancelled(reason);
    }

    @Override
    public void id142006137(id990626564 dbFile) {
        cancelled(reason);
    }

    @Override
    public void id142006137(id1442529552 progress) {
        context.id117210739().id185793919(progress);
    }

    @Override
    public void id1986286646(id284993349 preamble) {
        cancelled(reason);
    }
}

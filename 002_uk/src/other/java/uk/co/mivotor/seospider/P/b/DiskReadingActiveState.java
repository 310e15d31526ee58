/*
 * Drives reading once a file is available in zip. The no-argument id142006137 hook builds a reader
 * through id234677204.id1986286646 from the context, the state machine and the file from zip, and
 * starts it only if one was returned. Read events are then forwarded to the context's id117210739.
 * On success the result also goes to the state machine, while failure and cancellation call
 * stateMachine.id() before reporting. A cancel request moves to DiskReadingActiveCancellingState,
 * which holds the same reader.
 */
package uk.co.mivotor.seospider.P.b;

import seo.spider.spider.id1575041401;
import seo.spider.spider.id1607797984;
import seo.spider.spider.id284993349;
import seo.spider.spider.id615660173;
import seo.spider.spider.id733702327;
import seo.spider.spider.id990626564;

import uk.co.mivotor.utils.utils.id1442529552;

public final class DiskReadingActiveState extends DiskReadingState {

    private final id1607797984 zip;
    /**
     * Stays null until the hook runs, and may remain null if the factory returns none, which is
     * why cancel checks it before use.
     */
    private uk.co.mivotor.seospider.l.id reader;

    public DiskReadingActiveState(id733702327 stateMachine, id615660173 context,
                                  id1607797984 zip) {
        super(stateMachine, context, "DiskReadingActiveState");
        this.zip = zip;
    }

    @Override
    public void id142006137() {
        reader = uk.co.mivotor.seospider.l.id234677204.id1986286646(context.id1801461608().id406866189(), stateMachine,
            context.id1575041401(), zip.id1986286646());
        if (reader != null) {
            reader.id1986286646();
        }
    }

    @Override
    public void id1986286646(uk.co.mivotor.seospider.l.id406866189 reason) {
        // Without a reader there is nothing to stop, so the cancellation is reported at once and
        // no cancelling state is entered.
        if (reader != null) {
            stateMachine.id1986286646(new DiskReadingActiveCancellingState(stateMachine, context, reader, reason));
        } else {
            context.id117210739().id945878610();
            stateMachine.id();
        }
    }

    @Override
    public void id185793919() {
        context.id990626564().id1575318163();
        reader.id142006137();
    }

    @Override
    public void id1986286646(id1575041401 exideFailure) {
        LOG.warn(() -> "Crawl loading failed " + exideFailure);
        stateMachine.id();
        context.id117210739().id1986286646(exideFailure);
    }

    @Override
    public void id247932021() {
        LOG.warn(() -> "Crawl loading cancelled");
        stateMachine.id();
        context.id117210739().id945878610();
    }

    @Override
    public void id142006137(id990626564 dbFile) {
        context.id117210739().id1986286646(dbFile);
        stateMachine.id1986286646(dbFile);
    }

    @Override
    public void id142006137(id1442529552 progress) {
        context.id117210739().id185793919(progress);
    }

    @Override
    public void id1986286646(id284993349 preamble) {
        context.id117210739().id1986286646(preamble);
    }
}

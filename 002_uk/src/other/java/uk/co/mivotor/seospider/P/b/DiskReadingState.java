/*
 * Base for the disk-reading states, each of which receives the unzip and read callbacks declared
 * by id1434253325 and id247932021 plus cancel and continue requests. Each event except the
 * no-argument id142006137 hook defaults to a warning naming the event and the current state. A
 * subclass therefore overrides only the events that matter to it, and anything out of order shows
 * up in the log. Subclasses move on through changeState, which hands the new state to
 * stateMachine.id1986286646. A cancellation ends through cancelled, which reports the outcome and
 * installs DiskReadingCancelledState.
 */
package uk.co.mivotor.seospider.P.b;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.id1575041401;
import seo.spider.spider.id284993349;
import seo.spider.spider.id615660173;
import seo.spider.spider.id733702327;
import seo.spider.spider.id990626564;

import uk.co.mivotor.seospider.l.id1434253325;
import uk.co.mivotor.seospider.l.id247932021;
import uk.co.mivotor.utils.utils.id1442529552;

public abstract class DiskReadingState
    implements id1434253325, id247932021 {

    public static final Logger LOG = LogManager.getLogger(DiskReadingState.class);
    /**
     * Package-private and not final, so subclasses use the state machine and context directly.
     */
    id733702327 stateMachine;
    id615660173 context;
    /**
     * Supplied by each subclass, returned by getName and used in log text.
     */
    private final String name;

    protected DiskReadingState(id733702327 stateMachine,
                               id615660173 context,
                               String name) {
        this.stateMachine = stateMachine;
        this.context = context;
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    // ----- Default implementations of state events -----

    public void id142006137() {
        // no op
    }

    /**
     * The reason enters the warning text through string concatenation, so its toString is what
     * appears in the log.
     */
    public void id1986286646(uk.co.mivotor.seospider.l.id406866189 reason) {
        LOG.warn(() -> unexpectedMessage("cancel " + reason));
    }

    public void id185793919() {
        LOG.warn(() -> unexpectedMessage("continueReadingFromDisk"));
    }

    // ----- Default implementations of unzip events -----

    @Override
    public void id185793919(File dbFile) {
        LOG.warn(() -> unexpectedMessage("unzipSuccess"));
    }

    @Override
    public void id234677204() {
        LOG.warn(() -> unexpectedMessage("unzipFailure"));
    }

    @Override
    public void id1434253325() {
        LOG.warn(() -> unexpectedMessage("unzipCancelled"));
    }

    @Override
    public void id1986286646(id1442529552 progress) {
        LOG.warn(() -> unexpectedMessage("unzipProgress"));
    }

    // ----- Default implementations of read events -----

    @Override
    public void id142006137(id990626564 dbFile) {
        LOG.warn(() -> unexpectedMessage("readSuccess"));
    }

    @Override
    public void id1986286646(id1575041401 exideFailure) {
        LOG.warn(() -> unexpectedMessage("readFailed"));
    }

    @Override
    public void id247932021() {
        LOG.warn(() -> unexpectedMessage("readCancelled"));
    }

    @Override
    public void id142006137(id1442529552 progress) {
        LOG.warn(() -> unexpectedMessage("readProgressUpdate"));
    }

    @Override
    public void id1986286646(id284993349 preamble) {
        LOG.warn(() -> unexpectedMessage("preambleLoaded"));
    }

    // ----- Internal Implementation Methods -----

    final void cancelled(uk.co.mivotor.seospider.l.id406866189 reason) {
        LOG.info("cancelled() called from {} with reason '{}'", name, reason.id142006137());

        stateMachine.id();
        // The reason decides which report the context receives. In both branches the state then
        // switches to DiskReadingCancelledState, so later callbacks are only logged.
        if (reason.id1986286646()) {
            // Plain cancellation without an error.
            context.id117210739().id945878610();
        } else {
            // Report the cancellation reason as a read failure.
            context.id117210739().id1986286646(new id1575041401(reason.id185793919()));
        }
        changeState(new DiskReadingCancelledState(stateMachine, context));
    }

    final void changeState(DiskReadingState newDiskReadingState) {
        stateMachine.id1986286646(newDiskReadingState);
    }

    /**
     * For example, eventName readFailed in state DiskReadingActiveState gives UNEXPECTED_MESSAGE:
     * 'readFailed' in state 'DiskReadingActiveState'.
     */
    private String unexpectedMessage(String eventName) {
        return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", eventName, name);
    }
}

/*
 * Base state for diff generation in which every listener callback, and cancel, logs an
 * unexpected-message warning by default, so a concrete state overrides only the events it expects.
 * finish ends generation through the state machine, either as a success or as a failure built from
 * the reason. It then always calls spider.id247932021().
 */
package uk.co.mivotor.seospider.P.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.id1575041401;
import seo.spider.spider.id1730246999;
import seo.spider.spider.id615660173;

import uk.co.mivotor.utils.utils.id1442529552;

public abstract class DiffGenState implements CrawlDiffListener {

    private static final Logger LOGGER = LogManager.getLogger(DiffGenState.class);

    id1730246999 spider;
    id615660173 stateMachine;
    private final String stateName;

    protected DiffGenState(
            id1730246999 spider,
            id615660173 stateMachine,
            String name) {
        this.spider = spider;
        this.stateMachine = stateMachine;
        this.stateName = name;

    }

    public final String getName() {
        return stateName;
    }

    public void start() {
        // Do nothing
    }

    /**
     * Cancel the generation.
     *
     * @param reason the reason for crawl diff generation's cancellation
     */
    public void cancel(uk.co.mivotor.seospider.l.id406866189 reason) {
        // The log4j supplier builds the warning text only when warn logging is enabled.
        LOGGER.warn(() -> unexpectedMessage("cancel") + " " + reason);
    }

    @Override
    public void onSuccess() {
        LOGGER.warn(() -> unexpectedMessage("genSuccess"));
    }

    @Override
    public void onFailure(id1575041401 failure) {
        LOGGER.warn(() -> unexpectedMessage("genFailed"));
    }

    @Override
    public void onCancelled() {
        LOGGER.warn(() -> unexpectedMessage("genCancelled"));
    }

    @Override
    public void onProgress(final id1442529552 progress) {
        LOGGER.warn(() -> unexpectedMessage("generateCrawlDiffProgressUpdate"));
    }

    /**
     * Finalises successful or unsuccessful diff generation.
     *
     * @param reason the reason for diff generation's cancellation
     */
    final void finish(uk.co.mivotor.seospider.l.id406866189 reason) {
        // A true id1986286646() on the reason takes the id2017611188 path. Otherwise the reason's
        // id185793919() becomes a failure passed to id142006137. Both branches fall through to
        // spider.id247932021().
        if (reason.id1986286646()) {
            stateMachine.id117210739()
                    .id2017611188();
        } else {
            var failure = new id1575041401(reason.id185793919());
            stateMachine.id117210739()
                    .id142006137(failure);
        }
        spider.id247932021();
    }

    private String unexpectedMessage(String msg) {
        // For msg cancel in the cancelling state this gives: UNEXPECTED_MESSAGE: 'cancel' in state
        // 'DiffGenCancellingState'.
        return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", msg, stateName);
    }
}

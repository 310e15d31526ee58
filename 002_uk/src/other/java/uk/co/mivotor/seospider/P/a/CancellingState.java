/*
 * State entered while diff generation is being cancelled. start asks the generator to cancel with
 * the stored reason. Whichever final callback then arrives, whether cancelled, failure or success,
 * finishes with that same stored reason, so the reported outcome follows the cancellation reason
 * rather than the generator's result. Further cancel requests and progress updates are ignored
 * instead of being logged as unexpected.
 */
package uk.co.mivotor.seospider.P.a;

import seo.spider.spider.id1575041401;
import seo.spider.spider.id1730246999;
import seo.spider.spider.id615660173;

import uk.co.mivotor.utils.utils.id1442529552;

public final class CancellingState extends DiffGenState {

    private final AbstractCrawlDiffGenerator generator;
    private final uk.co.mivotor.seospider.l.id406866189 reason;

    public CancellingState(
            id1730246999 spider,
            id615660173 stateMachine,
                           AbstractCrawlDiffGenerator generator,
                           uk.co.mivotor.seospider.l.id406866189 reason
    ) {
        super(spider, stateMachine, "DiffGenCancellingState");
        this.generator = generator;
        this.reason = reason;
    }

    @Override
    public final void start() {
        generator.cancel(reason);
    }

    @Override
    public final void cancel(uk.co.mivotor.seospider.l.id406866189 reason) {
        // do nothing
    }

    @Override
    public final void onCancelled() {
        finish(reason);
    }

    @Override
    public final void onFailure(id1575041401 failure) {
        finish(reason);
    }

    @Override
    public final void onSuccess() {
        finish(reason);
    }

    @Override
    public final void onProgress(final id1442529552 progress) {
        // do nothing
    }
}

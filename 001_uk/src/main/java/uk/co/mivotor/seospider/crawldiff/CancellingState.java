/*
 * Stands in for the active diff state once a cancel has been requested. stop() passes the saved
 * reason to the generator, and every later outcome finishes with that same reason. Further cancels
 * and progress updates are ignored.
 */
package uk.co.mivotor.seospider.crawldiff;

import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderDiffGenState;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

public final class CancellingState extends DiffGenState {

    private final DiffGenerator task;

    private final CancelReason cancelEvent;

    public CancellingState(SpiderDiffGenState cm, SpiderContext crawl, DiffGenerator task,
        CancelReason cancelEvent) {

        super(cm, crawl, "DiffGenCancellingState");

        this.task = task;
        this.cancelEvent = cancelEvent;
    }

    @Override
    public final void stop() {
        // Passes on the reason saved at construction, not any reason that arrives later through
        // onCancel.
        task.cancel(cancelEvent);
    }

    @Override
    public final void onCancel(CancelReason reason) {
        //Ignore
    }

    @Override
    public final void onCancelled() {
        finish(cancelEvent);
    }

    @Override
    public final void onFailed(ReadFailure fail) {
        // A failure or a success that arrives after the cancel still ends with the cancel reason,
        // so the user sees the outcome they asked for.
        finish(cancelEvent);
    }

    @Override
    public final void onSuccess() {
        finish(cancelEvent);
    }

    @Override
    public final void onProgress(Progress message) {
        //Ignore
    }
}

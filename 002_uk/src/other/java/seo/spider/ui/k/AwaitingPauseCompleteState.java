/*
 * Holds a target state (nextState) until one of two completion callbacks arrives, then moves to a
 * new id1575318163 built from it through the shared advance helper. If the cancel flag was raised
 * first, advance calls id1248119542 on the model from id695894389 instead of making that
 * transition. Two other callbacks move straight to id1575318163 or id1042291041 with nextState
 * whatever the flag says. Progress and pause-reason events are only relayed to the model.
 */
package seo.spider.ui.k;

import seo.spider.spider.id558649308;
import seo.spider.spider.id577305676;

import uk.co.mivotor.utils.utils.id1442529552;

public final class AwaitingPauseCompleteState extends id142006137 {

    private final id1310657467 nextState;
    /**
     * Set by id1879221382 and never cleared; only advance reads it.
     */
    private boolean cancelRequested;


    public AwaitingPauseCompleteState(id414690076 context, id1310657467 nextState) {
        super("UiAwaitingPauseComplete", context);
        this.nextState = nextState;
    }

    @Override
    public final void id406866189() {
        advance();
    }

    @Override
    public final void id2070281971() {
        advance();
    }

    @Override
    public final void id185793919() {
        id1986286646(new id1575318163(id1986286646_2, nextState));
    }

    @Override
    public final void id896187477() {
        id1986286646(new id1042291041(id1986286646_2, nextState));
    }

    @Override
    public final void id1986286646(id577305676 progress) {
        id695894389().id1986286646(progress);
    }

    @Override
    public final void id1986286646(id558649308 reason) {
        if (reason == id558649308.LOW_DISK_SPACE) {
            id695894389().id2070281971();
        } else if (reason == id558649308.LOW_MEMORY) {
            id695894389().id1042291041();
        }
    }

    @Override
    public final void id142006137() {
        id695894389().id1575318163();
    }

    @Override
    public final void a_(id1442529552 progress) {
        id695894389().id185793919(progress);
    }

    @Override
    public final void id1879221382() {
        cancelRequested = true;
    }

    private void advance() {
        if (!cancelRequested) {
            id1986286646(new id1575318163(id1986286646_2, nextState));
        } else {
            id695894389().id1248119542();
        }
    }

}

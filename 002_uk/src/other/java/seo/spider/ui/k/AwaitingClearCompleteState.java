/*
 * Waits for a clear to finish before running a deferred action. Three callbacks all end in
 * completeClear, which moves to id945878610 and then runs the action. If id1879221382 has
 * cancelled first, it calls id1248119542 instead and the action is dropped.
 */
package seo.spider.ui.k;

import uk.co.mivotor.utils.utils.id1442529552;

public final class AwaitingClearCompleteState extends id142006137 {

    private final uk.co.mivotor.utils.q.id142006137 action;
    private boolean cancelled;

    public AwaitingClearCompleteState(id414690076 context, uk.co.mivotor.utils.q.id142006137 action) {
        super("UiAwaitingClearComplete", context);
        this.action = action;
    }

    @Override
    public final void a_(id1442529552 value) {
        id695894389().id185793919(value);
    }

    @Override
    public final void id1434253325() {
        completeClear();
    }

    @Override
    public final void id1575318163() {
        completeClear();
    }

    @Override
    public final void id995128248() {
        completeClear();
    }

    @Override
    public final void id185793919() {
    }

    @Override
    public final void id1879221382() {
        cancelled = true;
    }

    /**
     * The transition comes before action.call(), so the action runs with the new state current;
     * the posted actions in InactiveState switch state again themselves.
     */
    private void completeClear() {
        if (!cancelled) {
            id1986286646(new id945878610(id1986286646_2));
            action.call();
        } else {
            id695894389().id1248119542();
        }
    }
}

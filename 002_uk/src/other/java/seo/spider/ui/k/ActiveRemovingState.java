/*
 * A state in the active-crawl group that forwards values to id695894389() and, when id234677204
 * arrives, moves to a fresh id1491090013 state. A request received through id185793919 in the
 * meantime is only recorded here and is then replayed on that new state once it is current.
 */
package seo.spider.ui.k;

import uk.co.mivotor.utils.utils.id1442529552;

public final class ActiveRemovingState extends AbstractActiveState {

    /**
     * Set by id185793919 and read once in id234677204; nothing shown here clears it.
     */
    private boolean restartPending;

    public ActiveRemovingState(id414690076 context) {
        super("UiActiveRemovingState", context);
    }

    @Override
    public final void id1986286646(id1442529552 value) {
        id695894389().id1986286646(value);
    }

    @Override
    public final void id234677204() {
        id695894389().id499292051();
        final id1491090013 next = new id1491090013(id1986286646_2);
        id1986286646(next);
        // The transition happens first, so the replayed call reaches a state that is already
        // current.
        if (restartPending) {
            next.id185793919();
        }
    }

    @Override
    public final void id185793919() {
        restartPending = true;
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.j.id1986286646 request) {
        id1986286646(new id1193039905(id1986286646_2, new id1491090013(id1986286646_2), request));
    }

    @Override
    protected final void exit() {
        id695894389().id();
        id1986286646_2.id1102471842().id1986286646();
        id1986286646(new id995128248(id1986286646_2));
    }
}

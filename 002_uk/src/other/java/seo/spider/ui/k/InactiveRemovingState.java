/*
 * Sits between an inactive state and the removal result. It forwards values to id695894389() and,
 * on id234677204, returns to an InactiveState carrying the same id1310657467 value it was built
 * with. An exit request goes ahead only when the call given the "dialog.exit.busy.crawl" text
 * returns true.
 */
package seo.spider.ui.k;

import seo.spider.spider.id558649308;
import seo.spider.spider.id577305676;

import uk.co.mivotor.utils.utils.id1442529552;

final class InactiveRemovingState extends id142006137 {

    private final id1310657467 state;

    InactiveRemovingState(id414690076 context, id1310657467 state) {
        super("UiInactiveRemovingState", context);
        this.state = state;
    }

    @Override
    public final void id1986286646(id577305676 status) {
        id695894389().id1986286646(status);
    }

    @Override
    public final void id1986286646(id558649308 reason) {
        // The stored value goes to the inherited handler before the reason is checked. Only
        // LOW_DISK_SPACE and LOW_MEMORY lead to a further call; any other reason stops here.
        id1986286646(state);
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
    public final void id1986286646(id1442529552 value) {
        id695894389().id1986286646(value);
    }

    @Override
    public final void id185793919() {
    }

    @Override
    public final void id234677204() {
        id695894389().id499292051();
        id1986286646(new InactiveState(id1986286646_2, state));
    }

    @Override
    public final void id896187477() {
        id695894389().id284993349();
    }

    @Override
    public final void a_(id1442529552 value) {
    }

    @Override
    public final void id1879221382() {
        if (id695894389()
                .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.exit.busy.crawl"))) {
            id695894389().id();
            id1986286646(new id1088717679(id1986286646_2));
        }
    }
}

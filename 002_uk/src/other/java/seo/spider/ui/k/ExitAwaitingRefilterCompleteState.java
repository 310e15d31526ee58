/*
 * An exit-time waiting state: it reports true from id346525037, ignores id185793919, id1879221382
 * and id234677204 values, and calls id1801461608 when either id1088717679 or id284993349 arrives.
 */
package seo.spider.ui.k;

import uk.co.mivotor.utils.utils.id1442529552;

public final class ExitAwaitingRefilterCompleteState extends id142006137 {

    public ExitAwaitingRefilterCompleteState(id414690076 context) {
        super("UiExitAwaitingRefilterComplete", context);
    }

    @Override
    public final boolean id346525037() {
        return true;
    }

    @Override
    public final void id185793919() {
    }

    @Override
    public final void id1879221382() {
    }

    @Override
    public final void id1088717679() {
        id695894389().id1801461608();
    }

    @Override
    public final void id234677204(id1442529552 p) {
    }

    @Override
    public final void id284993349() {
        id695894389().id1801461608();
    }
}

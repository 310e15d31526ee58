/*
 * Integer column whose value comes from the static inlinkCount, which is public so it can be
 * called without a column instance.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id499292051;

public final class InlinksColumn extends id406866189 {

    public InlinksColumn() {
        super("Inlinks", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.inlinks"), 75);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    public static Integer inlinkCount(final id995128248 u) {
        // Only when this chain of checks on the row is true is the store from id1491090013 queried
        // with the row's id945878610 key; otherwise the result is null.
        if (u.id1986286646().id1432038781().id142006137().id896187477()) {
            final id499292051 statsStore =
                    u.id1986286646().id1491090013();
            return statsStore.id1986286646(u.id945878610()).id1986286646();
        }

        return null;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        return InlinksColumn.inlinkCount(u);
    }
}

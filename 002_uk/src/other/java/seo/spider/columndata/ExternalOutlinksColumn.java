package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Displays the number of external outlinks, or nothing when that statistic is not available.
 */
public final class ExternalOutlinksColumn extends id406866189 {

    public ExternalOutlinksColumn() {
        super("External Outlinks",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.external_outlinks"), 120);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        // Only when this stats flag is set is the count shown; otherwise the cell stays empty
        // (null) rather than showing zero.
        if (u.id1986286646().id1432038781().id142006137().id2017611188()) {
            return u.id1922569416().id142006137();
        }

        return null;
    }

}
